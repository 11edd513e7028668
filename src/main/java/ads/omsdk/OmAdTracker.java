/*
 * Reports a video ad's lifecycle to the OM SDK. Ad, volume, fullscreen and setup events arrive
 * through the dispatchers the constructor subscribes to, and each handler turns them into OM media
 * or ad events published to the session's web view. A setup event loads settings and clears per-ad
 * state. An impression that lists verifications builds and starts an OmAdSession, sends the loaded
 * event, then replays handlers that arrived earlier and were queued in the shared PendingActions.
 * Complete, skip, a new setup and destroy finish the session, and verifications that are filtered
 * out or unusable are reported through ErrorReporter with a reason code put into their tracking
 * URLs.
 */
package ads.omsdk;

import listeners.AdSkippedListener;
import listeners.AdClickListener;
import listeners.AdImpressionListener;
import listeners.AdCompleteListener;
import listeners.AdPauseListener;
import listeners.AdTimeListener;
import listeners.AdPlayListener;
import app.media.MediaEventListener;

import adconfig.AdSettings;
import verification.AdVerification;
import captions.AdvertisingConfig;
import captions.VastAdvertisingConfig;

import ads.bridge.AdsPlugin;
import ads.bridge.ResourceStrings;

import android.content.Context;

import com.dallalor.source.R;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.dispatch.AdEventSource;
import app.dispatch.VolumeEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;

import app.result.ConfigDetailsResult;
import app.result.FullscreenResult;
import app.result.MuteResult;
import app.result.IdResult;
import app.result.IndexOnlyResult;
import app.result.IndexedTextResult;
import app.result.NamedTextResult;
import app.result.RangeDetailResult;
import app.result.StringPairResult;
import app.result.TextIntResult;

import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import deps.Dependency;

import init.Initializer;

import observers.LifecycleListener;

import listeners.FullscreenListener;
import listeners.MuteListener;
import listeners.VolumeListener;

import ombridge.OmBridge;
import ombridge.OmDeviceVolume;

import omjson.OmJson;

import ommedia.OmInteractionType;
import ommedia.OmMediaEvents;
import ommedia.OmPlayerState;
import ommedia.OmVastProperties;

import omsession.OmAdEvents;
import omsession.OmAdSession;
import omsession.OmContextType;
import omsession.OmCreativeType;
import omsession.OmImpressionType;
import omsession.OmOwner;
import omsession.OmPartner;
import omsession.OmSessionConfig;
import omsession.OmSessionContext;
import omsession.OmVerificationResource;

import ompublisher.OmStatePublisher;

import player.config.PlayerConfig;

import player.events.AdvertisingEvent;
import player.events.FullscreenEvent;
import player.events.SetupEvent;
import player.events.VolumeEvent;

import app.media.MediaEvent;

import solver.IntUtils;

