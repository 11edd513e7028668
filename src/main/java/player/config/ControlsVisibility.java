/*
 * Holds sixteen visibility flags, each matched to one UiComponent value, and is only built through
 * the nested Builder, whose flags the package-private constructor copies. getVisibleComponents
 * turns the flags that are true into a set of UiComponent values for callers. The Builder starts
 * in one of three ways: every flag false, every flag true when given a null template, or a copy of
 * an existing instance. hide and show then change single flags. They also keep the settings menu
 * tied to its four submenus: hide clears a menu left with no visible submenu, and
 * show(SETTINGS_MENU) cannot turn on an empty one.
 */
package player.config;

import player.state.UiComponent;

import java.util.HashSet;
import java.util.Set;

public class ControlsVisibility {

    /**
     * Each boolean field is true when its component should show; all are final and set once from a
     * Builder, so an instance never changes after build().
     */
    private final boolean chapters;
    private final boolean adsControl;

    public boolean isAdsControl() {
        return adsControl;
    }

    public boolean isChapters() {
        return chapters;
    }

    public boolean isCastingMenu() {
        return castingMenu;
    }
    private final boolean castingMenu;
    public boolean isControlBar() {
        return controlBar;
    }

    public boolean isCenterControls() {
        return centerControls;
    }

    public boolean isNextUp() {
        return nextUp;
    }

    public boolean isSideSeek() {
        return sideSeek;
    }

    public boolean isError() {
        return error;
    }

    public boolean isPlaylist() {
        return playlist;
    }

    public boolean isQualitySubmenu() {
        return qualitySubmenu;
    }

    public boolean isCaptionsSubmenu() {
        return captionsSubmenu;
    }

    public boolean isPlaybackSubmenu() {
        return playbackSubmenu;
    }

    public boolean isAudioTracksSubmenu() {
        return audioTracksSubmenu;
    }

    public boolean isSettingsMenu() {
        return settingsMenu;
    }

    public boolean isPlayerControlsContainer() {
        return playerControlsContainer;
    }

    public boolean isOverlay() {
        return overlay;
    }

    private final boolean controlBar;
    private final boolean centerControls;
    private final boolean nextUp;
    private final boolean sideSeek;
    private final boolean error;
    private final boolean playlist;
    private final boolean qualitySubmenu;
    private final boolean captionsSubmenu;
    private final boolean playbackSubmenu;
    private final boolean audioTracksSubmenu;
    private final boolean settingsMenu;
    private final boolean playerControlsContainer;
    private final boolean overlay;

    /**
     * Copies the builder's flags as they are when build() runs; because they are primitives, later
     * hide or show calls on the same Builder do not reach this instance.
     */
    ControlsVisibility(Builder builder) {
        overlay = builder.overlay;
        controlBar =  builder.controlBar;
        centerControls = builder.centerControls;
        nextUp = builder.nextUp;
        sideSeek = builder.sideSeek;
        error = builder.error;
        playlist = builder.playlist;
        qualitySubmenu = builder.qualitySubmenu;
        captionsSubmenu = builder.captionsSubmenu;
        playbackSubmenu = builder.playbackSubmenu;
        audioTracksSubmenu = builder.audioTracksSubmenu;
        settingsMenu = builder.settingsMenu;
        playerControlsContainer = builder.playerControlsContainer;
        castingMenu = builder.castingMenu;
        chapters = builder.chapters;
        adsControl = builder.adsControl;
    }

