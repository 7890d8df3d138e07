package com.project.onair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.onair.PlayerActivity;
import com.project.onair.R;
import com.project.onair.base.AbsRecyclerViewAdapter;
import com.project.onair.base.RecyclerViewHolder;
import com.project.onair.data.PlayerTextBean;
import com.project.onair.holder.PlayerTextHolder;
import com.project.onair.task.MB;
import com.project.onair.task.S;

import java.util.ArrayList;

/**
 * 채널 텍스트 목록 화면
 */
public class PlayerTextAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<Object> list;
    /**
     * Overwritten on every bind, so it holds the last row bound, not a particular one.
     */
    public static PlayerTextHolder playerTextHolder; //Activity안에서 TextHolder를 쓸 수 있도록 만들어줌(static)

    public PlayerTextAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.player_text, viewGroup, false);
        return new PlayerTextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        PlayerTextHolder holder = (PlayerTextHolder) viewHolder;

        playerTextHolder = holder; //static PlayerTextHolder로 class에 넣었으니까 Activity에서도 holder를 쓸 수 있게됨.
        // getVideoTitle must not be null, since equals is called on it. PlayerActivity.apiType
        // must not be null either.
        PlayerTextBean bean = (PlayerTextBean) list.get(position);
            // An empty title means the label comes from elsewhere. If both conditions hold,
            // MB.MbicTitle wins because it is set second. If neither holds, the label keeps its
            // recycled text.
            if(bean.getVideoTitle().equals("")){
                if(PlayerActivity.apiType.equals("S")){
                    holder.getChannelUrl().setText(S.sbsTitle); //SBS 메뉴의 보고싶은 채널 title
                }
                if(PlayerActivity.isMbic){
                    holder.getChannelUrl().setText(MB.MbicTitle); //Mbic 채널 title
                }
            }else{
                holder.getChannelUrl().setText(bean.getVideoTitle());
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
