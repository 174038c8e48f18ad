// Stand-in for Firebase Storage (not served): only the members LogUploadManager calls. The bucket
// is a folder on the host: the system property appcamp.storage names it (default target/storage).
package com.google.firebase.storage;

import java.io.File;

/**
 * Entry point of the stand-in: hands out the root reference of the bucket folder.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    /**
     * Unlike Firebase, whose getInstance throws IllegalStateException without an initialised
     * default app, this needs no app.
     */
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("appcamp.storage", "target/storage")), "");
    }
}
