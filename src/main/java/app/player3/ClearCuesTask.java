/*
 * A task to post that, when run, passes null cues to its controller through
 * ExoPlayerController.applyCues.
 */
package app.player3;

import java.util.List;

public final class ClearCuesTask implements Runnable {
   public final ExoPlayerController owner;

   public ClearCuesTask(ExoPlayerController controller, List list) {
      this.owner = controller;
   }

   @Override
   public final void run() {
      // Clears the owner's subtitle cues.
      ExoPlayerController.applyCues(this.owner, null);
   }
}
