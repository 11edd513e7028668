/*
 * Hosts a player view for one live stream with a VAST ad schedule, and reports playback to Google
 * Analytics, Firebase Analytics and Comscore streaming analytics. The constructor reads the
 * settings map, configures the player at once, starts an asynchronous PAL nonce load, and
 * registers this view for player events. The nonce callback then rebuilds the player
 * configuration, with or without the nonce, and adds the player view to this layout. Player event
 * callbacks drive the analytics calls. For livestreams, a chain of one-minute timers logs viewing
 * time and triggers a background refetch of the program schedule once the next program's start
 * time has passed.
 */
package app.adcontext;

import listeners.CompleteListener;
import listeners.TimeListener;
import listeners.AdPlayListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.SeekListener;
import listeners.AdTimeListener;
import listeners.AdCompleteListener;
import listeners.AdPauseListener;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.comscore.Analytics;
import com.comscore.streaming.AdvertisementMetadata;
import com.comscore.streaming.ContentMetadata;
import com.comscore.streaming.StreamingAnalytics;
import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceLoader;
import com.google.ads.interactivemedia.pal.NonceManager;
import com.google.ads.interactivemedia.pal.NonceRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallalor.source.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.result.EmptyResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.PairDoubleResult;
import app.result.DoubleIdResult;
import app.result.IdResult;
import app.result.IndexedTextResult;
import app.result.RangeDetailResult;
import app.result.TextIntResult;

import com.google.android.gms.analytics.HitBuilders.EventBuilder;

import app.playlist.PlaylistItem;
import app.provider.PlayerProvider;
import captions.VastAdvertisingConfig;
import controller.PlayerController;
import player.config.PlayerConfig;
import player.state.ControllerHost;
import vast.VastTag;

import org.json.JSONObject;

/**
 * One instance per playback screen. The player, the provider view, the title, the channel id and
 * the Comscore session object are static, so a new instance replaces them for every instance and
 * for endSession.
 */
public class AdPlayerView extends FrameLayout implements CompleteListener, TimeListener, AdPlayListener, PauseListener, PlayListener, SeekListener, AdTimeListener, AdCompleteListener, AdPauseListener {
    /**
     * The player taken from the static provider; cast to PlayerController wherever it is used.
     */
    private static ControllerHost player;
    private FirebaseAnalytics analytics;
    private static String programTitle;
    private static String channelId;
    /**
     * Whole seconds of playback counted by onTime, seeded from the first nonzero position and
     * advanced by one each time the rounded position changes.
     */
    private int secondsCounter;
    /**
     * Last rounded position seen by onTime; a change from it is what advances secondsCounter.
     */
    private int lastPosition;
    private String streamState = "";
    private CountDownTimer livestreamTimer;
    private CountDownTimer durationTimer;
    private Instant startInstant;
    private String currentProgram = "";
    private String nextStartTime = "";
    private String nextProgram = "";
    /**
     * A single worker thread, so program fetches run one at a time and in the order they were
     * queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private String videoId;
    private ScreenAwakeController screenAwakeController;
    /**
     * One-shot guards so each milestone event is sent once per instance; nothing in this class
     * resets them, apart from the 15-second progressTracked flag.
     */
    private boolean startTracked = false;
    private boolean quarterTracked = false;
    private boolean halfTracked = false;
    private boolean threeQuarterTracked = false;
    private boolean completeTracked = false;
    private boolean progressTracked = false;
    AdPlayerView ap;
    static PlayerProvider playerView;
    /**
     * Set from onAdTime as the truncated low value of the ad time update; onAdPlay reads it as
     * seconds.
     */
    private int videoDuration;
    Map dataSource;
    Map androidParams;
    private AdContextUpdater adContextUpdater;
    private HashMap metadata;
    /**
     * Shared across instances and created only once; each constructor opens a new playback session
     * on the same object.
     */
    private static StreamingAnalytics streamingAnalytics;
    private NonceLoader nonceLoader;
    private ConsentSettings consentSettings;

