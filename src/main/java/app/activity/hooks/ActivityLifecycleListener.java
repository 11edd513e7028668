/*
 * Mirrors the Activity callbacks from creation through destruction, including new intents, saved
 * state, permission results and activity results, so one object can follow a screen; the two
 * result callbacks return a boolean.
 */
package app.activity.hooks;

import app.input.PacketSink;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public interface ActivityLifecycleListener {

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void attachLifecycle(PacketSink owner, Lifecycle lifecycle);
}
