// Stand-in for Firebase Storage (not served): only the members LogUploadManager calls. There is no
// storage bucket behind it, so every upload reports failure.
package com.google.firebase.storage;

/**
 * Entry point of the stand-in: hands out the root reference.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
