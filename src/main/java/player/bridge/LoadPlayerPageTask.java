/*
 * Runnable whose run dispatches on kind: kind 1 casts target to PlayerHtmlLoader and calls
 * loadPlayerPage, and any other kind does nothing.
 */
package player.bridge;

/**
 * Task posted by kind; kind 1 loads the player page into its WebView (controller.PlayerController
 * posts it at construction).
 */
public final class LoadPlayerPageTask implements Runnable {
    public final Object target;
    public final int kind;

    public LoadPlayerPageTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The cast throws ClassCastException if target is not a PlayerHtmlLoader.
            case 1:
                ((PlayerHtmlLoader) target).loadPlayerPage();
                return;
            default:
                return;
        }
    }
}
