/*
 * Holds one ad break built through VastTagBuilder. The builder collects an offset, any number of
 * tag URLs and optional custom parameters, and build hands them to the package-private
 * constructor. The tag keeps the builder's list itself rather than a copy. As a result, URLs added
 * to the same builder after build also appear in the built tag, and every tag built from one
 * builder shares one list.
 */
package vast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One ad break: its offset ("pre", "post", a time, or "" when unset) and its VAST tag URLs.
 */
public class VastTag {

    private final String offset;
    private final List tagUrls;
    private final Map<String, String> customParams;

    VastTag(VastTagBuilder builder) {
        this.offset = builder.offset;
        this.tagUrls = builder.tagUrls;
        this.customParams = builder.customParams;
    }

    public String getOffset() {
        return offset;
    }

    public List getTagUrls() {
        return tagUrls;
    }

    /** Key-value pairs the ads manager adds to each tag URL's cust_params, or null. */
    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public static class VastTagBuilder {
        private String offset = "";
        private final List tagUrls = new ArrayList();
        private Map<String, String> customParams;

        /** Adds one tag URL; a break may carry several. */
        public VastTagBuilder setUrl(String url) {
            this.tagUrls.add(url);
            return this;
        }

        public VastTagBuilder setOffset(String offset) {
            // A later setOffset call replaces an earlier value, and null is stored as given.
            // setUrl, by contrast, appends to the list.
            this.offset = offset;
            return this;
        }

        public VastTagBuilder setCustomParams(Map<String, String> customParams) {
            // The map is kept by reference and may be null, which getCustomParams then returns
            // unchanged.
            this.customParams = customParams;
            return this;
        }

        public VastTag build() {
            return new VastTag(this);
        }
    }
}
