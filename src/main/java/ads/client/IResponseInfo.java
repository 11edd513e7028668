/*
 * Implemented by ResponseInfoProxy; ResponseInfo wraps it so callers read a response without
 * binder types.
 */
package ads.client;

import android.os.IInterface;

/**
 * Remote view of one ad response: its id (call code 1) and the adapter that served it (code 2).
 */
public interface IResponseInfo extends IInterface
{
  String getResponseId();

  String getMediationAdapterClassName();
}
