/*
 * Builds ExoPlayer data-source factories. One reads the app's bundled assets. The other serves
 * network and local media through a shared bandwidth meter, with an identifying user agent, fixed
 * timeouts and optional default request headers.
 */
package app.player3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Map;

final class DataSourceFactories {

    /**
     * Each created source is a new AssetDataSource over the stored context, so sources are not
     * shared between loads.
     */
    static final class AssetDataSourceFactory implements DataSource.Factory {
        final Context context;

        AssetDataSourceFactory(Context context) {
            this.context = context;
        }

        @Override // com.google.android.exoplayer2.upstream.DataSource.Factory
        public final DataSource createDataSource() {
            return new AssetDataSource(this.context);
        }
    }

    static DataSource.Factory createDataSourceFactory(Context context, Map map, DefaultBandwidthMeter defaultBandwidthMeter, boolean z) {
        String string;
        // If the app's own package can't be found, the version part of the user agent stays "?".
        String str = "?";
        try {
            String packageName = context.getPackageName();
            str = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            // the version stays "?"
        }
        string = String.format("%s/%s (Linux;Android %s) %s", "ExoPlayerDemo", str, Build.VERSION.RELEASE, "ExoPlayerLib/2.18.1");
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(string).setTransferListener(defaultBandwidthMeter);
        // Connect and read each time out after 8000 ms, and z decides whether redirects between
        // HTTP and HTTPS are followed.
        httpDataSourceFactory.setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(z);
        if (map != null) {
            httpDataSourceFactory.setDefaultRequestProperties(map);
        }
        // The default factory uses the HTTP factory for http(s) URIs and handles local schemes
        // itself, and the meter observes its transfers.
        return new DefaultDataSourceFactory(context, defaultBandwidthMeter, httpDataSourceFactory);
    }
}
