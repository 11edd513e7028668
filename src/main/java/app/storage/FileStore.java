package app.storage;

import java.io.File;

import kotlin.io.FileSystemException;

public final class FileStore extends FileSystemException {
    /**
     * Passes all three arguments to FileSystemException unchanged.
     */
    public FileStore(File adapter, File source, String rootDir) {
        super(adapter, source, rootDir);
    }
}
