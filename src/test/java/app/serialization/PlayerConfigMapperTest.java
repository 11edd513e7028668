/*
 * Exercises the player config mapper from AdBreakParser in both directions. A JSON object with a
 * playlist, ads, related feed and UI settings is parsed into a PlayerConfig, checked field by
 * field, written back to JSON, and compared again after JSON and Parcel round trips. Further tests
 * cover the other shapes the parser accepts, a top-level file and a bare sources array, and inputs
 * it rejects, where one bad value voids either the whole config or just one item. The fixtures use
 * single-quoted JSON, which org.json accepts.
 */
package app.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.captions.CaptionTrack;
import app.playlist.PlaylistItem;
import app.playlist.Track;

import captions.VastAdvertisingConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import player.config.PlayerConfig;
import player.state.UiComponent;
import vast.VastTag;
import videoads.VideoAdRequest;

@RunWith(RobolectricTestRunner.class)
public class PlayerConfigMapperTest {

    /**
     * playbackRates mixes a string with a rate of 8 that the parser drops, and related.file
     * carries a MEDIAID placeholder. The first item fills sources, tracks, a two-tag ad schedule,
     * DAI settings and HTTP headers, while the second item is minimal.
     */
    private static final String CONFIG = "{'mute':true,'autostart':false,'repeat':true,'nextupoffset':'25%',"
            + "'stretching':'fill','preload':'none','playlistIndex':1,'playbackRates':[0.5,'1',8,2],"
            + "'related':{'file':'https://feed.test/related/MEDIAID.json','oncomplete':'autoplay','autoplaytimer':5},"
            + "'sharing':{'link':'https://share.test','sites':['email']},"
            + "'uiConfig':{'NEXT_UP':false},"
            + "'advertising':{'client':'vast','skipLabel':'Skip','schedule':[{'offset':'pre','tag':'https://ads.test/pre'}]},"
            + "'playlist':[{'title':'First','description':'One','file':'https://media.test/1.m3u8','image':'https://img.test/1.jpg',"
            + "  'mediaid':'m1','feedid':'f1','starttime':2.5,'duration':60,"
            + "  'sources':[{'file':'https://media.test/1.mpd','label':'HD','default':true}],"
            + "  'tracks':[{'file':'https://media.test/1.vtt','kind':'thumbnails','label':'thumbs'}],"
            + "  'adschedule':[{'offset':'10','tag':['https://ads.test/a','https://ads.test/b']}],"
            + "  'imaDaiSettings':{'assetKey':'key1','streamType':'DASH'},"
            + "  'httpheaders':{'X-Token':'t'}},"
            + " {'title':'Second','file':'https://media.test/2.mp4','mediaid':'m2'}]}";

    /**
     * Returns null rather than throwing for a rejected config, which malformedValuesAreRejected
     * relies on.
     */
    private static PlayerConfig parse(String json) throws Exception {
        return AdBreakParser.playerConfigMapper().fromJson(new JSONObject(json));
    }

    private static String toJson(PlayerConfig config) {
        return AdBreakParser.playerConfigMapper().toJson(config).toString();
    }

