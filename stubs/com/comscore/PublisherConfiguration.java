// Stand-in for comScore's com.comscore.PublisherConfiguration: a publisher client of the analytics
// configuration, made by its Builder.
package com.comscore;

public final class PublisherConfiguration {
    private final String publisherId;

    private PublisherConfiguration(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public static final class Builder {
        private String publisherId;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(publisherId);
        }
    }
}
