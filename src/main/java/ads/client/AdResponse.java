package ads.client;

/**
 * What a banner or app-open load yields when neither the ads module nor an in-process creator
 * could make the ad manager: it serves no ad.
 */
public final class AdResponse {
}
