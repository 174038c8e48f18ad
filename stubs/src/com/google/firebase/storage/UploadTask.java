// Stand-in for Firebase Storage (not served): only the members LogUploadManager calls. There is no
// storage bucket behind it, so every upload reports failure.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * An upload that has already failed. Failure listeners are called on the main thread; success
 * listeners never are.
 */
public class UploadTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Exception failure;

    UploadTask(Exception failure) {
        this.failure = failure;
    }

    public UploadTask addOnFailureListener(final OnFailureListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(failure);
            }
        });
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return this;
    }

    /**
     * The state of a finished upload (never handed out by the stand-in).
     */
    public class TaskSnapshot {
    }
}
