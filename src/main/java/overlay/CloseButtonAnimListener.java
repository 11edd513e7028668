/*
 * Disables the CloseButtonView and its inner close button when an animation starts, and re-enables
 * both when it ends or is cancelled. Disabled views ignore clicks, so neither can trigger a close
 * mid-animation.
 */
package overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CloseButtonAnimListener extends AnimatorListenerAdapter {
    final CloseButtonView closeButtonView;

    CloseButtonAnimListener(CloseButtonView closeButtonView) {
        this.closeButtonView = closeButtonView;
    }

    /**
     * The frame and the button both get the click listener, so both must be toggled.
     */
    private final void setButtonsEnabled(boolean z) {
        this.closeButtonView.setEnabled(z);
        CloseButtonView.getCloseButton(this.closeButtonView).setEnabled(z);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        setButtonsEnabled(true);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        setButtonsEnabled(true);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        setButtonsEnabled(false);
    }
}