import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class OmAdTracker implements LifecycleListener, AdSkippedListener, AdClickListener, AdImpressionListener, AdCompleteListener, FullscreenListener, MuteListener, AdPauseListener, AdTimeListener, AdPlayListener, MediaEventListener, VolumeListener {
    /**
     * Registered with each new session as the view it measures; cleared in onDestroy.
     */
    private View adView;
    private Context context;
    private AdEventSource adEventBus;
    private VolumeEventDispatcher volumeBus;
    private FullscreenEventDispatcher fullscreenBus;
    private SetupEventDispatcher setupBus;
    private ErrorReporter errorReporter;
    /**
     * Shared queue of handler calls made while sessionStarted is false; it is drained after the
     * loaded event and emptied by reset.
     */
    private final PendingActions pendingActions;
    /**
     * Built once in the constructor and passed into every session context.
     */
    private final OmPartner partner;
    /**
     * Script text loaded from the raw resource; when null or empty, isActive is false and reset
     * sets errorReason to 3.
     */
    private String omScript;
    /**
     * Set only by a setup whose advertising config has type 1; null before that and after every
     * reset, which keeps isActive false.
     */
    private AdSettings settings;
    /**
     * Non-null only between a successful impression and the next complete, skip or reset.
     */
    private OmAdSession adSession;
    private OmMediaEvents mediaEvents;
    private OmAdEvents adEvents;
    /**
     * Last progress bucket reported by onAdTime, from 1 to 5; back to 1 for each ad so the next ad
     * can report start again.
     */
    private int quartile = 1;
    /**
     * Player volume from 0 to 1 taken from the last volume event; muted sends 0 instead without
     * changing this value.
     */
    private float volume = 1.0F;
    private boolean muted = false;
    /**
     * True when the last impression listed at least one verification; isActive needs it, so an ad
     * without verifications is not tracked.
     */
    private boolean hasVendors = false;
    /**
     * Code written into every tracking URL when the tracker cannot run for an ad; 3 when the
     * script is missing, otherwise 1.
     */
    private int errorReason = 1;
    private boolean autoPlay = false;
    /**
     * Gates fullscreen, mute and volume; set by impression and time events, cleared by complete,
     * skip and reset.
     */
    private boolean breakStarted = false;
    /** True only after the OM ad session is started AND the loaded event has been sent. */
    private boolean sessionStarted = false;

    /**
     * Sends an adUserInteraction media event with interaction type CLICK. Before the loaded event
     * the call is queued and replayed later in arrival order.
     */
    @Override
    public final void onAdClick(NamedTextResult event) {
        if (this.isActive()) {
            if (!sessionStarted) {
                pendingActions.items.add(() -> onAdClick(event));
                return;
            }
            OmMediaEvents mediaEvents = this.mediaEvents;
            OmInteractionType interactionType = OmInteractionType.CLICK;
            AdsPlugin.checkAdSession(mediaEvents.adSession);
            JSONObject data = new JSONObject();
            OmJson.put(data, "interactionType", interactionType);
            Object webView = mediaEvents.adSession.publisher.webViewRef.get();
            OmBridge.getInstance().publishMediaEvent((WebView) webView, "adUserInteraction", data);
        }
    }

    /**
     * breakStarted is cleared before the isActive check, so gating of fullscreen, mute and volume
     * ends even when tracking is off.
     */
    @Override
    public final void onAdSkipped(StringPairResult skipped) {
        breakStarted = false;
        if (this.isActive()) {
            if (!this.sessionStarted) {
                this.pendingActions.items.add(() -> onAdSkipped(skipped));
                return;
            }
            // Sends skipped, finishes the session and resets per-ad counters so the next
            // impression builds a new session. mediaEvents and adEvents stay set, but reset only
            // looks at adSession, so they are not used again.
            this.mediaEvents.skipped();
            this.adSession.finish();
            this.adSession = null;
            this.quartile = 1;
            this.breakStarted = false;
            this.sessionStarted = false;
        }
    }

    /**
     * Builds one OM session per ad. Verifications are filtered, turned into resources and passed
     * into a new session, which gets its media and ad events, registers the ad view, starts, sends
     * the loaded event and drains the queue. When tracking cannot run, each tracking URL is
     * reported with errorReason instead.
     */
    @Override
    public final void onAdImpression(ConfigDetailsResult config) {
        breakStarted = true;
        List<AdVerification> sourcesList = config.getTags();
        if (sourcesList != null && !sourcesList.isEmpty()) {
            hasVendors = true;
        } else {
            hasVendors = false;
        }
        // No verifications means nothing to measure and nothing to report, so the method returns
        // before any error pings.
        if (!hasVendors) {
            return;
        }
        // With settings null or disabled, or with no script, control skips this block and falls
        // through to the error loop at the end.
        if (settings != null && settings.isEnabled()) {
            ArrayList verificationResources;
            List verificationVendors;
            if (omScript != null && !omScript.isEmpty()) {
                verificationResources = new ArrayList();
                verificationVendors = settings.getVendorKeys();
                // Runs from the last verification to the first, so resources end up in reverse
                // order of getTags().
                for (int i = sourcesList.size() - 1; i >= 0; --i) {
                    AdVerification verification = (AdVerification) sourcesList.get(i);
                    // An empty or null vendor list from the settings allows every vendor;
                    // otherwise a vendor not in the list gets reason 1 on each of its tracking
                    // URLs and is left out of the session.
                    if (!(verificationVendors == null || verificationVendors.isEmpty()) && !verificationVendors.contains(verification.getVendorKey())) {
                        for (String reportingUrl : (List<String>) verification.getTrackingUrls()) {
                            this.errorReporter.sendError(reportingUrl, 1);
                        }
                        continue;
                    }
                    URL verificationUrl;
                    try {
                        // A verification URL that does not parse gets reason 3 on its tracking
                        // URLs and is left out; the other verifications still go on.
                        verificationUrl = new URL(verification.getUrl());
                    } catch (MalformedURLException e) {
                        for (String reportingUrl : (List<String>) verification.getTrackingUrls()) {
                            this.errorReporter.sendError(reportingUrl, 3);
                        }
                        continue;
                    }
                    String parameters = verification.getVerificationParameters();
                    // Resources with parameters carry the vendor key as well; without parameters
                    // both vendor key and parameters are null and only the URL is used.
                    if (parameters != null && !parameters.isEmpty()) {
                       String vendorKey = verification.getVendorKey();
                       if (TextUtils.isEmpty(vendorKey)) {
                          throw new IllegalArgumentException("VendorKey is null or empty");
                       }
                       if (TextUtils.isEmpty(parameters)) {
                          throw new IllegalArgumentException("VerificationParameters is null or empty");
                       }
                       verificationResources.add(new OmVerificationResource(vendorKey, verificationUrl, parameters));
                    } else {
                        verificationResources.add(new OmVerificationResource(null, verificationUrl, null));
                    }
                }
                OmCreativeType creativeType = OmCreativeType.VIDEO;
                OmImpressionType impressionType = OmImpressionType.VIEWABLE;
                OmOwner owner = OmOwner.NATIVE;
                OmSessionConfig sessionConfig = new OmSessionConfig(creativeType, impressionType, owner, owner);
                OmPartner publisherInfo = partner;
                String omScript = this.omScript;
                Objects.requireNonNull(this.settings);
                // The partner is always set by the constructor; the script was checked non-empty
                // above, so these checks guard against later changes.
                if (publisherInfo == null) {
                    throw new IllegalArgumentException("Partner is null");
                } else if (omScript == null) {
                    throw new IllegalArgumentException("OM SDK JS script content is null");
                } else {
                    OmSessionContext sessionContext = new OmSessionContext(publisherInfo, null, omScript, verificationResources, null, null, OmContextType.NATIVE);
                    // The constructor runs Initializer.initialize, so this only throws if that
                    // initialization did not take effect.
                    if (!Initializer.isInitialized()) {
                        throw new IllegalStateException("Method called before OM SDK activation");
                    } else {
                        // The field is replaced without finishing any earlier session; only
                        // complete, skip and reset finish one.
                        this.adSession = new OmAdSession(sessionConfig, sessionContext);
                        OmAdSession adSession = this.adSession;
                        boolean nativeMediaEvents = owner == adSession.configuration.mediaEventsOwner;
                        if (nativeMediaEvents) {
                            if (adSession.started) {
                               throw new IllegalStateException("AdSession is started");
                            }
                            boolean finished = adSession.finished;
                            if (finished) {
                               throw new IllegalStateException("AdSession is finished");
                            }
                            OmStatePublisher adSessionStatePublisher = adSession.publisher;
                            if (adSessionStatePublisher.mediaEvents != null) {
                               throw new IllegalStateException("MediaEvents already exists for AdSession");
                            }
                            // Each events object is stored on both the publisher and this tracker;
                            // the publisher copy is what makes a second creation for the same
                            // session throw.
                            this.mediaEvents = adSessionStatePublisher.mediaEvents = new OmMediaEvents(adSession);
                            if (adSessionStatePublisher.adEvents != null) {
                                throw new IllegalStateException("AdEvents already exists for AdSession");
                            }
                            if (finished) {
                                throw new IllegalStateException("AdSession is finished");
                            }
                            this.adEvents = adSessionStatePublisher.adEvents = new OmAdEvents(adSession);
                            // The view is registered before start so the session measures it from
                            // the beginning.
                            adSession.registerAdView(this.adView);
                            this.adSession.start();
                            OmVastProperties loadedEvent;
                            Integer duration = config.getRating();
                            if (duration != null) {
                                // The ad position (1 to 3) goes through PositionMapper. A null
                                // getRating() sends false and no float.
                                loadedEvent = new OmVastProperties(true, (float) duration, autoPlay, PositionMapper.toAdPosition(config.getPosition()));
                            } else {
                                loadedEvent = new OmVastProperties(false, null, autoPlay, PositionMapper.toAdPosition(config.getPosition()));
                            }
                            // Send the loaded event.
                            OmAdEvents adEventsRef = this.adEvents;
                            AdsPlugin.checkAdSession(adEventsRef.adSession);
                            Objects.requireNonNull(adEventsRef.adSession.configuration);
                            OmAdSession adSessionRef = adEventsRef.adSession;
                            JSONObject loadedData = loadedEvent.toJson();
                            // A session sends loaded once; the flag is set right after publishing
                            // so a repeat throws instead of sending twice.
                            if (adSessionRef.loadedSent) {
                                throw new IllegalStateException("Loaded event can only be sent once");
                            } else {
                                Object loadedWebView = adSessionRef.publisher.webViewRef.get();
                                OmBridge.getInstance().publish((WebView) loadedWebView, "publishLoadedEvent", loadedData);
                                adSessionRef.loadedSent = true;
                                // Set only after the loaded event; handlers that see false keep
                                // buffering. Set before the drain, so replayed handlers send.
                                this.sessionStarted = true;
                                // Drain buffered actions in order.
                                for (Runnable action : pendingActions.items) {
                                    // A replayed handler now finds sessionStarted true and sends
                                    // rather than adding to the list that is being iterated.
                                    action.run();
                                }
                                // Clearing after the loop, not during it, keeps the iteration
                                // valid.
                                pendingActions.items.clear();
                                return;
                            }
                        } else {
                            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
                        }
                    }
                }
            }
        }
        // Reached only when tracking cannot run for this ad. For example, after a failed script
        // load, reset set errorReason to 3, so every tracking URL of every verification is sent
        // with 3.
        for (AdVerification verification : sourcesList) {
            for (String reportingUrl : (List<String>) verification.getTrackingUrls()) {
                this.errorReporter.sendError(reportingUrl, errorReason);
            }
        }
    }

    /**
     * Sends complete, finishes the session and resets per-ad state like a skip, so the next ad
     * starts a fresh session.
     */
    @Override
    public final void onAdComplete(IdResult completedId) {
        breakStarted = false;
        if (this.isActive()) {
            if (!this.sessionStarted) {
                pendingActions.items.add(() -> onAdComplete(completedId));
                return;
            }
            OmMediaEvents mediaEvents = this.mediaEvents;
            AdsPlugin.checkAdSession(mediaEvents.adSession);
            Object webView = mediaEvents.adSession.publisher.webViewRef.get();
            OmBridge.getInstance().publishMediaEvent((WebView) webView, "complete", null);
            this.adSession.finish();
            this.adSession = null;
            this.quartile = 1;
            this.breakStarted = false;
            this.sessionStarted = false;
        }
    }

    /**
     * Maps the flag to FULLSCREEN or NORMAL and sends playerStateChange; ignored outside a break.
     */
    @Override
    public final void onFullscreen(FullscreenResult fullscreen) {
        if (isActive() && breakStarted) {
            if (!sessionStarted) {
                pendingActions.items.add(() -> onFullscreen(fullscreen));
                return;
            }
            OmMediaEvents mediaEvents = this.mediaEvents;
            OmPlayerState playerState = fullscreen.getFlag() ? OmPlayerState.FULLSCREEN : OmPlayerState.NORMAL;
            AdsPlugin.checkAdSession(mediaEvents.adSession);
            JSONObject data = new JSONObject();
            OmJson.put(data, "state", playerState);
            Object webView = mediaEvents.adSession.publisher.webViewRef.get();
            OmBridge.getInstance().publishMediaEvent((WebView) webView, "playerStateChange", data);
        }
    }

    /**
     * Stores the flag before sending so later volume and start events also send 0 while muted.
     */
    @Override
    public final void onMute(MuteResult muted) {
        if (isActive() && breakStarted) {
            if (!sessionStarted) {
                pendingActions.items.add(() -> onMute(muted));
                return;
            }
            boolean isMuted = this.muted = muted.getFlag();
            mediaEvents.volumeChange(isMuted ? 0.0F : this.volume);
        }
    }

    /**
     * Sends a pause media event, queued like the others until the loaded event has been sent.
     */
    @Override
    public final void onAdPause(TextIntResult paused) {
        if (this.isActive()) {
            if (!this.sessionStarted) {
                pendingActions.items.add(() -> onAdPause(paused));
                return;
            }
            OmMediaEvents mediaEvents = this.mediaEvents;
            AdsPlugin.checkAdSession(mediaEvents.adSession);
            Object webView = mediaEvents.adSession.publisher.webViewRef.get();
            OmBridge.getInstance().publishMediaEvent((WebView) webView, "pause", null);
        }
    }

    /**
     * Turns progress into a bucket and sends the event for a bucket only when progress moves
     * forward past the last reported one. A jump across several buckets sends only the event for
     * the newest one.
     */
    @Override
    public final void onAdTime(RangeDetailResult progress) {
        // Set even when tracking is off, so fullscreen, mute and volume are accepted once ad time
        // is flowing.
        breakStarted = true;
        if (this.isActive()) {
            double duration = progress.getLow();
            double position = progress.getHigh();
            int newQuartile;
            // A zero duration would divide by zero, so that event is ignored and quartile stays
            // the same.
            if (duration != 0.0) {
                // Buckets, with a tolerance of 1e-6: below 0 gives 1, [0, 0.25) gives 2, [0.25,
                // 0.5) gives 3, [0.5, 0.75) gives 4, 0.75 and above gives 5. For example, duration
                // 20 and position 6 give 0.3, so 0.5 - 0.3 = 0.2 selects 3.
                double percent = position / duration;
                if (0.0D - percent > 1.0E-6D) {
                    newQuartile = 1;
                } else if (0.25D - percent > 1.0E-6D) {
                    newQuartile = 2;
                } else if (0.5D - percent > 1.0E-6D) {
                    newQuartile = 3;
                } else if (0.75D - percent > 1.0E-6D) {
                    newQuartile = 4;
                } else {
                    newQuartile = 5;
                }
                // Only a forward move reports, so repeated or backward ticks within a bucket send
                // nothing.
                if (newQuartile != this.quartile && (IntUtils.toOrdinal(newQuartile) > IntUtils.toOrdinal(quartile))) {
                    // The whole call is queued; quartile has not been updated yet, so on replay
                    // the same bucket is evaluated again and reported.
                    if (!sessionStarted) {
                        pendingActions.items.add(() -> onAdTime(progress));
                        return;
                    }
                    // Ordinals 1 to 4 are start, first quartile, midpoint and third quartile.
                    switch (IntUtils.toOrdinal(newQuartile)) {
                        case 1 : {
                            OmAdEvents adEvents = this.adEvents;
                            OmAdSession adSession = adEvents.adSession;
                            if (adSession.finished) {
                                throw new IllegalStateException("AdSession is finished");
                            }
                            Objects.requireNonNull(adSession.configuration);
                            adSession = adEvents.adSession;
                            if (!(adSession.started && !adSession.finished)) {
                                // Starts the session if it is not running; a failure is swallowed
                                // and only the impression is skipped, while start is still
                                // attempted below.
                                try {
                                    adSession.start();
                                } catch (Exception e) {
                                    // the impression below is only sent if the session is running
                                }
                            }
                            adSession = adEvents.adSession;
                            if (adSession.started && !adSession.finished) {
                                // Impression is sent at most once per session, alongside the start
                                // media event.
                                if (adSession.impressionSent) {
                                    throw new IllegalStateException("Impression event can only be sent once");
                                }
                                Object impressionWebView = adSession.publisher.webViewRef.get();
                                OmBridge.getInstance().publish((WebView) impressionWebView, "publishImpressionEvent");
                                adSession.impressionSent = true;
                            }
                            OmMediaEvents mediaEvents = this.mediaEvents;
                            float mediaDuration = (float) duration;
                            // Start reports 0 while muted, otherwise the stored player volume.
                            float volToSend = this.muted ? 0.0F : this.volume;
                            // The duration check can only fail for a negative duration, since zero
                            // is filtered above.
                            if (mediaDuration <= 0.0F) {
                                throw new IllegalArgumentException("Invalid Media duration");
                            }
                            if (volToSend < 0.0F || volToSend > 1.0F) {
                                throw new IllegalArgumentException("Invalid Media volume");
                            }
                            AdsPlugin.checkAdSession(mediaEvents.adSession);
                            JSONObject data = new JSONObject();
                            OmJson.put(data, "duration", mediaDuration);
                            OmJson.put(data, "mediaPlayerVolume", volToSend);
                            OmJson.put(data, "deviceVolume", OmDeviceVolume.getInstance().volume);
                            Object startWebView = mediaEvents.adSession.publisher.webViewRef.get();
                            OmBridge.getInstance().publishMediaEvent((WebView) startWebView, "start", data);
                            break;
                        }
                        case 2 : {
                            OmMediaEvents mediaEvents = this.mediaEvents;
                            AdsPlugin.checkAdSession(mediaEvents.adSession);
                            Object webView = mediaEvents.adSession.publisher.webViewRef.get();
                            OmBridge.getInstance().publishMediaEvent((WebView) webView, "firstQuartile", null);
                            break;
                        }
                        case 3 : {
                            OmMediaEvents mediaEvents = this.mediaEvents;
                            AdsPlugin.checkAdSession(mediaEvents.adSession);
                            Object webView = mediaEvents.adSession.publisher.webViewRef.get();
                            OmBridge.getInstance().publishMediaEvent((WebView) webView, "midpoint", null);
                            break;
                        }
                        case 4 : {
                            OmMediaEvents mediaEvents = this.mediaEvents;
                            AdsPlugin.checkAdSession(mediaEvents.adSession);
                            Object webView = mediaEvents.adSession.publisher.webViewRef.get();
                            OmBridge.getInstance().publishMediaEvent((WebView) webView, "thirdQuartile", null);
                            break;
                        }
                        default :
                            break;
                    }

                    // Stored after the event is sent, so an exception in a case leaves the old
                    // bucket in place.
                    this.quartile = newQuartile;
                }
            }
        }
    }

    /**
     * Replayed calls apply the same index test as live ones; resume is sent only when the index is
     * 4.
     */
    @Override
    public final void onAdPlay(IndexedTextResult previousPaused) {
        if (this.isActive()) {
            if (!sessionStarted) {
                pendingActions.items.add(() -> onAdPlay(previousPaused));
                return;
            }
            if (previousPaused.getIndex() == 4) {
                OmMediaEvents mediaEvents = this.mediaEvents;
                AdsPlugin.checkAdSession(mediaEvents.adSession);
                Object webView = mediaEvents.adSession.publisher.webViewRef.get();
                OmBridge.getInstance().publishMediaEvent((WebView) webView, "resume", null);
            }
        }
    }

    /**
     * Runs for each player setup and prepares the tracker for a new playlist item: reloads the
     * script if it is still missing, clears all state, then applies mute, autostart and
     * advertising settings from the new config.
     */
    @Override
    public final void onMediaEvent(MediaEvent setup) {
        PlayerConfig config = setup.config;
        // Retries a script load that failed in the constructor; on success reset below restores
        // errorReason to 1.
        if (this.omScript == null || this.omScript.isEmpty()) {
            try {
                // Loads the OM SDK JS script from the app resources.
                this.omScript = ResourceStrings.getString(this.context.getResources(), R.raw.omsdk_v1);
            } catch (Exception e) {
                e.printStackTrace();
                this.errorReason = 3;
            }
        }
        // Must run before the fields below are set, because it clears muted, autoPlay and
        // settings.
        this.reset();
        // Starts muted when isMuteOnStart() is true; a later onMuteChanged replaces this.
        this.muted = config.isMuteOnStart();
        Boolean shuffle = config.autoStart;
        // A null autoStart counts as false.
        this.autoPlay = shuffle != null ? shuffle : false;
        // Type 1 marks an AdConfig.
        AdvertisingConfig caption = config.advertisingSettings;
        if (caption != null && caption.getType() == 1) {
            this.settings = ((VastAdvertisingConfig) caption).getSettings();
        }
    }

    /**
     * Converts the 0 to 100 index to a fraction and sends it, or 0 while muted. For example, 50
     * stores 0.5, and sends 0.5 unless muted.
     */
    @Override
    public final void onVolume(IndexOnlyResult volumeResult) {
        if (isActive() && breakStarted) {
            if (!sessionStarted) {
                pendingActions.items.add(() -> onVolume(volumeResult));
                return;
            }

            this.volume = volumeResult.getIndex() / 100.0F;
            float volToSend = muted ? 0.0F : this.volume;
            mediaEvents.volumeChange(volToSend);
        }
    }

    /**
     * Subscribes to seven ad events, two volume events, one fullscreen event and setup, which
     * onDestroy removes again. It loads the script, initializes the SDK and builds the partner
     * used by every session.
     */
    public OmAdTracker(View adView, String versionName, Context context, AdEventSource adEventBus, VolumeEventDispatcher volumeBus, FullscreenEventDispatcher fullscreenBus, SetupEventDispatcher setupBus, ErrorReporter errorReporter, LifecycleEventDispatcher lifecycleManager, Dependency dependency, PositionMapper mapper, ResourceStrings resourceStrings, PendingActions pendingActions) {
        this.adView = adView;
        this.context = context;

        this.adEventBus = adEventBus;
        adEventBus.addListener(AdvertisingEvent.AD_PLAY, this);
        adEventBus.addListener(AdvertisingEvent.AD_PAUSE, this);
        adEventBus.addListener(AdvertisingEvent.AD_CLICK, this);
        adEventBus.addListener(AdvertisingEvent.AD_IMPRESSION, this);
        adEventBus.addListener(AdvertisingEvent.AD_TIME, this);
        adEventBus.addListener(AdvertisingEvent.AD_COMPLETE, this);
        adEventBus.addListener(AdvertisingEvent.AD_SKIPPED, this);

        this.volumeBus = volumeBus;
        volumeBus.addListener(VolumeEvent.VOLUME, this);
        volumeBus.addListener(VolumeEvent.MUTE, this);

        this.fullscreenBus = fullscreenBus;
        fullscreenBus.addListener(FullscreenEvent.FULLSCREEN, this);

        this.setupBus = setupBus;
        setupBus.addListener(SetupEvent.SETUP, this);

        this.errorReporter = errorReporter;

        lifecycleManager.registerListener(6, this);

        this.pendingActions = pendingActions;

        // A load failure is not fatal: errorReason becomes 3 and isActive stays false until a
        // setup reloads the script.
        try {
            this.omScript = ResourceStrings.getString(this.context.getResources(), R.raw.omsdk_v1);
        } catch (Exception e) {
            e.printStackTrace();
            this.errorReason = 3;
        }

        // Must run before any impression, which refuses to build a session while the SDK is not
        // initialized.
        Initializer.initialize(this.context);
        // String.valueOf turns a null versionName into the text null, so version is never empty.
        String version = "android-".concat(String.valueOf(versionName));
        if (TextUtils.isEmpty("Jwplayer")) {
            throw new IllegalArgumentException("Name is null or empty");
        }
        if (TextUtils.isEmpty(version)) {
            throw new IllegalArgumentException("Version is null or empty");
        }
        this.partner = new OmPartner("Jwplayer", version);
    }

    /**
     * True when the current ad has verifications, the OM SDK script is loaded
     * and OM tracking is enabled in the ad settings.
     */
    private boolean isActive() {
        if (hasVendors && omScript != null && !omScript.isEmpty() && settings != null && settings.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Finishes any open session as skipped, returns every per-ad and per-setup field to its
     * default and drops queued calls so they cannot replay into the next ad.
     */
    private void reset() {
        if (adSession != null) {
            mediaEvents.skipped();
            adSession.finish();
            adSession = null;
            mediaEvents = null;
            adEvents = null;
        }
        quartile = 1;
        breakStarted = false;
        sessionStarted = false;
        volume = 1.0F;
        muted = false;
        settings = null;
        // Recomputed from the script, so a script loaded since the last failure clears the 3.
        errorReason = (omScript == null || omScript.isEmpty()) ? 3 : 1;
        autoPlay = false;
        pendingActions.items.clear();
    }

    @Override
    public final void onDestroy() {
        // Runs first so an open session is finished while its references still exist.
        this.reset();
        this.adView = null;
        this.context = null;

        this.adEventBus.removeListener(AdvertisingEvent.AD_PLAY, this);
        this.adEventBus.removeListener(AdvertisingEvent.AD_PAUSE, this);
        this.adEventBus.removeListener(AdvertisingEvent.AD_CLICK, this);
        this.adEventBus.removeListener(AdvertisingEvent.AD_IMPRESSION, this);
        this.adEventBus.removeListener(AdvertisingEvent.AD_TIME, this);
        this.adEventBus.removeListener(AdvertisingEvent.AD_COMPLETE, this);
        this.adEventBus.removeListener(AdvertisingEvent.AD_SKIPPED, this);
        this.adEventBus = null;

        this.volumeBus.removeListener(VolumeEvent.VOLUME, this);
        this.volumeBus.removeListener(VolumeEvent.MUTE, this);
        this.volumeBus = null;

        this.fullscreenBus.removeListener(FullscreenEvent.FULLSCREEN, this);
        this.fullscreenBus = null;

        this.setupBus.removeListener(SetupEvent.SETUP, this);
        this.setupBus = null;
        this.errorReporter = null;
    }
}
