/*
 * Copies a raw resource stream into memory in 4096-byte chunks and decodes the whole buffer at
 * once, so a multi-byte UTF-8 character split across two chunks still decodes correctly.
 */
package ads.bridge;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a raw resource as UTF-8 text.
 */
public final class ResourceStrings {

    public static String getString(Resources resources, int id) throws IOException {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = resources.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