    /**
     * Expects settings to hold "android_params", with "dataSource" (title, id, streamUrl, optional
     * onNow/onNext), "channelId" and "vastTag" inside it. A missing required key throws a
     * NullPointerException from toString, and the constructor fails.
     */
    public AdPlayerView(Context context, Activity activity, Map settings, FirebaseAnalytics firebaseAnalytics) {
        super(context);
        String jwplayerSDKkey = MainActivity.subtitleText;
        // When MainActivity.subtitleText is non-empty it is written into the private "jw-prefs"
        // preferences under "jw-license" before the player is created, so the provider can read it
        // on construction.
        if(!TextUtils.isEmpty(jwplayerSDKkey)) {
            SharedPreferences player2KbPrefs = context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE);
            player2KbPrefs.edit().putString("jw-license",jwplayerSDKkey).apply();
        }

        analytics = firebaseAnalytics;
        playerView = new PlayerProvider((Activity) context);
        player = playerView.getPlayer();

        // Storage is disallowed for the PAL nonce loader.
        consentSettings = ConsentSettings.builder().allowStorage(false).build();

            // Create a NonceLoader.
        nonceLoader = new NonceLoader(context, consentSettings);


            // Create a nonce request.
        NonceRequest request =
                    NonceRequest.builder().playerType("JWPlayer").willAdAutoPlay(true).build();


            // Load a nonce.
        NonceCallback callback = new NonceCallback();

        // The load is asynchronous; NonceCallback receives both outcomes, and either one is what
        // adds the player view to this layout.
        nonceLoader.loadNonceManager(request).addOnSuccessListener(callback).addOnFailureListener(callback);

        Log.e("LABEL HERE",MainActivity.gaTracker.toString());
        // Both casts assume maps; a different type throws ClassCastException.
        androidParams = (Map) settings.get("android_params");
        dataSource = (Map) androidParams.get("dataSource");
        Log.e("Datasource", String.valueOf(dataSource));


        programTitle = dataSource.get("title").toString();
        videoId = dataSource.get("id").toString();
        channelId = androidParams.get("channelId").toString();

        Map onNow = (Map) dataSource.get("onNow");
        Map onNext = (Map) dataSource.get("onNext");

        // If either schedule entry is absent, both titles get placeholders and nextStartTime is
        // set to "0", which the check below and the minute timer use as the no-schedule marker.
        if(onNext == null || onNow == null) {
            this.nextStartTime = "0";
            currentProgram = "Not determined";
            nextProgram = "Not determined";
        } else {
            nextStartTime = onNext.get("startTime").toString();
            nextProgram = onNext.get("title").toString();
            currentProgram = onNow.get("title").toString();
        }

        // nextStartTime must be an ISO zoned date-time, with an offset and an optional zone id;
        // any other text throws DateTimeParseException here.
        if(nextStartTime != null && nextStartTime != "0") {
            DateTimeFormatter isoFormatter = DateTimeFormatter.ISO_ZONED_DATE_TIME;
            startInstant = isoFormatter.parse(nextStartTime, Instant::from);
        }

        PlaylistItem.PlaylistItemBuilder itemBuilder = new PlaylistItem.PlaylistItemBuilder();
        itemBuilder.setFile(dataSource.get("streamUrl").toString());
        itemBuilder.setMediaId("9u9u90sd");
        PlaylistItem item = itemBuilder.build();
        ArrayList<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(item);

        Random rand = new Random();
        // nextInt(888888) returns 0 to 888887, so the value always falls between 111111 and 999998
        // and has six digits; for example, a draw of 5 gives 111116, which replaces every
        // "[timestamp]" in the tag.
        int timeStamp = 111111 + rand.nextInt(888888);
        String updateVast = androidParams.get("vastTag").toString().replace("[timestamp]", Integer.toString(timeStamp));
        LinkedList<VastTag> aTag = new LinkedList<>();
        VastTag.VastTagBuilder tagBuilder = new VastTag.VastTagBuilder();
        tagBuilder.setUrl(updateVast);
        aTag.add(tagBuilder.build());

        VastAdvertisingConfig.Builder adBuilder = new VastAdvertisingConfig.Builder();
        adBuilder.setSchedule(aTag);
        VastAdvertisingConfig ad = adBuilder.build();

