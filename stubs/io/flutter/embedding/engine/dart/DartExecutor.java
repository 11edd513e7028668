// Stand-in for Flutter's Dart executor (io.flutter.embedding.engine.dart.DartExecutor): it only hands out
// the binary messenger between the Java side and the Dart side.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger messenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }
}
