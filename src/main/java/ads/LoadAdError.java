/*
 * Adds the ResponseInfo of the failed load to AdError, which keeps the code, message, domain and
 * cause.
 */
package ads;

/**
 * An error from loading an ad, with the response info of the failed load (null when there was none).
 */
public class LoadAdError extends AdError
{
  private final ResponseInfo responseInfo;

  public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo)
  {
    super(code, message, domain, cause);
    this.responseInfo = responseInfo;
  }

  public ResponseInfo getResponseInfo()
  {
    return this.responseInfo;
  }
}
