package imaging;

import android.widget.ImageView;

/**
 * Loads a poster or thumbnail URL into an image view.
 */
public interface ImageLoader {
    void loadImage(ImageView view, String url);
}