        PlayerConfig.Builder configBuilder = new PlayerConfig.Builder();
        configBuilder.setPlaylist(playlist);
        configBuilder.setAdvertisingSettings(ad);
        configBuilder.setAutoStart(true);
        PlayerConfig options = configBuilder.build();

        // This first configuration has no nonce and lets playback start before the nonce result
        // arrives; NonceCallback later replaces it.
        PlayerController c = (PlayerController) player;
        c.setCurrentItem(options);

        if(streamingAnalytics == null) {
            streamingAnalytics = new StreamingAnalytics();
        }
        // Opens a fresh Comscore session each time a view is built, even when the analytics object
        // is reused from an earlier instance.
        streamingAnalytics.createPlaybackSession();

        Date currentDateTime = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = dateFormat.format(currentDateTime);
        String channel = MainActivity.titleText;

        // Content labels sent with every play in onPlay; videoId, programTitle, the date and the
        // channel title are fixed at construction.
        metadata = new HashMap<>();
        metadata.put("ns_st_ci", videoId); // Video ID
        metadata.put("ns_st_cl", "0"); // Video length in miliseconds (A numeric value should be inserted here, for example: “5693”)
        metadata.put("ns_st_pu", "Example Media"); // Video publisher or cannel
        metadata.put("ns_st_pr", programTitle); // Program Title (show or movie title)
        metadata.put("ns_st_ep", programTitle);
        metadata.put("ns_st_sn", "*null");
        metadata.put("ns_st_en", "*null");
        metadata.put("ns_st_ge", "News");
        metadata.put("ns_st_ia", "0");
        metadata.put("ns_st_ddt", date);
        metadata.put("ns_st_tdt", "*null");
        metadata.put("ns_st_st", channel);
        metadata.put("ns_st_ce", "0"); // ns_st_ce - Content End (Indicates if the played asset was viewed to its end), possible values => 0 (video content not viewed until the end)  1 (video content viewed until the end)
        metadata.put("c2", "YOUR_COMSCORE_CLIENT_ID"); // c2 - Analytics account ID, this value is stablished by Comscore for analytics accounts.
        metadata.put("c3", channel); // c3 - Site (station) ID, value related to the representation unit (publisher)
        metadata.put("c4", "live"); // c4 - Type of video, possible values => live (videos with current content showed live)  vod (videos with content which has already been presented)
        metadata.put("c6", "*null");
        metadata.put("ns_st_sta", streamState);

        // Reports a view event with the same label map before any playback callback fires.
        Analytics.notifyViewEvent(metadata);
        streamingAnalytics = streamingAnalytics;

        // Register this view for the player events it listens to.
        c.dispatchEvent(51, this);
        c.dispatchEvent(52, this);
        c.dispatchEvent(58, this);
        c.dispatchEvent(9, this);
        c.dispatchEvent(57, this);
        c.dispatchEvent(33, this);
        c.dispatchEvent(38, this);
        c.dispatchEvent(44, this);
        c.dispatchEvent(39, this);

        // The fetched token helper is paused from onPause whenever playback pauses, resumed on play.
        screenAwakeController = new ScreenAwakeController(player, ((Activity) context).getWindow());
        adContextUpdater = new AdContextUpdater(context, androidParams);

