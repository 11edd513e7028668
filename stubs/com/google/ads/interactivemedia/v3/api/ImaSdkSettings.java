// Stands in for the IMA SDK's settings (not served): holds what the callers set, for the SDK stand-in
// (and a run) to read back.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    /**
     * This is false until set, while the IMA SDK's settings start with ad breaks set to play
     * automatically.
     */
    private boolean autoPlayAdBreaks;
    private String language;
    private int maxRedirects;
    private String playerType;
    private String playerVersion;
    private String ppid;

    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {
        this.autoPlayAdBreaks = autoPlayAdBreaks;
    }

    public boolean getAutoPlayAdBreaks() {
        return autoPlayAdBreaks;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getPpid() {
        return ppid;
    }
}