    /**
     * Builds a new raw HashSet on each call, with one UiComponent value per true flag. With every
     * flag false, as from new Builder().build(), the set is empty, and the HashSet gives no
     * iteration order despite the fixed order of the checks below.
     */
    public Set getVisibleComponents() {

        Set components = new HashSet();

        if (overlay) {
            components.add(UiComponent.OVERLAY);
        }
        if (controlBar) {
            components.add(UiComponent.CONTROLBAR);
        }
        if (centerControls) {
            components.add(UiComponent.CENTER_CONTROLS);
        }
        if (nextUp) {
            components.add(UiComponent.NEXT_UP);
        }
        if (sideSeek) {
            components.add(UiComponent.SIDE_SEEK);
        }
        if (error) {
            components.add(UiComponent.ERROR);
        }
        if (playlist) {
            components.add(UiComponent.PLAYLIST);
        }
        if (settingsMenu) {
            components.add(UiComponent.SETTINGS_MENU);
        }
        if(qualitySubmenu) {
            components.add(UiComponent.SETTINGS_QUALITY_SUBMENU);
        }
        if(captionsSubmenu) {
            components.add(UiComponent.SETTINGS_CAPTIONS_SUBMENU);
        }
        if(playbackSubmenu) {
            components.add(UiComponent.SETTINGS_PLAYBACK_SUBMENU);
        }
        if(audioTracksSubmenu) {
            components.add(UiComponent.SETTINGS_AUDIOTRACKS_SUBMENU);
        }
        if (playerControlsContainer) {
            components.add(UiComponent.PLAYER_CONTROLS_CONTAINER);
        }
        if (castingMenu) {
            components.add(UiComponent.CASTING_MENU);
        }
        if (chapters) {
            components.add(UiComponent.CHAPTERS);
        }
        if (adsControl) {
            components.add(UiComponent.ADS_CONTROL);
        }
        return components;
    }

    /**
     * Mutable holder for the same sixteen flags; hide and show return this so calls chain, and
     * build() may be called more than once, each call producing an independent snapshot.
     */
    public static class Builder {
        private boolean controlBar;
        private boolean centerControls;
        private boolean nextUp;
        private boolean sideSeek;
        private boolean error;
        private boolean playlist;
        private boolean qualitySubmenu;
        private boolean captionsSubmenu;
        private boolean playbackSubmenu;
        private boolean audioTracksSubmenu;
        private boolean settingsMenu;
        private boolean playerControlsContainer;
        private boolean overlay;
        private boolean castingMenu;
        private boolean chapters;
        private boolean adsControl;

        /**
         * Leaves every flag at Java's default false, so nothing is visible until show is called:
         * new Builder().show(UiComponent.OVERLAY).build() reports only OVERLAY.
         */
        public Builder() {

        }

        /**
         * Starts from an existing configuration so a caller can adjust it; PlayerConfig calls this
         * with a possibly null value, so an unset controls config comes out all visible.
         */
        public Builder(ControlsVisibility templateHiddenControls) {

            // A null template defaults to everything visible
            if (templateHiddenControls == null) {
                controlBar = true;
                centerControls = true;
                nextUp = true;
                sideSeek = true;
                error = true;
                playlist = true;
                qualitySubmenu = true;
                captionsSubmenu = true;
                playbackSubmenu = true;
                audioTracksSubmenu = true;
                settingsMenu = true;
                playerControlsContainer = true;
                overlay = true;
                castingMenu = true;
                chapters = true;
                adsControl = true;
                return;
            }
            // Reads the template's private fields directly, which the nested class may do; the
            // template is left unchanged, since ControlsVisibility has no setters.
            controlBar = templateHiddenControls.controlBar;
            centerControls = templateHiddenControls.centerControls;
            nextUp = templateHiddenControls.nextUp;
            sideSeek = templateHiddenControls.sideSeek;
            error = templateHiddenControls.error;
            playlist = templateHiddenControls.playlist;
            qualitySubmenu = templateHiddenControls.qualitySubmenu;
            captionsSubmenu = templateHiddenControls.captionsSubmenu;
            playbackSubmenu = templateHiddenControls.playbackSubmenu;
            audioTracksSubmenu = templateHiddenControls.audioTracksSubmenu;
            settingsMenu = templateHiddenControls.settingsMenu;
            playerControlsContainer = templateHiddenControls.playerControlsContainer;
            overlay = templateHiddenControls.overlay;
            castingMenu = templateHiddenControls.castingMenu;
            chapters = templateHiddenControls.chapters;
            adsControl = templateHiddenControls.adsControl;
        }

