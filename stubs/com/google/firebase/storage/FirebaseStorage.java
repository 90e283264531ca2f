// Stand-in for Firebase Storage (see README).
package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage: a "bucket" that is the local folder
 * java.io.tmpdir/firebase-storage.
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
        }
        return instance;
    }

    /** The reference to the root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
