package app.related;

/**
 * Receives what RelatedLoader fetches; RelatedFeedController is the one host.
 */
public interface RelatedFeedHost {
}
