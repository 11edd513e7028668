package app.player3;

import java.util.List;

public final class DeferredCall implements Runnable {
   public final ExoPlayerController owner;

   public DeferredCall(ExoPlayerController controller, List list) {
      this.owner = controller;
   }

   @Override
   public final void run() {
      // Calls the owner's dispatch with a null argument.
      ExoPlayerController.dispatch(this.owner, null);
   }
}
