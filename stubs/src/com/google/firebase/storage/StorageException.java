package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's failure: the error code tells a missing object from a bucket
 * that cannot be reached.
 */
public class StorageException extends Exception {
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_RETRY_LIMIT_EXCEEDED = -13030;

    private final int errorCode;

    StorageException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
