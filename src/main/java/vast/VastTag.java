package vast;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad break: its offset ("pre", "post", a time, or "" when unset) and its VAST tag URLs.
 */
public class VastTag {

    private final String offset;
    private final List tagUrls;

    VastTag(VastTagBuilder builder) {
        this.offset = builder.offset;
        this.tagUrls = builder.tagUrls;
    }

    public String getOffset() {
        return offset;
    }

    public List getTagUrls() {
        return tagUrls;
    }

    public static class VastTagBuilder {
        private String offset = "";
        private final List tagUrls = new ArrayList();

        /** Adds one tag URL; a break may carry several. */
        public VastTagBuilder setUrl(String url) {
            this.tagUrls.add(url);
            return this;
        }

        public VastTagBuilder setOffset(String offset) {
            this.offset = offset;
            return this;
        }

        public VastTag build() {
            return new VastTag(this);
        }
    }
}
