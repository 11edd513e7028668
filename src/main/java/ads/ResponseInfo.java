/*
 * Wraps an IResponseInfo and forwards each getter to it, so every call reads the wrapped info
 * again.
 */
package ads;

import ads.client.IResponseInfo;

/**
 * Information about one ad response, read through its (possibly remote) IResponseInfo.
 */
public final class ResponseInfo
{
  private final IResponseInfo info;

  /**
   * Private so instances come only from from(), which never wraps null; info is therefore never
   * null.
   */
  private ResponseInfo(IResponseInfo info)
  {
    this.info = info;
  }

  /** Null for a null info. */
  public static ResponseInfo from(IResponseInfo info)
  {
    return info == null ? null : new ResponseInfo(info);
  }

  public String getResponseId()
  {
    return this.info.getResponseId();
  }

  public String getMediationAdapterClassName()
  {
    return this.info.getMediationAdapterClassName();
  }
}
