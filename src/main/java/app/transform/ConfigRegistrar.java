/*
 * The constructor ignores both arguments and keeps no fields, so building one has no effect.
 */
package app.transform;

import app.dispatch.PlaylistEventDispatcher;

import com.jwplayer.lifecycle.LifecycleWrapper;

/**
 * Made by WebPlayerController for the host lifecycle and the playlist events; it keeps nothing the
 * player reads.
 */
public final class ConfigRegistrar {

    public ConfigRegistrar(LifecycleWrapper lifecycle, PlaylistEventDispatcher playlistEvents) {
    }
}