        public ControlsVisibility build() {
            return new ControlsVisibility(this);
        }

        /**
         * Turns one component off and returns this. A null component makes the switch throw
         * NullPointerException, and any value without a case here changes no flag, though the
         * submenu check after the switch still runs.
         */
        public Builder hide(UiComponent component) {
            switch (component) {
                case OVERLAY:
                    overlay = false;
                    break;
                case CONTROLBAR:
                    controlBar = false;
                    break;
                case CENTER_CONTROLS:
                    centerControls = false;
                    break;
                case NEXT_UP:
                    nextUp = false;
                    break;
                case SIDE_SEEK:
                    sideSeek = false;
                    break;
                case ERROR:
                    error = false;
                    break;
                case PLAYLIST:
                    playlist = false;
                    break;
                case SETTINGS_MENU:
                    // Hiding the settings menu hides every submenu as well
                    settingsMenu = false;
                    audioTracksSubmenu = false;
                    playbackSubmenu = false;
                    captionsSubmenu = false;
                // SETTINGS_MENU has no break and falls into this case, which is how qualitySubmenu
                // is cleared along with the three submenus above.
                case SETTINGS_QUALITY_SUBMENU:
                    qualitySubmenu = false;
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    captionsSubmenu = false;
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    playbackSubmenu = false;
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    audioTracksSubmenu = false;
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    playerControlsContainer = false;
                    break;
                case CASTING_MENU:
                    castingMenu = false;
                    break;
                case CHAPTERS:
                    chapters = false;
                    break;
                case ADS_CONTROL:
                    adsControl = false;
                    break;
            }
            // Keeps the menu off when it would be empty. After hide(SETTINGS_CAPTIONS_SUBMENU),
            // hide(SETTINGS_PLAYBACK_SUBMENU) and hide(SETTINGS_AUDIOTRACKS_SUBMENU), a final
            // hide(SETTINGS_QUALITY_SUBMENU) leaves all four false and clears settingsMenu too,
            // though SETTINGS_MENU was never hidden directly. This check only clears the flag and
            // never turns it on.
            if (!qualitySubmenu && !captionsSubmenu &&
                    !playbackSubmenu && !audioTracksSubmenu) {
                settingsMenu = false;
            }
            return this;
        }

        /**
         * Turns one component on and returns this; unlike hide it runs no check after the switch,
         * and a null component throws NullPointerException from the switch.
         */
        public Builder show(UiComponent component) {
            switch (component) {
                case OVERLAY:
                    overlay = true;
                    break;
                case CONTROLBAR:
                    controlBar = true;
                    break;
                case CENTER_CONTROLS:
                    centerControls = true;
                    break;
                case NEXT_UP:
                    nextUp = true;
                    break;
                case SIDE_SEEK:
                    sideSeek = true;
                    break;
                case ERROR:
                    error = true;
                    break;
                case PLAYLIST:
                    playlist = true;
                    break;
                // Showing a submenu also turns the settings menu on, so a submenu shown here
                // always has its parent menu visible.
                case SETTINGS_QUALITY_SUBMENU:
                    settingsMenu = true;
                    qualitySubmenu = true;
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    settingsMenu = true;
                    captionsSubmenu = true;
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    settingsMenu = true;
                    playbackSubmenu = true;
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    settingsMenu = true;
                    audioTracksSubmenu = true;
                    break;
                // The menu turns on only if some submenu is already on. After hide(SETTINGS_MENU)
                // all four submenus are false, so show(SETTINGS_MENU) alone leaves settingsMenu
                // false, and a submenu has to be shown instead.
                case SETTINGS_MENU:
                    settingsMenu = qualitySubmenu || captionsSubmenu ||
                            playbackSubmenu || audioTracksSubmenu;
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    playerControlsContainer = true;
                    break;
                case CASTING_MENU:
                    castingMenu = true;
                    break;
                case CHAPTERS:
                    chapters = true;
                    break;
                case ADS_CONTROL:
                    adsControl = true;
                    break;
            }
            return this;
        }
    }
}
