/*
 * A result that keeps the host and an id from its long positional argument list.
 */
package app.result;

import java.util.ArrayList;

import app.serialization.AdScheduleInfo;

import player.state.ControllerHost;

public class DetailedConfigResult extends BaseResult {
    private final int id;

    /**
     * getId returns the parameter named id, not the first int parameter, index. Because many
     * parameters share types, only their order decides which value lands in id.
     */
    public DetailedConfigResult(ControllerHost host, int index, String title, String description, String image, String link, String thumbnail, int width, int height, int count, int rating, String extra, int id, AdScheduleInfo utils, String name, String tags, String lang, String server, String cat, Boolean adult, int year, String url, String ext, Boolean featured, String[] episodeRange, media.MediaFile file, boolean hd, String sourceName, String[] series, String type, ArrayList comments, String platform, String source, String server2, String player, String network) {
        super(host);
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
