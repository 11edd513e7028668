/*
 * A dialog whose title is built from the presenter's settings source, with reset and close buttons
 * wired to handlers. The static onCloseClick reports the close to the settings source before
 * dismissing. The presenter reference is released once the dialog leaves the window.
 */
package app.ui;

import app.playback.CenterControlsViewModel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public final class SettingsDialog extends Dialog {
    public static final int defaultStyle;
    private CenterControlsViewModel presenter;

    static {
        defaultStyle = 0;
    }

    /**
     * This must run before the dialog is detached, because onDetachedFromWindow clears presenter.
     */
    public static void onCloseClick(SettingsDialog dialog, View view) {
        dialog.presenter.settingsSource.onDialogClosed();
        dialog.dismiss();
    }

    public SettingsDialog(Context context, CenterControlsViewModel presenter2) {
        super(context);
        this.presenter = presenter2;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_dialog);
        findViewById(R.id.settings_reset).setOnClickListener(new DialogClickHandler(this, 2));
        findViewById(R.id.settings_close).setOnClickListener(new com.jwplayer.ui.views.SettingsCloseClickListener(this, 2));
        TextView title = (TextView) findViewById(R.id.settings_title);
        String playerVersion = getContext().getResources().getString(R.string.player_version_prefix);
        String titleFormat = getContext().getResources().getString(R.string.player_title);
        String description = (String) this.presenter.settingsSource.getTitle().getValue();
        // When the settings source has no title yet, the version prefix string is formatted in its
        // place.
        if (description == null) {
            description = playerVersion;
        }
        title.setText(String.format(titleFormat, new Object[]{description}));
        Window window = getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.presenter = null;
    }
}
