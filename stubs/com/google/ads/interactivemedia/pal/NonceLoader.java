// Stand-in for the PAL SDK's com.google.ads.interactivemedia.pal.NonceLoader. It asks no server: a load
// answers with a freshly generated nonce, or fails with the exception a run set through setFailure.
package com.google.ads.interactivemedia.pal;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public final class NonceLoader {
    private static volatile Exception failure;
    private static final SecureRandom random = new SecureRandom();

    public NonceLoader(Context context, ConsentSettings consentSettings) {
    }

    /** Makes every later load fail with the given exception; null makes them succeed again. */
    public static void setFailure(Exception exception) {
        failure = exception;
    }

    /**
     * Ignores the request and returns an already completed Task, unlike PAL, whose loader
     * completes its task asynchronously.
     */
    public Task<NonceManager> loadNonceManager(NonceRequest request) {
        Exception exception = failure;
        if (exception != null) {
            return Tasks.forException(exception);
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Tasks.forResult(new NonceManager(Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)));
    }
}
