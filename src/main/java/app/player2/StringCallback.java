package app.player2;

import callbacks.Callbacks;

public final class StringCallback implements Callbacks.StringResultCallback {
    public static final StringCallback INSTANCE = new StringCallback();

    @Override
    public void onResult(Object obj) {
        String value = (String) obj;
        // No-op
    }

    private StringCallback() {}
}
