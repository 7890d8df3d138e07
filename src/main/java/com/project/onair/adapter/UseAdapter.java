/*
 * Lists apps as item_cardview cards built from ListBean entries and opens the store page of the
 * tapped app. The bean's main channel name carries the package name, which is captured into the
 * click listener at bind time. The data comes in through setList, which must run before the
 * RecyclerView calls getItemCount.
 */
package com.project.onair.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.onair.R;
import com.project.onair.base.AbsRecyclerViewAdapter;
import com.project.onair.base.RecyclerViewHolder;
import com.project.onair.data.ListBean;
import com.project.onair.holder.ListHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 앱 설치 화면
 */
public class UseAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<Object> list;

    public UseAdapter(Context context) {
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
        ListBean bean = (ListBean) list.get(position);

        // A null title or image URL leaves that view untouched, so a recycled card keeps its old
        // content.
        if (bean.getMainTitle() != null) {
            holder.getTextView().setText(bean.getMainTitle());
        }
        if (bean.getMainImgURL() != null) {
            Picasso.with(getContext()).load(bean.getMainImgURL()).fit().centerInside()
                    .into(holder.getImageView());

        }

        // Captured as a final local so that each listener keeps the package name of the row it was
        // bound to.
        final String packageName = bean.getMainChannelName(); // 스토어에서 열 앱의 패키지 이름
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) { /*PlayStore 패키지관리자 없을 때*/
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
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
