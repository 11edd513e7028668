/*
 * Wraps a DRM callback so that each key or provisioning request is reported to a listener with its
 * raw request bytes. The request then goes to the delegate, which produces the response.
 */
package app.player3;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

import app.drm.DrmCallbackDelegate;

public final class DrmRequestInterceptor implements MediaDrmCallback {
    private DrmCallbackDelegate delegate;
    private DrmRequestListener listener;

    public interface DrmRequestListener {
        void onDrmRequest(UUID uuid, byte[] requestData);
    }

    public DrmRequestInterceptor(DrmCallbackDelegate drmCallbackDelegate, DrmRequestListener drmRequestListener) {
        this.delegate = drmCallbackDelegate;
        this.listener = drmRequestListener;
    }

    @Override // com.google.android.exoplayer2.drm.MediaDrmCallback
    public final byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) {
        // The listener is called first and without a null check, so it sees the request even when
        // the delegate then fails.
        this.listener.onDrmRequest(uuid, keyRequest.getData());
        try {
            return this.delegate.executeKeyRequest(uuid, keyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // com.google.android.exoplayer2.drm.MediaDrmCallback
    public final byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) {
        this.listener.onDrmRequest(uuid, provisionRequest.getData());
        try {
            return this.delegate.executeProvisionRequest(uuid, provisionRequest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
