// Stand-in for comScore's streaming asset metadata (com.comscore.streaming.AssetMetadata), the common part
// of content and advertisement metadata: the media type and the labels, set through a Builder.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class AssetMetadata {
    final int mediaType;
    final Map<String, String> labels;

    AssetMetadata(Builder<?> builder) {
        this.mediaType = builder.mediaType;
        this.labels = new TreeMap<>(builder.labels);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " mediaType=" + mediaType + " " + labels;
    }

    abstract static class Builder<B extends Builder<B>> {
        final Map<String, String> labels = new HashMap<>();
        int mediaType;

        @SuppressWarnings("unchecked")
        public B customLabels(Map<String, String> customLabels) {
            labels.putAll(customLabels);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B mediaType(int mediaType) {
            this.mediaType = mediaType;
            return (B) this;
        }
    }
}