    @Test
    public void playerConfigWithPlaylistParsesAndRoundTrips() throws Exception {
        PlayerConfig config = parse(CONFIG);

        List<PlaylistItem> playlist = config.playlist;
        assertEquals(2, playlist.size());
        PlaylistItem first = playlist.get(0);
        assertEquals("First", first.title);
        assertEquals("One", first.description);
        assertEquals("https://media.test/1.m3u8", first.file);
        assertEquals("https://img.test/1.jpg", first.image);
        assertEquals("m1", first.mediaId);
        // index reads back the item's duration of 60.
        assertEquals(60, (int) first.index);
        // HTTP headers are stored in metadata under their header names.
        assertEquals("t", first.metadata.get("X-Token"));
        Track source = (Track) first.sources.get(0);
        // A source's file reads back through getName and its type through getCount. The .mpd file
        // gives DASH.
        assertEquals("https://media.test/1.mpd", source.getName());
        assertEquals(kinds.SourceType.DASH, source.getCount());
        CaptionTrack thumbs = (CaptionTrack) first.getTracks().get(0);
        assertEquals(app.tracks.TrackKind.THUMBNAILS, thumbs.getKind());
        // The item's adschedule is read back from captions. The offset stays the string "10" and
        // both tags are kept.
        VastTag adBreak = (VastTag) first.captions.get(0);
        assertEquals("10", adBreak.getOffset());
        assertEquals(2, adBreak.getTagUrls().size());
        // adSchedule holds the DAI settings, with streamType DASH mapped to the request's enum.
        assertEquals(VideoAdRequest.StreamType.DASH, first.adSchedule.getStreamType());

        assertTrue(config.isMuteOnStart());
        // nextupoffset "25%" gives 25 once the percent sign is removed.
        assertEquals(25, (int) config.maxWidth);
        // The string '1' becomes 1.0 and 8 is dropped, while the other rates keep their order.
        assertArrayEquals(new double[]{0.5, 1.0, 2}, config.getPlaybackRates(), 0);
        // "MEDIAID" in the related feed URL is the media id of the last playlist item.
        assertEquals("https://feed.test/related/m2.json", config.nextUp.mediaFile);
        // uiConfig NEXT_UP false takes that component out of the visible set.
        assertTrue(!config.controls.getVisibleComponents().contains(UiComponent.NEXT_UP));
        assertEquals("Skip", ((VastAdvertisingConfig) config.advertisingSettings).getSkipLabel());

        // The page gets each item under the keys fromJson reads.
        JSONObject firstJson = AdBreakParser.getPlaylistItemMapper().toJson(first);
        assertEquals("https://media.test/1.m3u8", firstJson.getString("file"));
        assertEquals("https://img.test/1.jpg", firstJson.getString("image"));
        assertEquals("m1", firstJson.getString("mediaid"));
        // Both tags come back as an array under tag, in their input order.
        assertEquals("https://ads.test/b", firstJson.getJSONArray("adschedule").getJSONObject(0).getJSONArray("tag").get(1));
        assertEquals("key1", firstJson.getJSONObject("imaDaiSettings").getString("assetKey"));

        // JSON and Parcel round trips give the same config.
        String json = toJson(config);
        // Parsing the emitted JSON and emitting it again gives the identical string, so a second
        // pass neither loses nor changes a key.
        assertEquals(json, toJson(AdBreakParser.playerConfigMapper().fromJson(new JSONObject(json))));
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // The read position must go back to 0 before CREATOR reads what was just written.
        parcel.setDataPosition(0);
        PlayerConfig copy = (PlayerConfig) PlayerConfig.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The parcelled copy must serialize to the same JSON as the original.
        assertEquals(json, toJson(copy));
    }

    @Test
    public void topLevelFileBecomesOneItemPlaylist() throws Exception {
        // Even without a title, the top-level file and image appear as the first playlist entry in
        // the emitted JSON.
        PlayerConfig config = parse("{'file':'https://media.test/a.mp4','image':'https://img.test/a.jpg'}");
        JSONObject item = AdBreakParser.playerConfigMapper().toJson(config).getJSONArray("playlist").getJSONObject(0);
        assertEquals("https://media.test/a.mp4", item.getString("file"));
        assertEquals("https://img.test/a.jpg", item.getString("image"));

        // With a title the top-level object itself is the item.
        config = parse("{'file':'https://media.test/b.mp4','title':'B','image':'https://img.test/b.jpg'}");
        PlaylistItem only = (PlaylistItem) config.playlist.get(0);
        assertEquals("B", only.title);
        assertEquals("https://media.test/b.mp4", only.file);
        assertEquals("https://img.test/b.jpg", only.image);

        // A bare "sources" array becomes a one-item playlist.
        config = parse("{'sources':[{'file':'https://media.test/c.m3u8'}]}");
        // An .m3u8 file gives HLS.
        Track source = (Track) ((PlaylistItem) config.playlist.get(0)).sources.get(0);
        assertEquals(kinds.SourceType.HLS, source.getCount());

        // DAI advertising stays off the page's config.
        PlayerConfig dai = new PlayerConfig.Builder().setAdvertisingSettings(new app.imasource.ImaPlayerSource(null)).build();
        // A config whose advertising is an ImaPlayerSource emits no advertising key at all.
        assertTrue(AdBreakParser.playerConfigMapper().toJson(dai).isNull("advertising"));
    }

    @Test
    public void malformedValuesAreRejected() throws Exception {
        // A mistyped boolean makes the whole config null.
        assertNull(parse("{'mute':'yes'}"));
        // A source without "file" drops its item only.
        PlayerConfig config = parse("{'playlist':[{'sources':[{'label':'no file'}]},{'file':'https://media.test/ok.mp4'}]}");
        assertEquals(1, config.playlist.size());
        assertEquals("https://media.test/ok.mp4", ((PlaylistItem) config.playlist.get(0)).file);
        // A DAI request needs an asset key or a video id with its CMS id.
        JSONArray items = new JSONArray("[{'file':'x','imaDaiSettings':{'videoId':'v'}}]");
        // The only item has a videoId alone, so the array yields no items at all.
        assertEquals(0, AdBreakParser.getPlaylistItemMapper().fromJsonArray(items).size());
    }
}
