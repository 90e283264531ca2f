// Stand-in for Firebase Storage (see README).
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Storage: an upload that copies a local file (file:// Uri, or a Uri
 * without scheme) into the local bucket folder. The whole copy runs in one task posted to the
 * main looper: progress listeners get one report per 8 KiB chunk (one report for an empty
 * file), then success listeners get a snapshot whose download Uri is the file:// Uri of the
 * copy. Any error (e.g. a missing file, another scheme) goes to the failure listeners.
 * Success and failure listeners added after the end are called at once with the result.
 */
public class UploadTask {
    private static final int CHUNK_SIZE = 8 * 1024;

    private final Uri source;
    private final File destination;
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    private boolean complete;
    private TaskSnapshot result;
    private Exception error;

    UploadTask(Uri source, File destination) {
        this.source = source;
        this.destination = destination;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runUpload();
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (complete) {
            if (result != null) {
                listener.onSuccess(result);
            }
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (complete) {
            if (error != null) {
                listener.onFailure(error);
            }
        } else {
            failureListeners.add(listener);
        }
        return this;
    }

    /** Listeners added after the end get no report. */
    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        if (!complete) {
            progressListeners.add(listener);
        }
        return this;
    }

    private void runUpload() {
        TaskSnapshot snapshot = null;
        Exception failure = null;
        try {
            File file = sourceFile();
            long total = file.length();
            File parent = destination.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create folder " + parent);
            }
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = new FileOutputStream(destination);
                try {
                    byte[] buffer = new byte[CHUNK_SIZE];
                    long done = 0;
                    int read;
                    boolean reported = false;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        reportProgress(new TaskSnapshot(done, Math.max(total, done), null));
                        reported = true;
                    }
                    if (!reported) {
                        reportProgress(new TaskSnapshot(0, total, null));
                    }
                    total = done;
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            snapshot = new TaskSnapshot(total, total, Uri.fromFile(destination));
        } catch (Exception e) {
            failure = e;
        }
        finish(snapshot, failure);
    }

    private File sourceFile() throws IOException {
        String scheme = source.getScheme();
        if (scheme != null && !"file".equals(scheme)) {
            throw new IOException("Cannot read " + source + ": only file Uris are supported");
        }
        String path = source.getPath();
        if (path == null) {
            throw new FileNotFoundException("No file path in " + source);
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException("No such file: " + file);
        }
        return file;
    }

    private void reportProgress(TaskSnapshot snapshot) {
        for (OnProgressListener<? super TaskSnapshot> listener : new ArrayList<>(progressListeners)) {
            listener.onProgress(snapshot);
        }
    }

    private void finish(TaskSnapshot snapshot, Exception e) {
        complete = true;
        result = snapshot;
        error = e;
        progressListeners.clear();
        if (snapshot != null) {
            for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                listener.onSuccess(snapshot);
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(e);
            }
        }
        successListeners.clear();
        failureListeners.clear();
    }

    /** The state of an upload: bytes copied so far, total size, and (at the end) the download Uri. */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;
        private final Uri downloadUrl;

        TaskSnapshot(long bytesTransferred, long totalByteCount, Uri downloadUrl) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.downloadUrl = downloadUrl;
        }

        /** The file:// Uri of the copy; null in progress reports. */
        public Uri getDownloadUrl() {
            return downloadUrl;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
