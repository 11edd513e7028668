/*
 * A singleton lifecycle callback that keeps two pieces of foreground state current. It sees
 * nothing until it is registered with the Application, and only the started, resumed, paused and
 * stopped callbacks change anything.
 */
package registry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the application's activities once registered: startedCount is the number of started,
 * not yet stopped activities (above 0 while the app is in the foreground) and resumedActivity the
 * activity last resumed, until it pauses.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
  private static final ActivityTracker instance = new ActivityTracker();

  public int startedCount;
  public Activity resumedActivity;

  public static ActivityTracker getInstance() {
    return instance;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // When one activity opens another, the new one starts before the old one stops. The count
    // therefore goes 1, 2, 1 and never touches 0 during the switch.
    startedCount++;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    resumedActivity = activity;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Only the recorded activity clears the field, so pausing some other activity leaves the
    // recorded one in place.
    if (resumedActivity == activity) {
      resumedActivity = null;
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedCount--;
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
