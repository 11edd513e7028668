/*
 * Keeps the application context rather than the one it was given, and lazily builds one Picasso
 * instance that all loaders share.
 */
package imaging;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.ui.R;

/**
 * Loads images with Picasso; a missing URL shows the placeholder. The view's tag keeps the URL
 * asked for.
 */
public final class ImageLoaderImpl implements ImageLoader {
    private static Picasso picasso;
    private final Context context;

    public ImageLoaderImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        // The tag is set before the empty check, so it always records the latest request, even a
        // null one.
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            view.setImageResource(R.drawable.jw_placeholder);
            return;
        }
        // A URL that starts with // gets the https: scheme in front of it.
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        // Built on first use and kept in the static field, so later loaders reuse it.
        if (picasso == null) {
            picasso = new Picasso.Builder(context).build();
        }
        picasso.load(url).placeholder(R.drawable.jw_placeholder).into(view);
    }
}
