/*
 * Loads preview thumbnails for the current playlist item. On each PLAYLIST_ITEM event it fetches
 * the WebVTT file of every track with kind 3, parses it into cues, then downloads each distinct
 * image those cues name. getThumbnail maps a playback time to the first covering cue whose image
 * has arrived, cropping it when the cue has a rectangle. The cue list and bitmap map are filled by
 * asynchronous Volley callbacks, so a time can return null until its image loads.
 */
package player.subtitles;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.dispatch.PlaylistEventDispatcher;

import player.events.PlaylistEvent;

import app.playersetup.EmptyMarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.result.IndexedProviderResult;

import listeners.PlaylistItemListener;

import app.captions.CaptionTrack;

public final class ThumbnailTrack implements PlaylistItemListener {
    /**
     * Last thumbnail track URL seen; parseVtt resolves relative image names against it and the
     * error log reports it.
     */
    private String webVttUrl;
    private HashMap bitmaps = new HashMap();
    private List cues = new ArrayList();
    private final Context context;
    
    /**
     * Keyed by image URL, the same string a cue holds in ThumbnailCue.url.
     */
    public static void putThumbnail(ThumbnailTrack track, String url, Bitmap bitmap) {
        track.bitmaps.put(url, bitmap);
    }
    
    public ThumbnailTrack(Context context, PlaylistEventDispatcher dispatcher, EmptyMarker emptyMarker, WebVttParser webVttParser) {
        this.context = context;
        dispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }
    
    /**
     * Cues are scanned in list order, so among overlapping cues the earliest with a loaded image
     * wins. Both bounds are inclusive, so time 5.0 matches a cue spanning 0 to 5. Returns null
     * when nothing matches or the crop falls outside the bitmap.
     */
    public final Bitmap getThumbnail(double time) {
        ThumbnailCue result = null;
        for (ThumbnailCue cue : (List<ThumbnailCue>) cues) {
            if (!(time >= cue.start)) {
                continue;
            }
            if (!(time <= cue.end)) {
                continue;
            }
            if (!(bitmaps.containsKey(cue.url))) {
                continue;
            }
            result = cue;
            break;
        }
        if (result == null) {
            return null;
        }
        
        Bitmap thumb = (Bitmap)bitmaps.get(result.url);
        CropRect crop = result.crop;
        if (crop != null) {
            if (!fitsInside(crop, thumb)) {
                return null;
            }
            thumb = Bitmap.createBitmap(thumb, crop.left, crop.top, crop.width, crop.height);
        }
        return thumb;
    }
    
    /**
     * Subtracting instead of adding keeps large ints from overflowing. For example, a
     * 100-pixel-wide bitmap accepts left 60 with width 40 but rejects left 61.
     */
    private static boolean fitsInside(CropRect crop, Bitmap bitmap) {
        return crop.left >= 0 && crop.top >= 0 && crop.width > 0 && crop.height > 0
                && crop.left <= bitmap.getWidth() - crop.width
                && crop.top <= bitmap.getHeight() - crop.height;
    }
    
    @Override
    public final void onPlaylistItem(IndexedProviderResult indexedProviderResult) {
        List tracks = indexedProviderResult.getCurrentItem().getTracks();
        // Only bitmaps are cleared here; the previous item's cues stay until the new VTT text is
        // parsed.
        bitmaps.clear();
        for (CaptionTrack track : (List<CaptionTrack>) tracks) {
            // kind 3 is the thumbnail track
            if (track.getKind() == 3) {
                webVttUrl = track.getId();
                RequestQueue queue = Volley.newRequestQueue(this.context);
                String url = webVttUrl;
                queue.add(new StringRequest(Request.Method.GET, url, this::parseVtt, error -> onVttLoadError()));
            }
        }
    }
    
    public final void onVttLoadError() {
        Log.e("JWPlayer", "Error loading webVttData for: " + webVttUrl);
    }
    
    public final void parseVtt(String vttData) {
        // Removing repeated URLs first means a sprite shared by many cues is requested once.
        String url = webVttUrl;
        ArrayList cues = new ArrayList();
        WebVttParser.parseCues(vttData, url, cues);
        this.cues = cues;
        
        ArrayList urls = new ArrayList();
        for (ThumbnailCue cue : (List<ThumbnailCue>) this.cues) {
            if (!urls.contains(cue.url)) {
                urls.add(cue.url);
            }
        }
        
        for (String imageUrl : (ArrayList<String>) urls) {
            Volley.newRequestQueue(this.context).add(new ImageRequest(imageUrl, bitmap -> putThumbnail(this, imageUrl, bitmap), 0, 0, ImageView.ScaleType.CENTER, null, error -> Log.e("JWPlayer", "Error loading thumbnail image: " + imageUrl)));
        }
    }
}
