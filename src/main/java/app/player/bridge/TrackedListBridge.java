/*
 * Bridges quality-level events and fills in missing level indexes before they reach the
 * dispatchers. Each listed track without an index is looked up by bitrate in the track options and
 * replaced in the result's list.
 */
package app.player.bridge;

import app.ads.parse.CommandParser;
import app.dispatch.EventDispatcher;
import app.player3.TrackOptions;
import app.player3.TrackOptionsManager;
import app.result.BaseResult;
import app.result.ListCountResult;
import player.events.LevelsEvent;

import android.os.Handler;
import android.webkit.WebView;

import java.util.List;

import app.quality.TrackOption;

public final class TrackedListBridge extends EventBridge {

    /**
     * Set after construction; while it is null, results pass through without rewriting. It must be
     * a TrackOptionsManager, as notifyListeners casts it.
     */
    public TrackOptions trackOptions;

    public TrackedListBridge(Handler callbackHandler, Handler handler, WebView webView,
                             String bridgeName, CommandParser actionCreator,
                             EventDispatcher[] eventDispatchers) {
        super(callbackHandler, handler, webView, bridgeName, LevelsEvent.class, actionCreator, eventDispatchers);
    }

    @Override
    protected final void notifyListeners(Enum type, BaseResult result) {
        LevelsEvent event = (LevelsEvent)type;
        // Entries without a level index get one from the track options
        if (result instanceof ListCountResult && trackOptions != null) {
            ListCountResult levelsResult = (ListCountResult) result;
            for (int i = 0; i < levelsResult.getEntries().size(); i++) {
                TrackOption track = (TrackOption) levelsResult.getEntries().get(i);
                // -1 marks a missing index. For example, a track at bitrate 800000 gets
                // getTrackIndex(800000) as its index, and a rebuilt option replaces it at the same
                // position, so the result's own list is changed.
                if (track.getLevelIndex() == -1) {
                    int bitrateValue = track.getBitrate();
                    int newIndex = ((TrackOptionsManager)trackOptions).getTrackIndex(bitrateValue);
                    List levels = levelsResult.getEntries();
                    TrackOption.Builder builder = new TrackOption.Builder(track);
                    builder.setLevelIndex(newIndex);
                    levels.set(i, builder.build());
                }
            }
        }

        super.notifyListeners(event, result);
    }
}
