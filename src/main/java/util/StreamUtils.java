/*
 * Reads a text asset through the context's AssetManager. readLines decodes it as UTF-8 line by
 * line, readAsset joins those lines with newline characters, and closeQuietly closes the reader
 * whatever happened. Any read failure becomes an UncheckedIOException that carries the asset path.
 */
package util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's assets as UTF-8 text.
 */
public final class StreamUtils {

    public static List<String> readLines(Context context, String assetPath) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetPath), StandardCharsets.UTF_8));
            List<String> lines = new ArrayList<>();
            String line;
            // readLine strips the line terminators, so \r\n and \n endings read the same and a
            // trailing newline adds no empty final line.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read asset " + assetPath, e);
        } finally {
            // The reader is closed on both the return path and the throw path. It is still null
            // when open itself failed, which closeQuietly accepts.
            closeQuietly(reader);
        }
    }

    public static String readAsset(Context context, String assetPath) {
        // For an asset holding "a\r\nb\n", the lines are [a, b] and the result is "a\nb": every
        // line ending becomes \n and the trailing newline is dropped.
        return String.join("\n", readLines(context, assetPath));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that will not close
        }
    }
}
