/*
 * Runs the volume change and a read-back on AsyncTask's background thread. Back on the main
 * thread, exactly one callback runs: onSuccess with the level read back, or onError with the
 * caught exception.
 */
package com.project.onair;

import android.media.AudioManager;
import android.os.AsyncTask;

/**
 * Sets a stream's volume off the main thread, then reports the new level or the failure on the
 * main thread.
 */
public class SetVolume extends AsyncTask<Void, Void, Integer> {

    public interface OnSuccess {
        void onSuccess(Integer result);
    }

    public interface OnError {
        void onError(Exception exception);
    }

    private final AudioManager audioManager;
    private final int streamType;
    private final int volume;
    private final int flags;
    private final OnSuccess onSuccess;
    private final OnError onError;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask makes visible on the
     * main thread. A non-null value selects onError.
     */
    private Exception exception;

    public SetVolume(AudioManager audioManager, int streamType, int volume, int flags, OnSuccess onSuccess, OnError onError) {
        this.audioManager = audioManager;
        this.streamType = streamType;
        this.volume = volume;
        this.flags = flags;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            audioManager.setStreamVolume(streamType, volume, flags);
            // Reports the level read back after setting, not the requested value.
            return audioManager.getStreamVolume(streamType);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (exception != null) {
            onError.onError(exception);
        } else {
            onSuccess.onSuccess(result);
        }
    }
}
