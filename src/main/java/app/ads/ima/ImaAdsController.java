/*
 * Connects the IMA SDK's stream-based dynamic ad insertion to the app's player, lifecycle and
 * event buses. Construction builds the SDK settings, the stream display container and the ads
 * loader, then registers with the lifecycle and with the playlist, first-frame and time buses.
 * When the loader reports an ads manager, onAdsManagerLoaded stores and initializes the
 * StreamManager and subscribes this object to its ad and error events. onAdEvent then tracks break
 * state, classifies the ad position from the latest time update and forwards everything to
 * ImaAdEventHandler. onPause and onResume feed synthetic events back through onAdEvent, so they
 * share its flags and reporting path.
 */
package app.ads.ima;

import app.webplayer.CuePointListener;

import app.dispatch.EventBusHandle;
import app.dispatch.EventDispatcher;

import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.lifecycle.LifecycleWrapper;

import app.player3.ExoPlayerController;
import app.player3.PlayerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.result.DoubleResult;
import app.result.IndexedProviderResult;
import app.result.PairDoubleResult;

import listeners.FirstFrameListener;
import listeners.PlaylistItemListener;
import listeners.TimeListener;

import app.lifecycle.AdsEventSink;

import ads.cues.AdCuePoint;

public final class ImaAdsController implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener, AdsEventSink,
FirstFrameListener, PlaylistItemListener, TimeListener {

    public static interface AdsListener {
    }
    public static interface PendingAdCallback {
    }

    /**
     * Created by initializeAds during construction and package-private for callers in this
     * package.
     */
    AdsLoader adsLoader;
    private final EventBusHandle firstFrameBus;
    private final EventBusHandle timeBus;
    /**
     * Set once in initializeAds. onAdEvent reads content progress from the stream player
     * registered on it.
     */
    private StreamDisplayContainer displayContainer;
    private final ImaAdEventHandler adEventReporter;
    private final ViewGroup adContainer;
    CuePointListener cuePointListener;
    /**
     * Set true by a break start and by onResume, and set false by a break end and by onPause.
     * onResume reads it together with adBreakPlaying to detect a paused break.
     */
    boolean isAdPlaying = false;
    boolean adBreakPlaying = false;
    private final Context context;
    /**
     * Package-private. When it is non-null during an ad error it must be a BridgeCallback, which
     * onAdError uses once and then clears.
     */
    PendingAdCallback pendingCallback;
    /**
     * Latest time update from onTime. While it is null, onAdEvent builds no position map.
     */
    private PairDoubleResult pairResult;
    ImaVideoStreamPlayer player;
    ImaSdkSettings sdkSettings;
    private List companionViews;
    final ImaSdkFactory sdkFactory;
    /**
     * Null until onAdsManagerLoaded runs. The position logic, the cue-point refresh and
     * AdEventWrapper.getAd all dereference it.
     */
    StreamManager streamManager;
    /**
     * Inserted between quotes into the script that onAdError runs.
     */
    String pluginId;
    private final EventBusHandle playlistBus;

    public ImaAdsController(Context context, LifecycleWrapper lifecycle, ImaVideoStreamPlayer streamPlayer, AdsListener adsListener, CuePointListener cuePointListener, EventBusHandle eventBus, EventBusHandle playlistBus, EventBusHandle timeBus, ViewGroup adContainer, List companionViews, ImaSdkSettings sdkSettings, ImaAdEventHandler adEventReporter, ImaSdkFactory sdkFactory) {
        this.context = context;
        this.cuePointListener = cuePointListener;
        this.firstFrameBus = eventBus;
        this.playlistBus = playlistBus;
        this.timeBus = timeBus;
        this.adContainer = adContainer;
        this.sdkSettings = sdkSettings;
        this.sdkFactory = sdkFactory;
        this.player = streamPlayer;
        this.companionViews = companionViews;
        // Must run before anything touches displayContainer or adsLoader. It reads context,
        // sdkSettings, sdkFactory, player, adContainer and companionViews, which are all assigned
        // above.
        this.initializeAds();
        // Assigned before the lifecycle registration below, so lifecycle callbacks never see a
        // missing reporter once this object is registered.
        this.adEventReporter = adEventReporter;
        lifecycle.addListener(this);
        // Called once here. unregisterEventBuses removes the same three listeners.
        this.registerEventBuses();
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        // The error is reported whether or not a script callback is pending.
        this.adEventReporter.onAdError(event);

        String.format("Error: %s\n", event.getError().getMessage());
        // With a pending callback, runs a script that calls finishedDaiRequest with pluginId and
        // false. The callback is then cleared so a later error does not repeat the call.
        if(this.pendingCallback != null) {
            ((BridgeCallback) this.pendingCallback).bridge.scriptRunner.runScript("playerInstance.plugins.daiPluginSdk.finishedDaiRequest(\'" + this.pluginId + "\', false);", true, true);
            this.pendingCallback = null;
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {
        StreamManager streamManager;
        ImaAdEventHandler adEventReporter;
        // Progress is read before any flag changes, from the player set in initializeAds.
        VideoProgressUpdate videoProgressUpdate = this.displayContainer.getVideoStreamPlayer().getContentProgress();
        switch(event.getType()) {
            // adBreakPlaying follows break boundaries; isAdPlaying is also cleared while the break is
            // paused.
            case AD_BREAK_STARTED: {
                this.adBreakPlaying = true;
                this.isAdPlaying = true;
                break;
            }
            case AD_BREAK_ENDED: {
                this.adBreakPlaying = false;
                this.isAdPlaying = false;
                break;
            }
            default: {
                break;
            }
        }

        adEventReporter = this.adEventReporter;
        streamManager = this.streamManager;
        HashMap map = null;
        // A position map is built only for events that carry no ad and only after at least one
        // time update. Otherwise map stays null and the reporter receives null.
        if(event.getAd() == null && this.pairResult != null) {
            map = new HashMap();
            streamManager = this.streamManager;
            List cuePoints = streamManager.getCuePoints();
            if(!cuePoints.isEmpty()) {
                // Truncates the low value of the latest time update to whole seconds, so 30.7
                // becomes 30.
                int i = (int)this.pairResult.getLow();
                Iterator iterator = cuePoints.iterator();
                CuePoint point;
                // find the cue point containing the current position; outside every cue the
                // position itself is classified
                while(true) {
                    if(!iterator.hasNext()) {
                        point = null;
                        break;
                    }

                    point = ((CuePoint)iterator.next());
                    int startTime = (int)(point.getStartTime());
                    int endTime = (int)point.getEndTime();
                    // Both bounds are truncated to whole seconds, and the test is inclusive at
                    // both ends.
                    if(i >= startTime && i <= endTime) {
                        break;
                    }
                }

                // Snaps to the containing cue's start, so any point inside a cue classifies the
                // same as that cue's start.
                i = point != null ? (int)(point.getStartTime()) : i;
                CuePoint lastPoint = ((CuePoint)cuePoints.get(cuePoints.size() - 1));
                int lastStart = (int)(lastPoint.getStartTime());
                int lastEnd = (int)lastPoint.getEndTime();
                // Example with cues 0-15, 300-330 and 1200-1230: position 5 snaps to 0 and gives
                // pre, 310 snaps to 300 and gives mid, 1205 snaps to 1200 inside the last cue and
                // gives post, and 600 lies in no cue and gives mid. If the only cue starts at 0,
                // the zero test wins and the result is pre.
                if(i == 0) {
                    map.put("adposition", "pre");
                }
                else if(i >= lastStart && i <= lastEnd) {
                    map.put("adposition", "post");
                }
                else {
                    map.put("adposition", "mid");
                }
            }
            else {
                // With no cue points, every ad-less event is labelled pre.
                map.put("adposition", "pre");
            }
        }

        adEventReporter.onAdEvent(event, videoProgressUpdate, streamManager, map);
        // On CUEPOINTS_CHANGED, rebuilds the listener's marker list from the stream manager's
        // current cues. A null list leaves the listener untouched.
        if(event.getType() == AdEvent.AdEventType.CUEPOINTS_CHANGED && this.cuePointListener != null) {
            List currentCuePoints = this.streamManager.getCuePoints();
            if(currentCuePoints != null) {
                List list = new ArrayList<>();
                int i2;
                for(i2 = 0; i2 < currentCuePoints.size(); ++i2) {
                    CuePoint cuePoint = (CuePoint)currentCuePoints.get(i2);
                    // Cues starting exactly at 0.0 are skipped, so a pre-roll gets no marker. The
                    // others are keyed by their start time as text, so 300.0 becomes "300.0".
                    if(cuePoint.getStartTime() == 0.0) {
                        continue;
                    }

                    list.add(new AdCuePoint(String.valueOf(cuePoint.getStartTime()), null, "Advertisement", "ads"));
                }

                // Sent even when empty, for example when the only cue starts at 0.
                this.cuePointListener.setAdCues(list);
            }
        }
    }

    @Override
    public void onPause() {
        ImaAdEventHandler adEventReporter = this.adEventReporter;
        ImaVideoStreamPlayer streamPlayer = this.player;
        // Does nothing unless both the reporter and the player exist.
        if(adEventReporter != null) {
            if(streamPlayer == null) {
                return;
            }

            // Only a playing ad is paused. The reporter's playing flag is cleared before the
            // synthetic PAUSED goes through onAdEvent, whose getAd call reads the stream manager's
            // current ad.
            if(this.isAdPlaying) {
                this.isAdPlaying = false;
                adEventReporter.playing = false;
                this.onAdEvent(new AdEventWrapper(this, AdEvent.AdEventType.PAUSED));
            }
        }
    }

    /**
     * Acts only while an ad break is paused. It pauses player controls, restarts playback and
     * reports a synthetic RESUMED.
     */
    @Override
    public void onResume() {
        ImaAdEventHandler adEventReporter = this.adEventReporter;
        ImaVideoStreamPlayer streamPlayer = this.player;
        if(adEventReporter != null) {
            if(streamPlayer == null) {
                return;
            }

            if(this.adBreakPlaying && !this.isAdPlaying) {
                this.isAdPlaying = true;
                ((ExoPlayerController) streamPlayer.playbackSession).showVideoOutput();
                PlayerWrapper wrapper = (PlayerWrapper) streamPlayer.player;
                wrapper.player.setPlayWhenReady(true);
                this.onAdEvent(new AdEventWrapper(this, AdEvent.AdEventType.RESUMED));
                // Set after RESUMED is reported, the reverse of onPause, which clears the flag
                // before reporting.
                this.adEventReporter.playing = true;
            }
        }
    }

    @Override
    public void onFirstFrame(DoubleResult event) {
        // Only checks that cuePointListener is set, throwing NullPointerException when it is null.
        // The event itself is unused.
        Objects.requireNonNull(this.cuePointListener);
    }

    @Override
    public void onPlaylistItem(IndexedProviderResult event) {
        // Same check as onFirstFrame; the playlist event is unused.
        Objects.requireNonNull(this.cuePointListener);
    }

    final void initializeAds() {
        // Without supplied settings, creates new ones using the device locale string in lowercase,
        // so a locale of en_US gives "en_us".
        if(this.sdkSettings == null) {
            this.sdkSettings = this.sdkFactory.createImaSdkSettings();
            this.sdkSettings.setLanguage(this.context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }

        // Supplied settings keep their own language unless it is null or empty, in which case the
        // same locale string is used.
        if(this.sdkSettings.getLanguage() == null || this.sdkSettings.getLanguage().isEmpty()) {
            this.sdkSettings.setLanguage(this.context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }

        // Overwritten unconditionally, including on supplied settings.
        this.sdkSettings.setPlayerType("DAISamplePlayer");
        this.displayContainer = this.sdkFactory.createStreamDisplayContainer();
        this.displayContainer.setVideoStreamPlayer(this.player);
        this.displayContainer.setAdContainer(this.adContainer);
        // A null list skips this step. Each element must be a View, or the cast throws.
        if(this.companionViews != null) {
            Iterator iterator = this.companionViews.iterator();
            while(iterator.hasNext()) {
                Object companion = iterator.next();
                this.displayContainer.registerVideoControlsOverlay(((View)companion));
            }
        }

        // The loader is created last, from the fully configured settings and container.
        this.adsLoader = this.sdkFactory.createAdsLoader(this.context, this.sdkSettings, this.displayContainer);
    }

    @Override
    public void onTime(PairDoubleResult event) {
        // Only stores the update. onAdEvent reads it later to classify the ad position.
        this.pairResult = event;
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        this.streamManager = event.getStreamManager();
        // Listeners are attached before init(), so this object is subscribed by the time the
        // stream starts initializing.
        this.streamManager.addAdErrorListener(this);
        this.streamManager.addAdEventListener(this);
        this.streamManager.init();
    }

    /**
     * Each bus must be an EventDispatcher, or the cast throws.
     */
    public final void registerEventBuses() {
        ((EventDispatcher) this.playlistBus).addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        ((EventDispatcher) this.firstFrameBus).addListener(PlaybackEvent.FIRST_FRAME, this);
        ((EventDispatcher) this.timeBus).addListener(SeekEvent.TIME, this);
    }

    public final void unregisterEventBuses() {
        ((EventDispatcher) this.playlistBus).removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        ((EventDispatcher) this.firstFrameBus).removeListener(PlaybackEvent.FIRST_FRAME, this);
        ((EventDispatcher) this.timeBus).removeListener(SeekEvent.TIME, this);
    }

    /**
     * Synthetic event used by onPause() and onResume(). getAd reads the stream manager's current ad
     * on each call, so streamManager must be set. getAdData is always null.
     */
    static final class AdEventWrapper implements AdEvent {
        private final ImaAdsController controller;
        private final AdEvent.AdEventType type;

        AdEventWrapper(ImaAdsController controller, AdEvent.AdEventType type) {
            super();
            this.controller = controller;
            this.type = type;
        }

        @Override
        public Ad getAd() {
            return controller.streamManager.getCurrentAd();
        }

        @Override
        public Map getAdData() {
            return null;
        }

        @Override
        public AdEvent.AdEventType getType() {
            return type;
        }
    }
}
