/*
 * Builds a table, sized to the number of LifecycleEventTypes values, that turns an event position
 * into a case number: position 0 maps to 1, and so on up to position 5, which maps to 6. Positions
 * left unset stay 0, which matches no case.
 */
package com.longtailvideo.jwplayer.utils.lifecycle;

import enums.LifecycleEventTypes;

// Maps each event type's position to the case used by LifecycleEventDispatcher.registerListener.
final class LifecycleEventDispatcher$SwitchMap {
    static final int[] map = new int[LifecycleEventTypes.values().length];

    static {
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[5] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
