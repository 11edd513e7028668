/*
 * Builds the HTTP User-Agent string from the app's version name, the Android release, the device
 * model and build id, and a fixed library tag. When the package info is missing, "?" stands in for
 * the version.
 */
package app.player3;

import app.text.AgentFormatter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UserAgents {
    public static String getUserAgent(Context context) {
        String packageName = context.getPackageName();
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            versionName = "?";
        }
        // AgentFormatter receives the prefix builder plus the remaining parts to append after it.
        return AgentFormatter.format(
                new StringBuilder("Acme Media SDK for Android/")
                        .append(versionName)
                        .append(" (Linux; Android ")
                        .append(Build.VERSION.RELEASE)
                        .append("; "),
                Build.MODEL, " Build/", Build.ID, ") ExoPlayerLib/2.18.1");
    }
}
