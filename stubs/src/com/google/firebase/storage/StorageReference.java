// Stand-in for Firebase Storage (not served): only the members LogUploadManager calls. There is no
// storage bucket behind it, so every upload reports failure.
package com.google.firebase.storage;

/**
 * A path in the (absent) bucket.
 */
public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path + "/" + name);
    }

    /**
     * Nothing is stored: the task fails with "not available".
     */
    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(new IllegalStateException("Firebase Storage is not available: " + path + " was not uploaded"));
    }
}
