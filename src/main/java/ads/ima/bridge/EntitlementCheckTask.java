/*
 * Asks an entitlement endpoint on a background thread whether ads may play for a token. The answer
 * then goes to an AdsController's setAdsEnabled on the main thread. The answer is the JSON field
 * canPlayAds, and any non-200 status, I/O error or bad JSON yields true, so ads stay enabled
 * unless the endpoint says otherwise.
 */
package ads.ima.bridge;

import tracks.AudioTrackJsonMapper;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import util.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntitlementCheckTask extends AsyncTask<Void,
        Void, Boolean> {
    private AdsController callback;
    private String token;

    @Override
    protected final Boolean doInBackground(Void... voids) {
        // The token replaces the #TOKEN# placeholder, and a URL without the placeholder is used
        // unchanged.
        String endPoint = entitlementsUrl()
                .replace("#TOKEN#", this.token);

        boolean canPlay;
        HttpURLConnection connection;
        BufferedReader reader = null;

        try {
            URL url = new URL(endPoint);
            connection = (HttpURLConnection) url.openConnection();

            // One second each for connect and read. A timeout is an IOException and so yields
            // true.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);

            boolean responseCode = connection.getResponseCode() == 200;
            if (!responseCode) {
                return Boolean.TRUE;
            }

            reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                stringBuilder.append(line);
            }

            String responseText = stringBuilder.toString();
            JSONObject jsonObject = new JSONObject(responseText);
            // getBoolean throws JSONException when the field is missing or is not a boolean, and
            // that also yields true.
            canPlay = jsonObject.getBoolean("canPlayAds");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return Boolean.TRUE;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
        return canPlay;
    }

    /**
     * The entitlement endpoint; the system property "entitlements.url" points it elsewhere, e.g. at
     * a server on this machine for runs and tests.
     */
    static String entitlementsUrl() {
        return System.getProperty("entitlements.url", "https://entitlements.jwplayer.com/#TOKEN#.json");
    }

    public EntitlementCheckTask(AudioTrackJsonMapper trackParser,
            AdsController callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // A cancelled task leaves the controller's state untouched.
        if (!this.isCancelled()) {
            this.callback.setAdsEnabled(result);
        }
    }
}
