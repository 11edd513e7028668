/*
 * Checks that lifecycle steps taken by a LifecycleRegistry reach two kinds of listener: an
 * AdsEventSink added through LifecycleWrapper, and listeners registered on a
 * LifecycleEventDispatcher. The owner supplies its own registry, which is cast back so the test
 * can push events into it. Three jumps, to created, resumed and destroyed, are enough because the
 * registry emits every intermediate event in order. The expected step list spells out that order.
 */
package com.jwplayer.lifecycle;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.lifecycle.AdsEventSink;

import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleWrapperTest {

    @Test
    public void hostStepsReachTheSinksAndDestroyListeners() {
        List<String> steps = new ArrayList<>();
        List<String> released = new ArrayList<>();
        LifecycleOwner owner = new LifecycleOwner() {
            // The registry is built in a field initializer with the anonymous owner itself, so
            // getLifecycle always returns this one instance.
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        new LifecycleWrapper(registry).addListener(new AdsEventSink() {
            @Override public void onStart() { steps.add("start"); }
            @Override public void onResume() { steps.add("resume"); }
            @Override public void onPause() { steps.add("pause"); }
            @Override public void onStop() { steps.add("stop"); }
            @Override public void onDestroy() { steps.add("destroy"); }
        });
        LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(registry);
        // Two dispatcher listeners are registered, under the codes 6 and 2, and the final
        // assertion expects only the first one's entry.
        dispatcher.registerListener(6, () -> released.add("destroy"));
        dispatcher.registerListener(2, () -> released.add("start"));

        // The sink has no create callback, so this event adds nothing to the steps.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Moving from created to resumed makes the registry emit start and then resume, which are
        // the first two expected steps.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Moving from resumed straight to destroyed emits pause, stop and destroy in turn, which
        // are the last three entries.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

        assertEquals(List.of("start", "resume", "pause", "stop", "destroy"), steps);
        assertEquals(List.of("destroy"), released);
    }
}
