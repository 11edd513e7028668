/*
 * Forwards a click to SettingsDialog.onCloseClick with target, which must be a SettingsDialog or
 * onClick throws a ClassCastException.
 */
package com.jwplayer.ui.views;

import android.view.View;

import app.ui.SettingsDialog;

/**
 * Click on the settings dialog's close button.
 */
public final class SettingsCloseClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SettingsCloseClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SettingsDialog.onCloseClick((SettingsDialog) target, view);
    }
}
