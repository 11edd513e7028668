/*
 * Checks the messages FileStore and DefaultFileStore build from a file, a second file and a
 * reason. FileStore joins all three as "file -> other: reason".
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class FileStoreTest {
    @Test
    public void messagesNameTheFilesAndReason() {
        File file = new File("a.txt");
        File other = new File("b.txt");
        assertEquals("a.txt -> b.txt: denied", new FileStore(file, other, "denied").getMessage());

        // DefaultFileStore drops the other file, and the reason when bit 4 is set.
        DefaultFileStore withReason = new DefaultFileStore(file, other, "denied", 0);
        assertEquals("a.txt: denied", withReason.getMessage());
        // getOther is null even though a second file was passed in.
        assertNull(withReason.getOther());
        assertEquals("a.txt", new DefaultFileStore(file, other, "denied", 4).getMessage());
    }
}
