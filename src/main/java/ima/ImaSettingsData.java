/*
 * Immutable holder of the IMA settings fields in constructor order. Nothing is checked or
 * defaulted here, so null strings and any maxRedirects value pass through exactly as given.
 */
package ima;

/**
 * IMA SDK settings as the page sends them.
 */
public final class ImaSettingsData {
    public final String sessionId;
    public final String ppid;
    public final int maxRedirects;
    public final String language;
    public final boolean doesRestrictToCustomPlayer;
    public final String playerType;
    public final String playerVersion;
    public final boolean autoPlayAdBreaks;
    public final boolean isDebugMode;

    public ImaSettingsData(String sessionId, String ppid, int maxRedirects, String language, boolean doesRestrictToCustomPlayer,
            String playerType, String playerVersion, boolean autoPlayAdBreaks, boolean isDebugMode) {
        this.sessionId = sessionId;
        this.ppid = ppid;
        this.maxRedirects = maxRedirects;
        this.language = language;
        this.doesRestrictToCustomPlayer = doesRestrictToCustomPlayer;
        this.playerType = playerType;
        this.playerVersion = playerVersion;
        this.autoPlayAdBreaks = autoPlayAdBreaks;
        this.isDebugMode = isDebugMode;
    }
}
