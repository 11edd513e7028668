/*
 * Tracks playlist progress and supplies related content once a playlist runs out. After initialize
 * subscribes it to error and playlist events, each item change records the item's key as seen and
 * announces the next playlist item to listeners. It also starts a feed fetch whenever no feed is
 * marked as loading, and RelatedLoader parses the response and calls updateItems. Reaching the
 * last item switches to discovery mode through loadPlaylist, which drops seen items and sends the
 * rest to the player and listeners. The report methods build JSON payloads from shared state
 * (feedData, feedUrl, mode, reason, feedShownId) and send them through the analytics bridge.
 */
package app.related;

import listeners.PlaylistItemListener;
import listeners.PlaylistLoadedListener;
import listeners.ErrorListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;

import app.events.RelatedFeedEvent;
import app.events.RelatedItemEvent;

import app.player.bridge.ErrorReportBridge;
import player.config.NextUpConfig;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import app.playersetup.EmptyMarker;

import app.playlist.PlaylistItem;

import app.result.ErrorResult;
import app.result.IndexedProviderResult;
import app.result.ItemListResult;

import app.serialization.AdBreakParser;
import app.serialization.PlaylistItemMapper;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedFeedController implements RelatedFeedHost, PlaylistItemListener, PlaylistLoadedListener, ErrorListener {
    private final Context context;
    /**
     * Last feed response as JSON, or for XML feeds a wrapper built by RelatedLoader; it is copied
     * into the report payloads.
     */
    public JSONObject feedData;
    /**
     * URL of the last requested feed, set by initialize and by each loadFile and sent as feed or
     * relatedFile in reports.
     */
    public String feedUrl;
    private final PlaybackEventDispatcher eventBus;
    private final PlaylistEventDispatcher playlistEvents;
    private ErrorReportBridge errorReporter;
    public RelatedAnalytics analytics;
    public NextUpConfig mediaItem;
    /**
     * Set when the last playlist item is reached with no feed load pending, so the next
     * updateItems turns the fetched items straight into the playlist.
     */
    private boolean playlistDone;
    /**
     * True from loadFile until onPlaylistLoaded; while it is true, item changes start no new
     * fetch.
     */
    private boolean isLoadingFile;
    /**
     * Either "playlist", where the next item comes from the loaded playlist, or "discovery", where
     * items come from the related feed.
     */
    public String mode;
    /**
     * Each loop over this list casts its elements to ItemListener, so only ItemListener instances
     * belong here.
     */
    public final List listeners;
    public PlaylistItem currentItem;
    /**
     * Must be set by onPlaylistLoaded before any onPlaylistItem call, which reads its size outside
     * the try block.
     */
    private List playlistItems;
    private RelatedLoader loader;
    /**
     * Empty until reportFeedShown creates an id; reportOpenState clears it again on close.
     */
    public String feedShownId = "";
    private String reason;
    private String sourceUrl;
    public List relatedItems = new ArrayList();
    /**
     * Keys of items already played (mediaId, else file); filterSeen reads them and clears them
     * once every offered item has been seen.
     */
    private final Set seenIds = new HashSet();

    // Drops items that were already played; when nothing is left, forgets them and keeps the full list.
    private List filterSeen(List items) {
        if (items != null && !seenIds.isEmpty()) {
            List<PlaylistItem> result = new ArrayList<>();
            for (PlaylistItem item : (List<PlaylistItem>) items) {
                // An item's key is mediaId when non-null, otherwise file; this matches the key
                // recorded in onPlaylistItemChanged.
                if (item.mediaId != null && !seenIds.contains(item.mediaId) || item.mediaId == null && !seenIds.contains(item.file)) {
                    result.add(item);
                }
            }
            // Example: with seen {a}, items [a, b] give [b], but items [a] give an empty result,
            // so seenIds is cleared and [a] comes back.
            if (result.isEmpty()) {
                seenIds.clear();
                return items;
            }
            return result;
        }
        return items;
    }

    private void loadFile(String file) {
        feedUrl = file;
        isLoadingFile = true;
        // A fresh queue per request; each RelatedLoader callback stops it once the response or
        // error is handled.
        RequestQueue networkQueue = Volley.newRequestQueue(context);
        // The extension is everything from the last dot, so "feed.xml?v=2" gives ".xml?v=2", which
        // still counts as XML, while "feed.json" takes the JSON branch.
        String extension = file.contains(".") ? file.substring(file.lastIndexOf(".")) : null;
        // XML feeds are fetched as text and parsed with SAX; anything else is requested as JSON.
        if (file.contains(".") && extension.contains(".xml")) {
            RelatedLoader relatedLoader = loader;
            // Request method 0 is Volley's GET.
            networkQueue.add(new StringRequest(0, file, response -> RelatedLoader.applyFeedXml(relatedLoader, networkQueue, response), error -> RelatedLoader.onFeedFailure(relatedLoader, networkQueue, error)));
        } else {
            RelatedLoader relatedLoader2 = loader;
            networkQueue.add(new JsonObjectRequest(0, file, null, response -> RelatedLoader.applyFeedJson(relatedLoader2, networkQueue, response), error -> RelatedLoader.onFeedFailureRetry(relatedLoader2, networkQueue, error)));
        }
    }

    public final void initialize(NextUpConfig nextUpConfig) {
        // The player is told related support is ready before any listeners are attached.
        analytics.bridge.triggerRelatedReady();
        mediaItem = nextUpConfig;
        feedUrl = sourceUrl = nextUpConfig.mediaFile;
        // Removing each listener before adding it keeps repeated initialize calls from registering
        // this controller twice.
        eventBus.removeListener(PlaybackEvent.ERROR, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        eventBus.addListener(PlaybackEvent.ERROR, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        // A new configuration starts with no pending switch to the related playlist.
        playlistDone = false;
    }

    @Override
    public final void onPlaylistItem(IndexedProviderResult playlistItem) {
        // Records the same key filterSeen checks: mediaId when present, otherwise file.
        if (playlistItem.getCurrentItem().mediaId != null) {
            seenIds.add(playlistItem.getCurrentItem().mediaId);
        } else {
            seenIds.add(playlistItem.getCurrentItem().file);
        }
        // If the item has no mediaType and no mediaItem is configured, there is no feed source, so
        // nothing beyond the seen-tracking runs.
        if (playlistItem.getCurrentItem().mediaType != null || this.mediaItem != null) {
            String mediaType = playlistItem.getCurrentItem().mediaType;
            if (mediaType == null) {
                // The item's own mediaType, when set, wins over the configured mediaFile as the
                // feed URL.
                mediaType = this.mediaItem.mediaFile;
            }
            // On the last index, a load already in flight means relatedItems is used at once;
            // otherwise playlistDone defers the switch until the fetch below returns.
            if (playlistItem.getIndex() == this.playlistItems.size() - 1) {
                if (this.isLoadingFile) {
                    loadPlaylist(this.relatedItems);
                } else {
                    this.playlistDone = true;
                }
            } else {
                try {
                    // For index 2 in a five-entry playlist this announces entry 3. Any exception
                    // from the lookup or from a listener is swallowed, so the fetch below still
                    // runs.
                    currentItem = (PlaylistItem) this.playlistItems.get(playlistItem.getIndex() + 1);
                    mode = "playlist";
                    RelatedItemEvent itemEvent = new RelatedItemEvent(currentItem, mode);
                    for (ItemListener listener : (List<ItemListener>) this.listeners) {
                        listener.onItem(itemEvent);
                    }
                } catch (Exception ignored) {
                }
            }
            if (!isLoadingFile) {
                if (mediaType != null && !mediaType.isEmpty()) {
                    // A value starting with two slashes gets the https: scheme prepended before it
                    // is fetched.
                    if (mediaType.startsWith("//")) {
                        mediaType = "https:".concat(mediaType);
                    }
                    loadFile(mediaType);
                } else if (sourceUrl != null && !sourceUrl.isEmpty()) {
                    String url = sourceUrl;
                    if (url.startsWith("//")) {
                        url = "https:".concat(url);
                    }
                    loadFile(url);
                } else {
                    // With no URL at all, only a warning is raised and no request is made.
                    loader.errorReporter.warn("Related file URI unavailable");
                }
            }
        }
    }

    /**
     * Reports a click on a related item. reason and feedShownId are whatever the last
     * reportFeedShown stored, or a null reason and empty id if it never ran.
     */
    public final void reportFeedClick(String sui, int page, List items, PlaylistItem playlistItem, boolean viewable) {
        RelatedAnalytics analytics = this.analytics;
        String reason = this.reason;
        String mode = this.mode;
        JSONObject json = this.feedData;
        String file = this.feedUrl;
        String sessionId = this.feedShownId;

        JSONObject payload = new JSONObject();
        PlaylistItemMapper mapper = AdBreakParser.getPlaylistItemMapper();
        try {
            payload.put("mode", mode);
            payload.put("feedData", json);
            payload.put("feedShownId", sessionId);
            payload.put("itemsShown", mapper.toJsonArray(items));
            payload.put("page", page);
            payload.put("reason", reason);
            payload.put("ui", sui);
            payload.put("viewable", viewable);
            payload.put("target", mapper.toJson(playlistItem));
            // The index is 1-based: the third shown item gives 3, and an item not in the list
            // gives -1 + 1 = 0.
            payload.put("index", items.indexOf(playlistItem) + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adds relatedFile (the feed URL) and onclick=play before the payload is serialized.
        String sPayload = RelatedAnalytics.buildPlayPayload(payload, file);
        analytics.bridge.triggerRelatedEvent("feedClick", sPayload);
    }

    public final void reportFeedShown(String reason, String sui, int page, List items, boolean viewable, int timer) {
        this.reason = reason;
        // A UUID without its four dashes is 32 hex characters; the first 12 become the id that
        // later click and open events reuse.
        this.feedShownId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12);
        RelatedAnalytics analytics = this.analytics;
        String sReason = this.reason;
        String mode = this.mode;
        JSONObject feedData = this.feedData;
        String url = this.feedUrl;
        String sFeedShownId = this.feedShownId;
        PlaylistItemMapper mapper = AdBreakParser.getPlaylistItemMapper();
        JSONObject payload = new JSONObject();
        try {
            payload.put("mode", mode);
            payload.put("feedData", feedData);
            payload.put("feedShownId", sFeedShownId);
            payload.put("itemsShown", mapper.toJsonArray(items));
            payload.put("page", page);
            payload.put("reason", sReason);
            payload.put("autoTimer", timer);
            payload.put("ui", sui);
            payload.put("viewable", viewable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sPayload = RelatedAnalytics.buildPlayPayload(payload, url);
        analytics.bridge.triggerRelatedEvent("feedShown", sPayload);
    }

    public final void reportOpenState(boolean open, String state) {
        boolean autoplay;
        // autoplay is true only when onCompleteAction equals "autoplay"; a missing mediaItem or a
        // null action counts as false.
        if (this.mediaItem == null) {
            autoplay = false;
        } else {
            String ended = this.mediaItem.onCompleteAction;
            if (ended == null) {
                ended = "none";
            }
            autoplay = ended.equals("autoplay");
        }
        if (!open) {
            // Closing ends the shown session, so clicks report an empty feedShownId until
            // reportFeedShown runs again.
            this.feedShownId = "";
        }
        RelatedAnalytics relatedAnalytics = this.analytics;
        List items = this.relatedItems;
        JSONObject feedJson = this.feedData;
        String url = this.feedUrl;
        JSONObject payload = new JSONObject();
        try {
            payload.put("visible", open);
            payload.put("method", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Feed details are attached only when opening; a close event carries visible and method
        // plus what buildPlayPayload adds.
        if (open) {
            PlaylistItemMapper mapper = AdBreakParser.getPlaylistItemMapper();
            try {
                payload.put("feed", url);
                payload.put("items", mapper.toJsonArray(items));
                payload.put("autoplay", autoplay);
                payload.put("feedData", feedJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String sPayload = RelatedAnalytics.buildPlayPayload(payload, url);
        // The flag picks the event name: true gives "open", false gives "close".
        String stateName = open ? "open" : "close";
        relatedAnalytics.bridge.triggerRelatedEvent(stateName, sPayload);
    }

    public RelatedFeedController(Context context, PlaybackEventDispatcher errorEventDispatcher, PlaylistEventDispatcher configEventDispatcher, ErrorReportBridge errorReportBridge, RelatedAnalytics relatedAnalytics, EmptyMarker emptyMarker) {
        this.context = context;
        eventBus = errorEventDispatcher;
        playlistEvents = configEventDispatcher;
        errorReporter = errorReportBridge;
        analytics = relatedAnalytics;
        listeners = new ArrayList();
        mode = "playlist";
        playlistDone = false;
        isLoadingFile = false;
        // The loader keeps this controller as its host and casts back to it when a feed arrives.
        loader = new RelatedLoader(this, errorReporter);
    }

    public final void updateItems(List items) {
        // Once the playlist has ended, fetched items replace it at once instead of being offered
        // as a feed.
        if (this.playlistDone) {
            loadPlaylist(items);
            return;
        }
        List list = this.relatedItems;
        if (list != null) {
            list.clear();
        }
        this.relatedItems.addAll(items);
        // filterSeen returns either a new list or the argument itself, so relatedItems may end up
        // being the caller's list.
        this.relatedItems = filterSeen(items);
        RelatedFeedEvent feedEvent = new RelatedFeedEvent(this.relatedItems);
        for (ItemListener listener : (List<ItemListener>) this.listeners) {
            // Only PlaylistListener instances receive onFeed; plain ItemListeners are skipped.
            if (listener instanceof PlaylistListener) {
                ((PlaylistListener) listener).onFeed(feedEvent);
            }
        }
    }

    @Override
    public final void onPlaylistLoaded(ItemListResult itemsLoaded) {
        // Clearing isLoadingFile lets the next item change start a new feed fetch.
        this.playlistItems = itemsLoaded.getItems();
        this.isLoadingFile = false;
    }

    @Override
    public final void onError(ErrorResult errorResult) {
        // After a playback error the controller stops reacting to events until initialize
        // subscribes it again.
        this.eventBus.removeListener(PlaybackEvent.ERROR, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
    }

    public final void loadPlaylist(List list) {
        List filtered = filterSeen(list);
        this.relatedItems = filtered;
        // filterSeen never turns a non-empty list into an empty one, so this warning fires only
        // for a null or empty input.
        if (filtered == null || filtered.size() <= 0) {
            this.loader.errorReporter.warnWithCode("Error code: 302602 Related playlist returned is empty", 302602);
            return;
        }
        // The first remaining item becomes current, and the mode switches to discovery.
        this.currentItem = (PlaylistItem) this.relatedItems.get(0);
        this.mode = "discovery";
        RelatedItemEvent itemEvent = new RelatedItemEvent(this.currentItem, this.mode);
        RelatedFeedEvent feedEvent = new RelatedFeedEvent(this.relatedItems);
        RelatedAnalytics analytics = this.analytics;
        List<PlaylistItem> items = this.relatedItems;
        JSONObject feedJson = this.feedData;

        JSONObject payload = new JSONObject();
        PlaylistItemMapper mapper = AdBreakParser.getPlaylistItemMapper();
        try {
            payload.put("playlist", mapper.toJsonArray(items));
            payload.put("feedData", feedJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing null leaves out relatedFile; onclick=play is still added.
        String sPayload = RelatedAnalytics.buildPlayPayload(payload, null);
        analytics.bridge.triggerRelatedEvent("playlist", sPayload);
        for (ItemListener itemListener : (List<ItemListener>) this.listeners) {
            // Each listener gets the whole playlist before the current item.
            itemListener.onPlaylist(feedEvent);
            itemListener.onItem(itemEvent);
        }
    }

    /**
     * Callbacks for a new current item and for a related playlist that replaces the current one.
     */
    public interface ItemListener {
        void onItem(RelatedItemEvent relatedItem);

        void onPlaylist(RelatedFeedEvent relatedFeedUpdate);
    }

    /**
     * Adds onFeed, which updateItems calls when fetched items are offered without replacing the
     * playlist.
     */
    public interface PlaylistListener extends ItemListener {
        void onFeed(RelatedFeedEvent relatedFeedUpdate);
    }
}
