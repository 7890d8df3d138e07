/*
 * Shows a row of channel buttons (player_btn) for PlayerBean entries, moves a highlight between
 * them, and on a tap starts playback through the branch chosen by the bean's type and api codes.
 * The highlight rests on shared static state. touch stays true until the first tap, oldPosition
 * remembers the tapped position, and nextStep flips each time the selected row is rebound.
 * oldHolder points at the holder drawn as selected, so a tap can reset it. Playback goes through
 * PlayerActivity's static fields and its mContext, which must hold a PlayerActivity.
 */
package com.project.onair.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.onair.PlayerActivity;
import com.project.onair.R;
import com.project.onair.WebActivity;
import com.project.onair.base.AbsRecyclerViewAdapter;
import com.project.onair.base.RecyclerViewHolder;
import com.project.onair.data.PlayerBean;
import com.project.onair.holder.PlayerHolder;
import com.project.onair.task.K;
import com.project.onair.task.M;
import com.project.onair.task.S;
import com.project.onair.task.WA;

import java.util.ArrayList;

/**
 * 채널 버튼 목록 화면
 */
public class PlayerAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<Object> list;

    /**
     * Overwritten on every bind, so it refers to the holder bound most recently, not to any
     * particular position.
     */
    public static PlayerHolder playerHolder; //Activity안에서 holder를 쓸 수 있도록 만들어줌(static)

    /**
     * Position of the last tapped button, used by onBindViewHolder only once touch has become
     * false.
     */
    public static int oldPosition; //index값
    /**
     * Shared by all instances. touch starts true and is set false by the first tap, and nothing in
     * this class sets it back to true.
     */
    public static boolean nextStep = true, touch = true; //테두리 핸들링
    /**
     * Holder currently drawn with select_btn_corner. It is null until position 0 is bound or a
     * button is tapped.
     */
    private PlayerHolder oldHolder = null;

    public PlayerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.player_btn, viewGroup, false);
        return new PlayerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, final int position) {
        final PlayerHolder holder = (PlayerHolder) viewHolder;
        playerHolder = holder; //static PlayerHolder로 class에 넣었으니까 Activity에서도 holder를 쓸 수 있게됨.
        final PlayerBean playBean = (PlayerBean) list.get(position);

        // Captured for the "W" branch, which passes it to WebActivity as the load_web extra.
        final String linkUrl = playBean.getVideoUrl();

        // The label is set only when the video URL is non-null. With isMbic it shows
        // PlayerActivity.channelTitle instead of the bean's title, and playerHolder equals holder
        // at this point, so both calls target the same view.
        if (playBean.getVideoUrl() != null) {
            if (PlayerActivity.isMbic) { //Mbic 채널의 channelTitle
                playerHolder.getChannelUrl().setText(PlayerActivity.channelTitle);
            } else {
                holder.getChannelUrl().setText(playBean.getVideoTitle());
            }
        }

        // Example with three buttons before any tap: binding positions 0, 1 and 2 draws 0 with
        // select_btn_corner and draws 1 and 2 with btn_corner, and nextStep flips from true to
        // false. Both nextStep branches draw the same background, and only the flip differs.
        if (touch) { //아직 버튼을 누르지 않은 상태
            if (position == 0) { //first boolean
                if (nextStep) { //기본 값
                    holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner); //1.original
                    oldHolder = holder;
                    nextStep = false; //next
                } else {
                    holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner); //2.after
                    oldHolder = holder;
                    nextStep = true; //before
                }
            } else {
                holder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
            }
        } else {
            // After a tap on position 2, a rebind after scrolling draws only position 2 as
            // selected and every other row as plain, and each rebind of position 2 flips nextStep
            // again.
            if (oldPosition == position) {
                if (nextStep) {
                    holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner); //2.after
                    oldHolder = holder;
                    nextStep = false;
                } else {
                    holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner); //3.after
                    oldHolder = holder;
                    nextStep = true;
                }
            } else holder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
        }

        holder.getChannelUrl().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning touch off sends later binds to the oldPosition branch, so the highlight
                // follows the tapped button instead of position 0.
                touch = false; //true값을 here에서 false로 만들고 나서 else걸리게
                oldPosition = position; //Global Variable Default

                // Position 0 clears the old highlight and draws its own before the type dispatch.
                // The branch below then resets and reselects the same holder, which leaves this
                // button selected.
                if (position == 0) { //first init default 값
                    if (oldHolder == null) {
                        oldHolder = holder;
                    } else {
                        oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                        oldHolder = holder;
                    }
                    holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);
                    oldHolder = holder;
                }

                // getType() and getApi() must be non-null, because equals is called on them. "Y"
                // and "V" both set yTv and stop the ExoPlayer view, then pass the URL to
                // initYouTubePlayer or initYouTubeVideo respectively.
                if (playBean.getType().equals("Y")) {
                    PlayerActivity.yTv = true;
                    PlayerActivity.andExoPlayerView.stopPlayer();
                    ((PlayerActivity) PlayerActivity.mContext).initYouTubePlayer(playBean.getVideoUrl());

                    // Each branch repeats the same swap: draw the previous holder with btn_corner,
                    // remember this holder, then draw it with select_btn_corner.
                    if (oldHolder == null) {
                        oldHolder = holder;
                    } else {
                        oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                        oldHolder = holder;
                    }
                    holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);
                } else if (playBean.getType().equals("V")) { /* Type V youtube */
                    PlayerActivity.yTv = true;
                    PlayerActivity.andExoPlayerView.stopPlayer();
                    ((PlayerActivity) PlayerActivity.mContext).initYouTubeVideo(playBean.getVideoUrl());

                    if (oldHolder == null) {
                        oldHolder = holder;
                    } else {
                        oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                        oldHolder = holder;
                    }
                    holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);
                } else {
                    // Every other type clears yTv and is dispatched on the api code. The S, K, WA
                    // and M branches pass the video URL to execute on a new instance, and this
                    // class only updates the highlight for them.
                    PlayerActivity.yTv = false;
                    if (playBean.getApi().equals("S")) { //sbs
                        new S().execute(playBean.getVideoUrl());

                        if (oldHolder == null) {
                            oldHolder = holder;
                        } else {
                            oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                            oldHolder = holder;
                        }
                        holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);
                    } else if (playBean.getApi().equals("K")) {
                        new K().execute(playBean.getVideoUrl());

                        if (oldHolder == null) {
                            oldHolder = holder;
                        } else {
                            oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                            oldHolder = holder;
                        }
                        holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);
                    } else if (playBean.getApi().equals("WA")) {
                        new WA().execute(playBean.getVideoUrl());

                        if (oldHolder == null) {
                            oldHolder = holder;
                        } else {
                            oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                            oldHolder = holder;
                        }
                        holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);
                    } else if (playBean.getApi().equals("M")) {
                        new M().execute(playBean.getVideoUrl());

                        if (oldHolder == null) {
                            oldHolder = holder;
                        } else {
                            oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                            oldHolder = holder;
                        }
                        holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);
                    } else if (playBean.getApi().equals("W")) { //WebBrowser
                        // The web branch stops the ExoPlayer view and opens WebActivity with
                        // linkUrl as the load_web extra.
                        PlayerActivity.andExoPlayerView.stopPlayer();

                        if (oldHolder == null) {
                            oldHolder = holder;
                        } else {
                            oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                            oldHolder = holder;
                        }
                        holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);

                        Intent intent = new Intent(v.getContext(), WebActivity.class);
                        intent.putExtra("load_web", linkUrl);
                        getContext().startActivity(intent);
                    } else {
                        // Any api code not matched above ends here and passes the video URL to
                        // initHLSPlayer.
                        if (oldHolder == null) {
                            oldHolder = holder;
                        } else {
                            oldHolder.getChannelUrl().setBackgroundResource(R.drawable.btn_corner);
                            oldHolder = holder;
                        }
                        holder.getChannelUrl().setBackgroundResource(R.drawable.select_btn_corner);

                        ((PlayerActivity) PlayerActivity.mContext).initHLSPlayer(playBean.getVideoUrl());
                    }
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
