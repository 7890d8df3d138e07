/*
 * Ties a YouTube player's play and pause to one button and reacts to the library's full-screen
 * callbacks. The constructor sets the button's tap to call pause or play, choosing by the playing
 * flag. onStateChange, called by the player as its state moves, rewrites that flag and the
 * button's label. The full-screen callbacks act only when the context given to the constructor is
 * a PlayerActivity.
 */
package com.project.onair;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Control panel of the live player (player_ui): a play/pause button that follows the player's
 * state. Entering and leaving the library's full screen hides and shows the system bars.
 */
public class CustomUi extends AbstractYouTubePlayerListener implements YouTubePlayerFullScreenListener {
    private final Context context;
    private final Button playPauseButton;
    /**
     * Starts false, so a tap before the first state change calls play.
     */
    private boolean playing = false;

    public CustomUi(Context context, View customPlayerUi, final YouTubePlayer youTubePlayer, YouTubePlayerView youTubePlayerView) {
        this.context = context;
        playPauseButton = customPlayerUi.findViewById(R.id.play_pause_button);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playing) {
                    youTubePlayer.pause();
                } else {
                    youTubePlayer.play();
                }
            }
        });
    }

    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
        // Buffering counts as playing, so a tap while the stream buffers pauses it. Any other
        // state, such as paused or ended, makes the next tap call play.
        playing = state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING;
        playPauseButton.setText(playing ? R.string.pause : R.string.play);
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        if (context instanceof PlayerActivity) {
            ((PlayerActivity) context).hideNavigation();
        }
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        if (context instanceof PlayerActivity) {
            ((PlayerActivity) context).showNavigation();
        }
    }
}
