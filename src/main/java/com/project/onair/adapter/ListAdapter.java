/*
 * Fills item_cardview rows from ListBean entries and opens PlayerActivity for the channel whose
 * image is tapped. The data arrives through setList and must be present before the RecyclerView
 * calls getItemCount. Each tap overwrites the static mChannelName, mChannelTitle and mChannelImg
 * fields. FavAdapter writes the same fields, so they describe the most recent tap from either
 * list, and their empty-string defaults stand until the first tap.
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
 * 채널 리스트 화면
 */
public class ListAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<Object> list;

    /**
     * Static, so the values outlive any adapter instance and are shared by every instance and by
     * FavAdapter.
     */
    public static String mChannelName = ""; //마지막으로 선택한 채널 정보 (static)
    public static String mChannelTitle = "";
    public static String mChannelImg = "";

    public ListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cardview, viewGroup, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        ListHolder holder = (ListHolder) viewHolder;
        // Every element must be a ListBean, because the item is cast to it here.
        final ListBean mBean = (ListBean) list.get(position);

        if (mBean.getMainTitle() != null) {
            holder.getTextView().setText(mBean.getMainTitle());
        }
        // Picasso's fit() defers loading until the ImageView is measured and resizes the image to
        // it, and centerInside keeps the whole image visible.
        if (mBean.getMainImgURL() != null) {
            Picasso.with(getContext()).load(mBean.getMainImgURL()).fit().centerInside()
                    .into(holder.getImageView());
        }

        holder.getImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListAdapter.mChannelName = mBean.getMainChannelName();
                ListAdapter.mChannelTitle = mBean.getMainTitle();
                ListAdapter.mChannelImg = mBean.getMainImgURL();

                Intent intent = new Intent(getContext(), PlayerActivity.class);
                intent.putExtra("cName", mBean.getMainChannelName());
                intent.putExtra("cTitle", mBean.getMainTitle());
                intent.putExtra("cImg", mBean.getMainImgURL());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when getContext() is not an
                // Activity context, such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
