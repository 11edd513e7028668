/*
 * Shows the pre-playback overlay. bind subscribes six observers to the model's enabled state,
 * title, subtitle, thumbnail URL, playable and seekable values. The static setters apply
 * visibility, texts and the poster image. The model stays a local in bind, because no handler here
 * needs it later.
 */
package com.jwplayer.ui.views;

import android.content.Context;

import app.playback.OverlayViewModel;
import imaging.ImageLoaderImpl;
import app.ui.CenterOverlayObserver;
import app.ui.CenterSeekObserver;
import app.ui.MenuOverlayObserver;
import app.ui.R;
import app.ui.ViewLayoutObserver;
import app.ui.ViewStateObserver;
import app.ui.ViewUpdateObserver;
import player.state.UiComponent;

/**
 * The item's poster with its title and description, shown before playback starts.
 */
public class OverlayView extends BaseControlView {
    public OverlayView(Context context) {
        super(context, R.layout.jw_overlay, UiComponent.OVERLAY);
    }

    @Override
    protected void bind(Object model) {
        OverlayViewModel viewModel = (OverlayViewModel) model;
        watch(viewModel.getEnabledState(), new ViewUpdateObserver(this, 2));
        watch(viewModel.getTitle(), new ViewStateObserver(this, 2));
        watch(viewModel.getSubtitle(), new MenuOverlayObserver(this, 1));
        watch(viewModel.getThumbnailUrl(), new CenterSeekObserver(this, 1));
        watch(viewModel.getPlayable(), new ViewLayoutObserver(this, 2));
        watch(viewModel.getSeekable(), new CenterOverlayObserver(this, 2));
    }

    public static void setShown(OverlayView view, Boolean shown) {
        shown(view, shown);
    }

    /**
     * The title goes to the text helper unchanged, null included.
     */
    public static void setTitle(OverlayView view, String title) {
        text(view.findViewById(R.id.overlay_title), title);
    }

    public static void setDescription(OverlayView view, String description) {
        text(view.findViewById(R.id.overlay_description), description);
    }

    /** Loads the poster; an empty URL keeps the placeholder. */
    public static void setPoster(OverlayView view, String posterUrl) {
        // A new ImageLoaderImpl is created for every call and given the poster view and URL.
        new ImageLoaderImpl(view.getContext()).loadImage(view.findViewById(R.id.overlay_poster), posterUrl);
    }

    /**
     * Title and description visibility are set apart from their text, so a label can hide while
     * its text stays.
     */
    public static void setTitleVisible(OverlayView view, Boolean titleShown) {
        shown(view.findViewById(R.id.overlay_title), titleShown);
    }

    public static void setDescriptionVisible(OverlayView view, Boolean descriptionShown) {
        shown(view.findViewById(R.id.overlay_description), descriptionShown);
    }
}
