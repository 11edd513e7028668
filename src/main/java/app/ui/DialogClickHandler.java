/*
 * Passes a click on to SettingsDialog.onCloseClick, together with the dialog given at construction
 * and the clicked view.
 */
package app.ui;

import android.view.View;

/**
 * Click on the settings dialog's reset button. The dialog has no reset step of its own, so the
 * click closes it as its close button does: the close is reported, then the dialog is dismissed.
 */
public final class DialogClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickHandler(SettingsDialog dialog, int kind) {
        this.kind = kind;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The cast back to SettingsDialog holds because the constructor accepts only a
        // SettingsDialog as the target.
        SettingsDialog.onCloseClick((SettingsDialog) target, view);
    }
}
