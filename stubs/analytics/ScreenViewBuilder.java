// Stand-in for the Google Analytics screen-view hit builder (com.google.android.gms.analytics.HitBuilders
// .ScreenViewBuilder): a screen-view hit ("&t" screenview); the screen name comes from the tracker's "&cd".
package analytics;

import java.util.HashMap;
import java.util.Map;

public class ScreenViewBuilder {
    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
