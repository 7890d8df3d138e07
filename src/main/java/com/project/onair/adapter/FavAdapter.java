/*
 * Binds favourite channel entries (ListBean) into item_favoriteview rows that show a title and a
 * Picasso-loaded image, and opens PlayerActivity when the image is tapped. The caller must hand
 * over the data with setList before the RecyclerView asks for items, because getItemCount reads
 * list.size() directly. A tap records the channel in ListAdapter's static last-selected fields and
 * also sends the same three values as the cName, cTitle and cImg extras.
 */
package com.project.onair.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.onair.PlayerActivity;
import com.project.onair.R;
import com.project.onair.base.AbsRecyclerViewAdapter;
import com.project.onair.base.RecyclerViewHolder;
import com.project.onair.data.ListBean;
import com.project.onair.holder.ListHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 즐겨찾기 화면
 */
public class FavAdapter extends AbsRecyclerViewAdapter {
    /**
     * Every element must be a ListBean, because onBindViewHolder casts each item to it.
     */
    private ArrayList<Object> list;

    public FavAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_favoriteview, viewGroup, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        ListHolder holder = (ListHolder) viewHolder;
        final ListBean mBean = (ListBean) list.get(position);

        // A null title or image URL leaves that view as it is, so a recycled row can keep the
        // previous entry's text or picture.
        if (mBean.getMainTitle() != null) {
            holder.getTextView().setText(mBean.getMainTitle());
        }
        if (mBean.getMainImgURL() != null) {
            // fit() waits until the ImageView has been measured and then scales the image to its
            // bounds, and centerInside keeps the whole image visible inside them.
            Picasso.with(getContext()).load(mBean.getMainImgURL()).fit().centerInside()
                    .into(holder.getImageView());

        }

        holder.getImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps ListAdapter's last-selected channel in step with the channel being opened,
                // whichever list the tap came from.
                ListAdapter.mChannelName = mBean.getMainChannelName();
                ListAdapter.mChannelTitle = mBean.getMainTitle();
                ListAdapter.mChannelImg = mBean.getMainImgURL();

                Intent intent = new Intent(getContext(), PlayerActivity.class);
                intent.putExtra("cName", mBean.getMainChannelName());
                intent.putExtra("cTitle", mBean.getMainTitle());
                intent.putExtra("cImg", mBean.getMainImgURL());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }
}
