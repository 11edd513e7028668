package player.controls;

import app.playback.BaseMenuPlugin;

/**
 * A single Runnable covers two posted jobs, chosen by type. target must be of the class that type
 * expects, or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
   public final int type;
   public final Object target;

   public TaskRunnable(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   // Type 0 opens the menu held in target; any other type runs the auto-hide dispatch.
   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         ((BaseMenuPlugin)this.target).setEnabled(Boolean.valueOf(true));
         break;
      default:
         AutoHideController.dispatchShow((AutoHideController)this.target);
      }

   }
}
