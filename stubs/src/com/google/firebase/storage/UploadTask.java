// Stand-in for Firebase Storage (not served): only the members LogUploadManager calls. The bucket
// is a folder on the host: the system property appcamp.storage names it (default target/storage).
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A finished upload: success listeners are called when the bytes were kept, failure listeners
 * when they could not be written, each on the main thread.
 */
public class UploadTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Exception failure;

    UploadTask(Exception failure) {
        this.failure = failure;
    }

    public UploadTask addOnFailureListener(final OnFailureListener listener) {
        if (failure != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(failure);
                }
            });
        }
        return this;
    }

    public UploadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        if (failure == null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(new TaskSnapshot());
                }
            });
        }
        return this;
    }

    /**
     * The state of a finished upload.
     */
    public class TaskSnapshot {
    }
}
