/*
 * Builds the player HTML page and loads it into the WebView. loadPlayerPage reads a manifest of
 * asset paths and reduces each path to its file name. For each name found in a fixed list, it adds
 * a script tag before the closing head tag. The list gains ad and cast scripts only when
 * ModuleChecker reports their indicator classes present. The page then gets a key derived from the
 * stored license string and a JSON object of analytics values, and is handed to the WebView with a
 * fixed base URL.
 */
package player.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import analytics.AnalyticsValuesMapper;

import assets.AnalyticsValues;

import cache.BundleCache;

import crypto.CryptoUtils;

import license.LicenseStore;

import settings.AppSettings;

import player.modules.ModuleChecker;
import player.modules.OptionalModule;

import util.StreamUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PlayerHtmlLoader {
    private final AnalyticsValues assetStore;
    private final BundleCache bundleCache;
    private final Context context;
    private final LicenseStore licenseStore;
    private final WebView webView;
    private final AnalyticsValuesMapper analyticsSource;

    public final void loadPlayerPage() {
        List<String> lines = StreamUtils.readLines(this.context, "jwplayer/manifest");
        ArrayList<String> entries = new ArrayList<>();
        for (String line : lines) {
            // Blank lines and lines starting with # are skipped.
            if (!line.isEmpty() && !line.startsWith("#")) {
                entries.add(line);
            }
        }
        ArrayList<String> fileNames = new ArrayList<>();
        for (String entry : entries) {
            // Keeps only the text after the last slash. An entry with no slash stays whole,
            // because lastIndexOf returns -1 and the substring starts at 0.
            fileNames.add(entry.substring(entry.lastIndexOf("/") + 1));
        }
        LicenseStore licenseStore = this.licenseStore;
        Context context = this.context;
        Objects.requireNonNull(licenseStore);
        SharedPreferences sharedPreferences = context.getSharedPreferences("jw-prefs", 0);
        // When no license is stored, this yields an empty string.
        String string = sharedPreferences.getString("jw-license", "");
        if (TextUtils.isEmpty(string)) {
            string = "";
        }
        String html = StreamUtils.readAsset(this.context, "jwplayer/jwplayer_container_debug.html");
        ArrayList<String> scripts = new ArrayList<>();
        scripts.add("mobile_workarounds.js");
        scripts.add("jwplayer.js");
        scripts.add("jwplayer.core.js");
        scripts.add("vast.js");
        scripts.add("");
        scripts.add("html5_provider_mobile.js");
        scripts.add("native_provider_pool.js");
        scripts.add("native-playlistItem-callback.js");
        scripts.add("related-sdk.js");
        scripts.add("skippable-ad-vmap-extension.js");
        OptionalModule optionalModule = OptionalModule.IMA;
        // The result is cached on the enum constant, so the lookup repeats on later loads until it
        // first succeeds.
        if (!optionalModule.loaded) {
            optionalModule.loaded = ModuleChecker.isPresent("com.jwplayer.modules.ImaModuleIndicator");
        }
        if (optionalModule.loaded) {
            scripts.add("dai-plugin-sdk.js");
            scripts.add("ima-plugin-sdk.js");
        }
        OptionalModule optionalModule2 = OptionalModule.CHROMECAST;
        if (!optionalModule2.loaded) {
            optionalModule2.loaded = ModuleChecker.isPresent("com.jwplayer.modules.ChromecastModuleIndicator");
        }
        if (optionalModule2.loaded) {
            scripts.add("casting-provider-sdk.js");
            scripts.add("casting-plugin-sdk.js");
        }
        // Only scripts listed in the manifest are injected into the page
        Iterator<String> it = fileNames.iterator();
        // Each tag is inserted just before the closing head tag, so the scripts appear in manifest
        // order. replace also acts on every closing head tag in the page.
        while (it.hasNext()) {
            String fileName = it.next();
            if (scripts.contains(fileName)) {
                html = html.replace("</head>", "<script type=\"text/javascript\" src=\"" + fileName + "\"></script></head>");
            }
        }
        StringBuilder sb = new StringBuilder("<script>jwplayer.key='");
        Objects.requireNonNull(this.bundleCache);
        byte[] keyBytes = CryptoUtils.keyBytes(CryptoUtils.encrypt(string, ""), "");
        // A null byte array puts the text null into the script. Base64 flag 2 is NO_WRAP, which
        // keeps the encoded key on one line.
        String pageWithKey = html.replace("</head>", sb.append(keyBytes == null ? null : Base64.encodeToString(keyBytes, 2)).append("';</script></head>").toString());
        // The analytics script is inserted after the key script, so the two scripts appear in that
        // order before the closing head tag.
        String page = pageWithKey.replace("</head>", "<script>analyticsValues=" + this.analyticsSource.toJson(this.assetStore).toString() + ";</script></head>");
        // The relative src names in the injected script tags resolve against this base URL.
        this.webView.loadDataWithBaseURL("https://intercept.jw/assets/jwplayer/jwplayer_container_debug.html", page, "text/html", "UTF-8", "about:blank");
    }

    public PlayerHtmlLoader(Context context, WebView webView, AppSettings appSettings, BundleCache bundleCache, AnalyticsValues assetStore, LicenseStore licenseStore, CryptoUtils cryptoUtils, StreamUtils streamUtils, AnalyticsValuesMapper trackParser) {
        this.context = context;
        this.webView = webView;
        this.bundleCache = bundleCache;
        this.assetStore = assetStore;
        this.licenseStore = licenseStore;
        this.analyticsSource = trackParser;
    }
}
