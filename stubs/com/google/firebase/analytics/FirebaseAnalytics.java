// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): instead of uploading
// events, it records each logged event with a copy of its parameters, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Map.Entry<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Every name and parameter is recorded as given, whereas Firebase Analytics itself drops
     * events whose names or parameters break its rules.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(name, params == null ? null : new Bundle(params)));
    }

    /** The events logged so far: name and parameters. */
    public List<Map.Entry<String, Bundle>> events() {
        return events;
    }
}
