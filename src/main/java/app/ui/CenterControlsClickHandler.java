package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.jwplayer.ui.views.CenterControlsView;

import app.adview.DalbeTroView;

/**
 * Kind 0 routes clicks to the center controls. Every other kind goes to the ad background handler, which
 * needs an DalbeTroView target.
 */
public final class CenterControlsClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CenterControlsClickHandler(ViewGroup adView, int kind) {
        this.kind = kind;
        this.target = adView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CenterControlsView.onButtonClick((CenterControlsView) target, view);
                return;
            default:
                DalbeTroView.onBackgroundClick((DalbeTroView) target, view);
                return;
        }
    }
}
