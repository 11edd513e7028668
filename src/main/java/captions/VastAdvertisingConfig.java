/*
 * VAST advertising settings that can only be created through Builder. The constructor copies each
 * builder field once, so later changes to the builder do not reach a config already built. The
 * schedule list reference is stored as given, so later changes to that list show through
 * getSchedule. Any field never set on the builder stays null.
 */
package captions;

import adconfig.AdSettings;

import java.util.List;

/**
 * VAST advertising: the schedule of ad breaks (vast.VastTag) and the texts of the ad overlay.
 */
public class VastAdvertisingConfig extends AdvertisingConfig {

    private final List schedule;
    private final String podMessage;
    private final String countdownText;
    private final String skipLabel;
    private final String skipPrompt;
    private final AdSettings settings;

    /**
     * Package-private, so code outside the package must go through Builder.build().
     */
    VastAdvertisingConfig(Builder builder) {
        this.schedule = builder.schedule;
        this.podMessage = builder.podMessage;
        this.countdownText = builder.countdownText;
        this.skipLabel = builder.skipLabel;
        this.skipPrompt = builder.skipPrompt;
        this.settings = builder.settings;
    }

    @Override
    public int getType() {
        // The constant 1 marks the VAST kind in AdvertisingConfig's numbering.
        return 1;
    }

    /**
     * Returns the list set on the builder, or null if none was set.
     */
    public List getSchedule() {
        return schedule;
    }

    public String getPodMessage() {
        return podMessage;
    }

    public String getCountdownText() {
        return countdownText;
    }

    public String getSkipLabel() {
        return skipLabel;
    }

    public String getSkipPrompt() {
        return skipPrompt;
    }

    /** The OM verification settings, or null. */
    public AdSettings getSettings() {
        return settings;
    }

    /**
     * Every setter returns the builder, so calls can be chained. build may be called more than
     * once, and each call gives a new config with the builder's current values.
     */
    public static class Builder {
        private List schedule;
        private String podMessage;
        private String countdownText;
        private String skipLabel;
        private String skipPrompt;
        private AdSettings settings;

        public Builder setSchedule(List schedule) {
            this.schedule = schedule;
            return this;
        }

        public Builder setPodMessage(String podMessage) {
            this.podMessage = podMessage;
            return this;
        }

        public Builder setCountdownText(String countdownText) {
            this.countdownText = countdownText;
            return this;
        }

        public Builder setSkipLabel(String skipLabel) {
            this.skipLabel = skipLabel;
            return this;
        }

        public Builder setSkipPrompt(String skipPrompt) {
            this.skipPrompt = skipPrompt;
            return this;
        }

        public Builder setSettings(AdSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * Hands this builder to the constructor, which reads its fields directly.
         */
        public VastAdvertisingConfig build() {
            return new VastAdvertisingConfig(this);
        }
    }
}
