package com.project.onair;

import android.content.Context;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Control panel of the video player (video_ui). A tap on the panel shows or hides the controls;
 * PlayerActivity reads controls_container to decide whether the landscape overlay shows.
 */
public class VideoUi extends CustomUi {
    public static View controls_container;

    public VideoUi(Context context, View customPlayerUi, YouTubePlayer youTubePlayer, YouTubePlayerView youTubePlayerView) {
        super(context, customPlayerUi, youTubePlayer, youTubePlayerView);
        controls_container = customPlayerUi.findViewById(R.id.controls_container);
        customPlayerUi.findViewById(R.id.panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controls_container.setVisibility(controls_container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }
}
