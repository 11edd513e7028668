package app.drm;

import android.os.Parcelable;

import com.google.android.exoplayer2.drm.MediaDrmCallback;

/**
 * The DRM settings of a playlist item: the app's own key and provisioning request handler,
 * parcelled with the item.
 */
public interface DrmCallbackDelegate extends MediaDrmCallback, Parcelable {
}
