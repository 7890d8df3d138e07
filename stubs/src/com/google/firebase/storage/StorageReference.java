package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for a Firebase Storage reference: an object is the file at its path under the folder
 * that FirebaseStorage's setting names. Listeners of the returned Task run on the main thread.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Succeeds with the object's bytes; fails when the bucket folder cannot be reached, the object
     * is missing or it is larger than maxDownloadSizeBytes.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File bucket = new File(System.getProperty(FirebaseStorage.DIR_PROPERTY, ""));
        File file = new File(bucket, path);
        if (!bucket.isDirectory()) {
            return Tasks.forException(new StorageException("Bucket " + bucket + " cannot be reached", StorageException.ERROR_RETRY_LIMIT_EXCEEDED));
        }
        if (!file.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location: " + path, StorageException.ERROR_OBJECT_NOT_FOUND));
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new IOException("Object " + path + " is larger than " + maxDownloadSizeBytes + " bytes"));
        }
        try {
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
