// Stand-in for a task of the Flutter firebase_core plugin (io.flutter.plugins.firebase.core, not served):
// n runs the plugin's pending work for a Tasks completion source; here there is none, so it completes it.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class e_2 {

    public static void n(e_2 plugin, TaskCompletionSource task) {
        task.setResult(null);
    }
}
