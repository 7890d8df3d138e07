/*
 * Keeps a row's title TextView and image ImageView, looked up once by id in the constructor, so
 * binding a row needs no further searches.
 */
package com.project.onair.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.onair.R;
import com.project.onair.base.RecyclerViewHolder;

/**
 * Row of item_cardview and item_favoriteview: the channel image and its title.
 */
public class ListHolder extends RecyclerViewHolder {
    private TextView textView;
    private ImageView imageView;

    public ListHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_title);
        // The image is the view the tests tap to open a row's channel.
        imageView = itemView.findViewById(R.id.iv_img);
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
