package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage, which no registry here serves: the bucket is a folder on this
 * machine, named by the system property {@value #DIR_PROPERTY}. Only the members the app calls.
 */
public class FirebaseStorage {
    public static final String DIR_PROPERTY = "firebase.storage.dir";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
