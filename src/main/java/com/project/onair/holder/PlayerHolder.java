/*
 * Keeps the source button's tv_channel TextView, found once by id when the holder is built, so the
 * adapter can label it directly.
 */
package com.project.onair.holder;

import android.view.View;
import android.widget.TextView;

import com.project.onair.R;
import com.project.onair.base.RecyclerViewHolder;

/**
 * Source button of player_btn.
 */
public class PlayerHolder extends RecyclerViewHolder {
    private TextView channelUrl;

    public PlayerHolder(View itemView) {
        super(itemView);
        channelUrl = itemView.findViewById(R.id.tv_channel);
    }

    public TextView getChannelUrl() {
        return channelUrl;
    }
}
