// Stand-in for Firebase Storage (not served): only the members LogUploadManager calls. The bucket
// is a folder on the host: the system property appcamp.storage names it (default target/storage).
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A path in the bucket folder.
 */
public class StorageReference {

    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(bucket, path + "/" + name);
    }

    /**
     * Keeps the bytes in the file of this path; the task fails when the file can't be written.
     */
    public UploadTask putBytes(byte[] bytes) {
        // The bytes are written here, on the calling thread, before putBytes returns; Firebase
        // uploads them in the background.
        File file = new File(bucket, path);
        File dir = file.getParentFile();
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return new UploadTask(null);
        } catch (IOException e) {
            return new UploadTask(e);
        }
    }
}