        // NonceCallback adds the player view through this reference.
        ap = this;
    }

    /**
     * Closes the shared Comscore session and stops the shared player; both are static, so this
     * acts on whichever instance was constructed last.
     */
    public static void endSession() {
        if (streamingAnalytics != null) {
            streamingAnalytics.notifyEnd();
        }

        if(player != null) {
            ((PlayerController) player).onStop();
        }
    }

    @Override
    public void onComplete(EmptyResult event) {
    }

    @Override
    public void onTime(final PairDoubleResult timeUpdate) {
        // The low value is treated as the current position in seconds; rounding makes a change of
        // one second the step that advances the counter.
        int position = (int) Math.round(timeUpdate.getLow());
        // The counter and the last position start from the first nonzero position, so a stream
        // joined at 40 s counts from 40, not from 0.
        if (secondsCounter == 0) {
            secondsCounter = position;
        }
        if (lastPosition == 0) {
            lastPosition = position;
        }
        if (lastPosition != position) {
            lastPosition = position;
            secondsCounter++;
            Log.d("Video Playback", String.format("SecondsCounter: %d, Position: %d", secondsCounter, Math.round(position)));
        }

        long i = 15L;

        // Fires when the counter is a multiple of 15, and progressTracked blocks repeats while the
        // counter stays there. For example, counter 15 sends once, counter 16 clears the flag, and
        // counter 30 sends again. A counter of 0 also passes this test.
        if(secondsCounter % i == 0 && !progressTracked) {
            EventBuilder event = new EventBuilder();
            event.set("&ec", "video_progress");
            event.set("&ea", "video_duration");
            event.set("&el", programTitle + '_' + videoId);
            event.setValue(15L);
            MainActivity.gaTracker.send(event.build());
                progressTracked = true;
                Log.d("Video Playback", "Position: 15 seconds since last tracking event");
        }

        // Allow the next 15-second event once the counter has moved past the mark.
        if(secondsCounter % i == 1) {
            progressTracked = false;
        }

        // A high value above -1 is treated as a known duration; anything else is handled as a
        // livestream in the outer else.
        if(timeUpdate.getHigh() > -1.0) {
            if(timeUpdate.getLow() > 0.0) {
                // The fraction of the duration played. For example, low 30 and high 120 give 0.25,
                // which sends the 25% event. Fractions from 0.05 up to just under 0.25 send
                // nothing.
                float progress = (float)timeUpdate.getLow()/(float)timeUpdate.getHigh();

                // Milestones are mutually exclusive by range, so a seek that skips past a range
                // never sends that range's event.
                if(progress < 0.05 && !startTracked) {
                    startTracked = true;
                    EventBuilder event = new EventBuilder();
                    event.set("&ec", "video_progress");
                    event.set("&ea", "video_start");
                    event.set("&el", programTitle + '_' + videoId);
                    event.setValue(0L);
                    MainActivity.gaTracker.send(event.build());
                }  else if(progress >= 0.25 && progress < 0.50 && !quarterTracked) {
                    quarterTracked = true;
                    EventBuilder event = new EventBuilder();
                    event.set("&ec", "video_progress");
                    event.set("&ea", "video_progress_25");
                    event.set("&el", programTitle + '_' + videoId);
                    event.setValue(25L);
                    MainActivity.gaTracker.send(event.build());
                } else if(progress >= 0.50 && progress < 0.75 && !halfTracked) {
                    halfTracked = true;
                    EventBuilder event = new EventBuilder();
                    event.set("&ec", "video_progress");
                    event.set("&ea", "video_progress_50");
                    event.set("&el", programTitle + '_' + videoId);
                    event.setValue(50L);
                    MainActivity.gaTracker.send(event.build());
                } else if(progress >= 0.75 && progress < 0.99 && !threeQuarterTracked) {
                    threeQuarterTracked = true;
                    EventBuilder event = new EventBuilder();
                    event.set("&ec", "video_progress");
                    event.set("&ea", "video_progress_75");
                    event.set("&el", programTitle + '_' + videoId);
                    event.setValue(75L);
                    MainActivity.gaTracker.send(event.build());
                }
                else if(progress >= 0.99 && !completeTracked) {
                    completeTracked = true;
                    EventBuilder event = new EventBuilder();
                    event.set("&ec", "video_progress");
                    event.set("&ea", "video_complete");
                    event.set("&el", programTitle + '_' + videoId);
                    event.setValue(100L);
                    MainActivity.gaTracker.send(event.build());
                }
            } else {
                // A known duration at position 0 still counts as a start.
                if(startTracked == false) {
                    startTracked = true;
                    EventBuilder event = new EventBuilder();
                    event.set("&ec", "video_progress");
                    event.set("&ea", "video_start");
                    event.set("&el", programTitle + '_' + videoId);
                    event.setValue(0L);
                    MainActivity.gaTracker.send(event.build());
                }

            }
        } else {
            // Livestream start runs only once: one analytics event, one Firebase event, and a
            // one-minute timer that begins the repeating duration reports.
            if(!startTracked) {
                startTracked = true;
                EventBuilder event = new EventBuilder();
                event.set("&ec", "video_progress");
                event.set("&ea", "video_livestream");
                event.set("&el", programTitle + '_' + videoId);
                event.setValue(0L);
                MainActivity.gaTracker.send(event.build());

                Bundle information = new Bundle();
                information.putString("video_type", "Livestream");
                information.putString("content_name", programTitle + "_" + videoId);
                information.putString("video_program_title", currentProgram);
                information.putString("video_is_auto_play", "false");
                analytics.logEvent("video_start", information);

                // The tick is unused; only the finish after 60 s matters, and it hands over to
                // sendDurationEvent.
                livestreamTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        sendDurationEvent();
                    }

                }.start();
            }
        }
    }

    /**
     * Logs one "video_duration" Firebase event, then schedules itself again after 60 s, so a
     * livestream produces one event per minute until releasePlayer cancels the latest timer.
     */
    public void sendDurationEvent() {
        Bundle information = new Bundle();
        information.putString("content_name", programTitle + "_" + videoId);
        information.putString("video_program_title", currentProgram);

        analytics.logEvent("video_duration", information);

        // Each call replaces durationTimer, so only the most recent timer can be cancelled from
        // releasePlayer.
        durationTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Once a second, checks whether the next program's start has been reached. If so,
                // it promotes the next title and queues a fetch; startInstant only moves forward
                // when that fetch calls parseNextStart.
                if(nextStartTime != "0" && startInstant.compareTo(Instant.now()) <= 0) {
                    currentProgram = nextProgram;
                    fetchProgramInfo();
                }
            }

            @Override
            public void onFinish() {
                sendDurationEvent();
            }

        }.start();
    }

    /**
     * Any exception from the helper is caught and dropped.
     */
    public void allowScreenOff() {
        try {
            screenAwakeController.disableKeepScreenOn();
        } catch (Exception e) {

        }
    }

    /**
     * Stops the player and cancels both timers. Any exception, including one from a timer that was
     * never created, is caught and ignored.
     */
    public void releasePlayer() {
        try {
            ((PlayerController) player).stop();
            livestreamTimer.cancel();
            durationTimer.cancel();
        } catch (Exception e) {

        }
    }

    /**
     * Posts the query as a UTF-8 JSON body with the User-Agent, api-token and
     * query-signature-token headers built by AdContextUpdater. It returns the connection with the
     * body already sent and the response not yet read.
     */
    public HttpURLConnection openApiConnection(String query) {
        try {
            URL url = new URL(AdContextUpdater.graphqlUrl());

            String apiToken = AdContextUpdater.createApiToken();
            String queryToken = AdContextUpdater.createQuerySignature(query);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
            connection.setRequestProperty("api-token", apiToken);
            connection.setRequestProperty("query-signature-token", queryToken);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // writing query on request body
            connection.getOutputStream().write(query.getBytes(StandardCharsets.UTF_8));
            connection.getOutputStream().close();
            return connection;
        } catch (IOException e) {
            Log.e("GDM", "There was an error in title refresh. IO: " + e.toString());
        } catch (Exception e) {
            Log.e("GDM", "There was an error in title refresh. Error: " + e.toString());
        }

        // Every failure above is logged and ends here, so callers receive null.
        return null;
    }

    /**
     * The work runs on the single-thread executor. The fields it writes (currentProgram,
     * nextStartTime, nextProgram, startInstant) are also read by the minute timer's callbacks.
     */
    void fetchProgramInfo() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Without a channel id no request is built.
                if (channelId == null || channelId.isEmpty()) {
                    return;
                }
                try {
                    // The channel id is inserted inside escaped quotes in the GraphQL text; the
                    // stream URL is requested with an expiry of 300.
                    String query = "{" +
                            "\"query\": \"query { liveChannel (id:\\\"" + channelId + "\\\", orEquivalent:true) { id title description callsign listImages { type url size } posterImages { type url size } isNew type status onNow { id title description episodeTitle tvRating startTime endTime duration isLooped isOffAir airDate } onNext { id title description episodeTitle tvRating startTime endTime duration isLooped isOffAir airDate } isNielsenEnabled isClosedCaptionEnabled location networkAffiliation streamUrl(expiresIn:" + 300 + ")} }\"," +
                            "\"variables\":{}" +
                            "}";
                    // A null result from openApiConnection throws a NullPointerException on the
                    // next line, which the generic catch below logs.
                    HttpURLConnection connection = openApiConnection(query);
                    InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }

                    inputStream.close();

                    // Expects data.liveChannel.onNow and onNext as objects; a missing key makes
                    // getJSONObject throw, and the fields stay unchanged.
                    JSONObject json = new JSONObject(result.toString().trim());
                    JSONObject liveChannel = json.getJSONObject("data").getJSONObject("liveChannel");
                    JSONObject onNow = liveChannel.getJSONObject("onNow");
                    JSONObject onNext = liveChannel.getJSONObject("onNext");

                    currentProgram = onNow.get("title").toString();
                    nextStartTime = onNext.get("startTime").toString();
                    nextProgram = onNext.get("title").toString();

                    // Parses the new start time so the minute timer stops fetching until the next
                    // program begins.
                    parseNextStart();

                    // The status is checked only after a body was read and parsed, so it logs
                    // non-200 responses that still returned a parsable body.
                    if (connection.getResponseCode() != 200) {
                        Log.e("GDM", "There was an error getting program title. Status Code: " + connection.getResponseCode() + " Response Message: " + connection.getResponseMessage() + " postBody: " + query);
                    }

                } catch (IOException e) {
                    Log.e("GDM", "There was an error getting program title. IO: " + e.toString());
                } catch (Exception e) {
                    Log.e("GDM", "There was an error getting program title. Error: " + e.toString());
                }
            }
        });
    }


    @Override
    public void onAdPlay(IndexedTextResult event) {
        if(streamingAnalytics != null) {
            // Set Comscore ad metadata.
            Map<String, String> forduration = new HashMap<>();
            // onAdTime stores the value as seconds and Comscore receives milliseconds; for
            // example, 30 becomes "30000". A value of 0 or below is passed through unchanged.
            String adLength = videoDuration > 0 ? String.valueOf(TimeUnit.SECONDS.toMillis(videoDuration)) : String.valueOf(videoDuration);
            forduration.put("ns_st_cl", adLength);

            AdvertisementMetadata.Builder adBuilder = new AdvertisementMetadata.Builder()
                    .customLabels(forduration);

            // Ad metadata replaces the content metadata until onPlay sets the content metadata
            // again.
            streamingAnalytics.setMetadata(adBuilder.mediaType(211).build());
            streamingAnalytics.notifyPlay();
        }
    }


    @Override
    public void onPause(RangeResult event) {
        if(streamingAnalytics != null) {
            streamingAnalytics.notifyPause();
        }
        // adContextUpdater is created in the constructor, so these calls need construction to have
        // finished.
        adContextUpdater.stopRefresh();
    }

    @Override
    public void onPlay(SimpleIntResult event) {
        if(streamingAnalytics != null) {
            ContentMetadata.Builder contentBuilder = new ContentMetadata.Builder()
                    .customLabels(metadata);
            // Content length is sent as 0, matching the "ns_st_cl" label of "0" in the map.
            contentBuilder.length(0L);

            streamingAnalytics.setMetadata(contentBuilder.mediaType(113).build());
            streamingAnalytics.notifyPlay();
        }
        // A pause stops the ad-context refresh; playing again restarts it.
        adContextUpdater.resumeRefresh();
    }

    @Override
    public void onSeek(DoubleIdResult event) {
        if(streamingAnalytics != null) {
            streamingAnalytics.notifySeekStart();
        }
    }

    @Override
    public void onAdTime(RangeDetailResult event) {
        // The low value is truncated to whole units; onAdPlay treats it as seconds.
        videoDuration = (int) event.getLow();
    }

    @Override
    public void onAdComplete(IdResult event) {
        if(streamingAnalytics != null) {
            streamingAnalytics.notifyEnd();
        }
    }

    /**
     * Turns the current nextStartTime into startInstant; it throws DateTimeParseException when the
     * text is not an ISO zoned date-time, and fetchProgramInfo's catch logs that.
     */
    public void parseNextStart() {
       final DateTimeFormatter isoFormatter = DateTimeFormatter.ISO_ZONED_DATE_TIME;
       startInstant = isoFormatter.parse(nextStartTime, Instant::from);
    }

    @Override
    public void onAdPause(TextIntResult event) {
        if(streamingAnalytics != null) {
            streamingAnalytics.notifyPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape orientation turns fullscreen on, and any other orientation turns it off.
        if (player != null) {
            boolean isFullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            ((PlayerController) player).setFullscreen(isFullscreen, true);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handles the nonce load outcome. Both paths rebuild the player configuration and add the
     * player view, so the view appears only after the load settles.
     */
    private class NonceCallback
            implements OnSuccessListener, OnFailureListener {

        NonceCallback() {}

        @Override
        public void onSuccess(Object result) {
            // The result is cast to NonceManager; the returned nonce is appended as "u_paln" to
            // both the stream URL and the VAST tag.
            NonceManager nonceManager = (NonceManager) result;
            String nonce = nonceManager.getNonce();
            String vastTag = dataSource.get("streamUrl").toString() + "&u_paln=" + nonce;
            PlaylistItem.PlaylistItemBuilder itemBuilder = new PlaylistItem.PlaylistItemBuilder();
            itemBuilder.setFile(vastTag);
            itemBuilder.setMediaId("9u9u90sd");
            PlaylistItem item = itemBuilder.build();
            ArrayList<PlaylistItem> playlist = new ArrayList<>();
            playlist.add(item);

            Random rand = new Random();
            int timeStamp = 111111 + rand.nextInt(888888);
            // A fresh six-digit timestamp is drawn here, so the tag differs from the one built in
            // the constructor.
            String updateVast = androidParams.get("vastTag").toString().replace("[timestamp]", Integer.toString(timeStamp)) + "&u_paln=" + nonce;

            LinkedList<VastTag> aTag = new LinkedList<>();
            VastTag.VastTagBuilder tagBuilder = new VastTag.VastTagBuilder();
            tagBuilder.setUrl(updateVast);
            aTag.add(tagBuilder.build());

            VastAdvertisingConfig.Builder adBuilder = new VastAdvertisingConfig.Builder();
            adBuilder.setSchedule(aTag);
            VastAdvertisingConfig ad = adBuilder.build();

            PlayerConfig.Builder configBuilder = new PlayerConfig.Builder();
            configBuilder.setPlaylist(playlist);
            configBuilder.setAdvertisingSettings(ad);
            configBuilder.setAutoStart(true);
            PlayerConfig options = configBuilder.build();
            PlayerController c = (PlayerController) player;
            c.setCurrentItem(options);
            // Adds the player view to this layout through ap; a second call on the same instance
            // would try to add the same child again.
            ap.addView(playerView);
        }

        @Override
        public void onFailure(Exception e) {
            // Without a nonce, the configuration is rebuilt exactly as in the constructor, with a
            // new timestamp drawn for the VAST tag.
            PlaylistItem.PlaylistItemBuilder itemBuilder = new PlaylistItem.PlaylistItemBuilder();
            itemBuilder.setFile(dataSource.get("streamUrl").toString());
            itemBuilder.setMediaId("9u9u90sd");
            PlaylistItem item = itemBuilder.build();
            ArrayList<PlaylistItem> playlist = new ArrayList<>();
            playlist.add(item);

            Random rand = new Random();
            int timeStamp = 111111 + rand.nextInt(888888);
            String updateVast = androidParams.get("vastTag").toString().replace("[timestamp]", Integer.toString(timeStamp));
            LinkedList<VastTag> aTag = new LinkedList<>();
            VastTag.VastTagBuilder tagBuilder = new VastTag.VastTagBuilder();
            tagBuilder.setUrl(updateVast);
            aTag.add(tagBuilder.build());

            VastAdvertisingConfig.Builder adBuilder = new VastAdvertisingConfig.Builder();
            adBuilder.setSchedule(aTag);
            VastAdvertisingConfig ad = adBuilder.build();

            PlayerConfig.Builder configBuilder = new PlayerConfig.Builder();
            configBuilder.setPlaylist(playlist);
            configBuilder.setAdvertisingSettings(ad);
            configBuilder.setAutoStart(true);
            PlayerConfig options = configBuilder.build();

            PlayerController c = (PlayerController) player;
            c.setCurrentItem(options);
            ap.addView(playerView);
        }
    }
}
