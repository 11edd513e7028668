/*
 * Wraps adaptor in a FileSystemException, ignoring source, and ignoring rootDir too when i has bit
 * 4 set.
 */
package app.storage;

import java.io.File;

import kotlin.io.FileSystemException;

public final class DefaultFileStore extends FileSystemException {
    public DefaultFileStore(File adaptor, File source, String rootDir, int i) {
        super(adaptor, null, (i & 4) != 0 ? null : rootDir);
    }
}
