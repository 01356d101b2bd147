// Stand-in for Firebase Storage; the bucket is the local folder named by the system property storage.bucket.dir.
package com.google.firebase.storage;

public class FirebaseStorage {

    /** System property naming the local folder that stands in for the storage bucket. */
    static final String BUCKET_DIR_PROPERTY = "storage.bucket.dir";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
