/*
 * Keeps the row's tv_title TextView, found once by id; the main screen's text list shows each
 * title in it, as theTextListShowsTypeT reads.
 */
package com.project.onair.holder;

import android.view.View;
import android.widget.TextView;

import com.project.onair.R;
import com.project.onair.base.RecyclerViewHolder;

/**
 * Row of item_text.
 */
public class TextHolder extends RecyclerViewHolder {
    private TextView title_text;

    public TextHolder(View itemView) {
        super(itemView);
        title_text = itemView.findViewById(R.id.tv_title);
    }

    public TextView getTitle_text() {
        return title_text;
    }
}
