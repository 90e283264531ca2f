// Stand-in for Firebase Storage (see README).
package com.google.firebase.storage;

/** Stand-in for Firebase Storage: told about the progress of a task. */
public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
