package com.project.onair.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The ViewHolder every adapter of the app returns; each holder subclass finds its own views.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
