package app.player2;

import callbacks.Callbacks;
import callbacks.PointerPacketCodec;

public final class EmptyCallback implements Callbacks.ResultCallback {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public void onResult(PointerPacketCodec codec) {
        // No-op
    }

    private EmptyCallback() {}
}
