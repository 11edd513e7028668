/*
 * AdRegistry calls release on destroy and then drops the controller, so the registry makes no call
 * after release.
 */
package ads.ima.bridge;

/**
 * An ads session the AdRegistry keeps: paused and resumed with the host, switched off by the
 * entitlement check, released at the end.
 */
public interface AdsController {
    void pause();

    void resume();

    void setAdsEnabled(boolean enabled);

    void release();
}
