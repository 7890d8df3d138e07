/*
 * Binds TextBean entries into item_text rows by writing each bean's title into the holder's title
 * view, and the rows have no click handling. setList must be called before the RecyclerView asks
 * for getItemCount, which reads the list directly.
 */
package com.project.onair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.onair.R;
import com.project.onair.base.AbsRecyclerViewAdapter;
import com.project.onair.base.RecyclerViewHolder;
import com.project.onair.data.TextBean;
import com.project.onair.holder.TextHolder;

import java.util.ArrayList;

public class TextAdapter extends AbsRecyclerViewAdapter {
    /**
     * Every element must be a TextBean, because onBindViewHolder casts each item to it.
     */
    private ArrayList<Object> list;

    public TextAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_text, viewGroup, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, final int position) {
        final TextHolder holder = (TextHolder) viewHolder;
        TextBean mBean = (TextBean) list.get(position);

        // A null title leaves the view's text unchanged, so a recycled row can still show an
        // earlier entry's title.
        if (mBean.getTitle_text() != null) {
            holder.getTitle_text().setText(mBean.getTitle_text());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

}
