// Stand-in for comScore's com.comscore.Analytics: instead of measuring, it records each call (and the
// streaming calls of com.comscore.streaming.StreamingAnalytics) as one line of its log, in order.
package com.comscore;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Analytics {
    private static final Configuration configuration = new Configuration();
    private static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * The context is ignored and nothing starts; comScore's start begins measuring with the
     * clients configured before it.
     */
    public static void start(Context context) {
        record("start");
    }

    public static void notifyViewEvent(Map<String, String> labels) {
        record("notifyViewEvent " + new TreeMap<>(labels));
    }

    /** Appends one line to the log. */
    public static void record(String call) {
        log.add(call);
    }

    /** The calls recorded so far. */
    public static List<String> log() {
        return log;
    }

    /** The analytics configuration: the publisher clients and settings given before start. */
    public static final class Configuration {
        public void addClient(PublisherConfiguration client) {
            record("addClient publisherId=" + client.getPublisherId());
        }

        public void setUsagePropertiesAutoUpdateMode(int mode) {
            record("setUsagePropertiesAutoUpdateMode " + mode);
        }
    }
}
