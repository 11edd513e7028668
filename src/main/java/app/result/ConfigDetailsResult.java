/*
 * A result built from a long positional argument list. It keeps id, position, subtitle,
 * description, width, height, tags, rating, and the value passed as uri, which it exposes as the
 * title.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class ConfigDetailsResult extends BaseResult {
    private final int id;
    private final String title;
    private final String subtitle;
    private final String description;
    private final int width;
    private final int height;
    /**
     * Stored by reference, so getTags returns the same List object that was passed in, and a null
     * list stays null.
     */
    private final List tags;
    /**
     * A boxed Integer, so getRating returns null when null was passed.
     */
    private final Integer rating;
    private final int position;

    /**
     * Meaning depends only on argument position, and many arguments share a type, so swapped
     * Strings or ints still compile. The title comes from the parameter named uri, not the one
     * named name.
     */
    public ConfigDetailsResult(ControllerHost host, int id, String name, String type, String category, String uri, int position, String subtitle, String uri2, media.MediaFile mediaFile, String description, String label, String mode, vmap.VmapData content, String code, String state, Boolean enabled, String[] keys, Boolean visible, String[] values, String note, String extra, int width, int height, List tags, Integer rating) {
        super(host);
        this.id = id;
        this.title = uri;
        this.subtitle = subtitle;
        this.description = description;
        this.width = width;
        this.height = height;
        this.tags = tags;
        this.rating = rating;
        this.position = position;
    }

    public int getId() {
        return this.id;
    }

    /** The ad position: 1 pre-roll, 2 mid-roll, 3 post-roll. */
    public int getPosition() {
        return this.position;
    }

    public List getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public Integer getRating() {
        return this.rating;
    }
}
