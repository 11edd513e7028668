// Stand-in for the Flutter engine's renderer: records each pointer data packet it is handed
// (the bytes up to the given position) instead of passing it to the engine.
package io.flutter.embedding.engine.renderer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FlutterRenderer {
    public final List<ByteBuffer> pointerPackets = new ArrayList<>();

    public void dispatchPointerDataPacket(ByteBuffer buffer, int position) {
        ByteBuffer copy = ByteBuffer.allocate(position).order(buffer.order());
        for (int i = 0; i < position; i++) {
            copy.put(buffer.get(i));
        }
        copy.flip();
        pointerPackets.add(copy);
    }
}
