package com.project.onair.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/**
 * Plays a stream URL in an ExoPlayer drawn on a SurfaceView. The player picks the HLS source for
 * .m3u8 addresses and a progressive one for the rest.
 */
public class AndExoPlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private ExoPlayer player;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads and plays the URL. A null or empty URL (a task that found no stream) only stops what
     * was playing.
     */
    public void setSource(String url) {
        stopPlayer();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.setVideoSurfaceView(surfaceView);
        }
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }
}
