/*
 * Dispatches each observed value to a different view by kind: 0 shows a List of chapters on a
 * ChaptersView, 1 sets a ControlbarView thumbnail from a Bitmap, and any other kind sets a
 * PlaybackRatesSubmenuView's availability.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.jwplayer.ui.views.ChaptersView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.PlaybackRatesSubmenuView;

import java.util.List;

import androidx.lifecycle.Observer;

public final class ChapterObserver implements Observer {
    public final int kind;
    public final Object target;

    /**
     * Any ViewGroup is accepted here, but its real class must match what kind selects in
     * onChanged.
     */
    public ChapterObserver(ViewGroup view, int kind) {
        this.kind = kind;
        this.target = view;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                ChaptersView.showChapters((ChaptersView) target, (List) value);
                return;
            case 1:
                ControlbarView.setThumbnail((ControlbarView) target, (Bitmap) value);
                return;
            default:
                PlaybackRatesSubmenuView.setAvailable((PlaybackRatesSubmenuView) target, (Boolean) value);
                return;
        }
    }
}
