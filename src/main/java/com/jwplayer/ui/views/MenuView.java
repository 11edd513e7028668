/*
 * Implements the settings menu as an entry list plus four submenu pages stacked in menu_pages. All
 * entry and close clicks share one ViewClickHandler, and onEntryClick maps the clicked view id to
 * a model call. The model's values then decide which entries appear (showEntries), which page is
 * open (showPage), the quality subtitle and the menu's own visibility. Hiding the menu also resets
 * it to the entry list, so the next open never lands on an old page.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import app.playback.SettingsMenuViewModel;
import app.playback.ViewObserver;
import app.ui.MenuLayoutObserver;
import app.ui.MenuOverlayObserver;
import app.ui.MenuPlaylistObserver;
import app.ui.MultiViewObserver;
import app.ui.R;
import app.ui.ViewClickHandler;
import app.ui.VisibilityObserver;
import player.state.UiComponent;
import quality.QualityLevel;

/**
 * The settings menu: one entry per submenu that has something to offer; an entry opens its
 * submenu page.
 */
public class MenuView extends BaseControlView {
    private final AudiotracksSubmenuView audioTracks;
    private final CaptionsSubmenuView captions;
    private final PlaybackRatesSubmenuView playbackRates;
    private final QualitySubmenuView quality;
    private SettingsMenuViewModel viewModel;

    public MenuView(Context context) {
        super(context, R.layout.jw_menu, UiComponent.SETTINGS_MENU);
        ViewGroup pages = findViewById(R.id.menu_pages);
        audioTracks = page(pages, new AudiotracksSubmenuView(context));
        captions = page(pages, new CaptionsSubmenuView(context));
        playbackRates = page(pages, new PlaybackRatesSubmenuView(context));
        quality = page(pages, new QualitySubmenuView(context));
        ViewClickHandler clicks = new ViewClickHandler(this, 0);
        // The close button and the four entry titles share one handler instance.
        for (int id : new int[] {R.id.menu_close, R.id.cc_title, R.id.quality_title, R.id.speed_title, R.id.audio_title}) {
            findViewById(id).setOnClickListener(clicks);
        }
    }

    /**
     * Pages fill the width and wrap their height: -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
     */
    private static <T extends View> T page(ViewGroup pages, T page) {
        pages.addView(page, new FrameLayout.LayoutParams(-1, -2));
        return page;
    }

    @Override
    protected void bind(Object model) {
        viewModel = (SettingsMenuViewModel) model;
        watch(viewModel.getEnabledState(), new VisibilityObserver(this, 2));
        watch(viewModel.getSources(), new ViewObserver(this, 3));
        watch(viewModel.getShownSubmenu(), new MenuPlaylistObserver(this, 0));
        watch(viewModel.getAnySubmenuOffered(), new MenuOverlayObserver(this, 0));
        watch(viewModel.getSelectedQuality(), new MultiViewObserver(this, 3));
        watch(viewModel.getFullscreenState(), new MenuLayoutObserver(this, 1));
    }

    /**
     * Close disables the menu, and each title asks the model to show its submenu; other ids and
     * taps before bind do nothing.
     */
    public static void onEntryClick(MenuView view, View clicked) {
        SettingsMenuViewModel model = view.viewModel;
        if (model == null) {
            return;
        }
        int id = clicked.getId();
        if (id == R.id.menu_close) {
            model.setEnabled(false);
        } else if (id == R.id.cc_title) {
            model.showSubmenu(UiComponent.SETTINGS_CAPTIONS_SUBMENU);
        } else if (id == R.id.quality_title) {
            model.showSubmenu(UiComponent.SETTINGS_QUALITY_SUBMENU);
        } else if (id == R.id.speed_title) {
            model.showSubmenu(UiComponent.SETTINGS_PLAYBACK_SUBMENU);
        } else if (id == R.id.audio_title) {
            model.showSubmenu(UiComponent.SETTINGS_AUDIOTRACKS_SUBMENU);
        }
    }

    public static void setShown(MenuView view, Boolean open) {
        shown(view, open);
        // Hiding the menu, or a null state, also returns to the entry list, so the next open
        // starts there.
        if (open == null || !open) {
            showPage(view, null);
        }
    }

    /** The entries of the submenus that have a choice to offer. */
    public static void showEntries(MenuView view, HashMap sources) {
        // Captions and quality also have subtitles to show or hide; speed and audio pass 0, which
        // means no subtitle.
        entry(view, sources, UiComponent.SETTINGS_CAPTIONS_SUBMENU, R.id.cc_title, R.id.cc_subtitle);
        entry(view, sources, UiComponent.SETTINGS_QUALITY_SUBMENU, R.id.quality_title, R.id.quality_subtitle);
        entry(view, sources, UiComponent.SETTINGS_PLAYBACK_SUBMENU, R.id.speed_title, 0);
        entry(view, sources, UiComponent.SETTINGS_AUDIOTRACKS_SUBMENU, R.id.audio_title, 0);
    }

    private static void entry(MenuView view, HashMap sources, UiComponent component, int title, int subtitle) {
        // A component missing from the map yields null, which is passed to shown as it is.
        Boolean offered = (Boolean) sources.get(component);
        shown(view.findViewById(title), offered);
        if (subtitle != 0) {
            shown(view.findViewById(subtitle), offered);
        }
    }

    /** Opens the page of one submenu; null shows the entries again. */
    public static void showPage(MenuView view, UiComponent page) {
        // At most one page matches at a time, and the entry list shows only when no page is open;
        // null hides every page.
        shown(view.captions, page == UiComponent.SETTINGS_CAPTIONS_SUBMENU);
        shown(view.quality, page == UiComponent.SETTINGS_QUALITY_SUBMENU);
        shown(view.playbackRates, page == UiComponent.SETTINGS_PLAYBACK_SUBMENU);
        shown(view.audioTracks, page == UiComponent.SETTINGS_AUDIOTRACKS_SUBMENU);
        shown(view.findViewById(R.id.menu_content), page == null);
    }

    public static void setPagesVisible(MenuView view, Boolean anyOffered) {
        shown(view.findViewById(R.id.menu_pages), anyOffered);
    }

    /** The quality now playing, under the quality entry. */
    public static void setQuality(MenuView view, QualityLevel level) {
        // A null level clears the subtitle.
        text(view.findViewById(R.id.quality_subtitle), level == null ? "" : level.getLabel());
    }

    /**
     * These getters return the page instances created in the constructor.
     */
    public AudiotracksSubmenuView getAudioTracksView() {
        return audioTracks;
    }

    public CaptionsSubmenuView getCaptionsView() {
        return captions;
    }

    public PlaybackRatesSubmenuView getPlaybackRatesView() {
        return playbackRates;
    }

    public QualitySubmenuView getQualityView() {
        return quality;
    }
}
