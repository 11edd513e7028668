/*
 * Holds a token string; only the first constructor argument is kept, and getToken returns it.
 */
package ads.client;

import android.os.Bundle;

public final class AdSessionToken {
    private final String token;

    public AdSessionToken(String str, Bundle bundle, String str2) {
        this.token = str;
    }

    public final String getToken() {
        return this.token;
    }
}
