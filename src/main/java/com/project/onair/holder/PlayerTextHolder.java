/*
 * Keeps the title row's tv_channel TextView, found once by id in the constructor, so the title can
 * be set without another lookup.
 */
package com.project.onair.holder;

import android.view.View;
import android.widget.TextView;

import com.project.onair.R;
import com.project.onair.base.RecyclerViewHolder;

/**
 * Title row of player_text.
 */
public class PlayerTextHolder extends RecyclerViewHolder {
    private TextView channelUrl;

    public PlayerTextHolder(View itemView) {
        super(itemView);
        channelUrl = itemView.findViewById(R.id.tv_channel);
    }

    public TextView getChannelUrl() {
        return channelUrl;
    }
}
