package app.storage;

import java.io.File;

public final class FileStore extends BaseFileStore {
    /**
     * Passes all three arguments to BaseFileStore unchanged.
     */
    public FileStore(File adapter, File source, String rootDir) {
        super(adapter, source, rootDir);
    }
}
