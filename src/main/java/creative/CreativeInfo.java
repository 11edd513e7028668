/*
 * Immutable holder of one companion creative's fields, set once in the constructor; creativeViews
 * keeps the list reference it was given.
 */
package creative;

import java.util.List;

/**
 * One companion creative: its click URL, size, resource, resource type (AdTypeParser) and
 * creative-view tracking URLs.
 */
public final class CreativeInfo {
    public final String clickUrl;
    public final int height;
    public final int width;
    public final String resource;
    public final int type;
    public final List creativeViews;

    public CreativeInfo(String clickUrl, int height, int width, String resource, int type, List creativeViews) {
        this.clickUrl = clickUrl;
        this.height = height;
        this.width = width;
        this.resource = resource;
        this.type = type;
        this.creativeViews = creativeViews;
    }
}
