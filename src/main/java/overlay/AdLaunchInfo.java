/*
 * Immutable value whose three fields are set once in the constructor; AdIntentLauncher.launch
 * treats a null url as nothing to open.
 */
package overlay;

/**
 * Where an ad click leads: the URL to open, the partner code sent along with it, and whether to
 * open it from the ad's activity rather than the caller's context.
 */
public final class AdLaunchInfo {
    public final String url;
    public final String partnerCode;
    public final boolean preferActivityContext;

    public AdLaunchInfo(String url, String partnerCode, boolean preferActivityContext) {
        this.url = url;
        this.partnerCode = partnerCode;
        this.preferActivityContext = preferActivityContext;
    }
}
