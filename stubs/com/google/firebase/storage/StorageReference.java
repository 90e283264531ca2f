// Stand-in for Firebase Storage (see README).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

/** Stand-in for Firebase Storage: a path inside the local bucket folder. */
public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    /** A reference to the given path (slash separated) below this one. */
    public StorageReference child(String childPath) {
        String trimmed = childPath.replaceAll("^/+|/+$", "");
        return new StorageReference(root, path.isEmpty() ? trimmed : path + "/" + trimmed);
    }

    /** The path from the bucket root, without a leading slash ("" for the root). */
    public String getPath() {
        return path;
    }

    /**
     * Starts copying the file at the Uri to this path. The copy runs in a task posted to the
     * main looper, so listeners added right after this call see all of it.
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(uri, new File(root, path));
        task.start();
        return task;
    }
}
