/*
 * Base RecyclerView adapter whose onBindViewHolder only starts animators that subclasses supply
 * for the bound item view. When firstOnly is set, only positions beyond the highest one animated
 * so far play. Duration and interpolator apply to every animator. Subclasses still provide the
 * view holders and data binding.
 */
package com.project.onair.base;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsAnimAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context mContext;
    private int mDuration = 300;//anim 기본설정
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Starts at -1, meaning nothing has animated yet, so position 0 qualifies under firstOnly.
     */
    private int mLastPosition;
    private boolean isFirstOnly;
    private boolean enableAnim = true;

    public AbsAnimAdapter(Context context) {
        mLastPosition = -1;
        isFirstOnly = false;
        mContext =  context;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (enableAnim) {
            // With firstOnly and a last position of 4, binding 3 again plays nothing, while
            // binding 5 animates and raises the mark to 5; without firstOnly every bind animates.
            if (!isFirstOnly || position > mLastPosition) {
                for (Animator anim : getAnimators(holder.itemView)) {
                    anim.setDuration(mDuration).start();
                    anim.setInterpolator(mInterpolator);
                }
                mLastPosition = position;
            }
        }
    }

    protected abstract Animator[] getAnimators(View view);

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * With firstOnly, positions up to and including start will not animate.
     */
    public void setStartPosition(int start) {
        mLastPosition = start;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    public Context getContext(){
        return mContext;
    }

    public void enableAnim(boolean enableAnim){
        this.enableAnim = enableAnim;
    }

    public boolean isEnableAnim(){
        return enableAnim;
    }
}
