/*
 * Renders a list of live entries for one matrix in a RecyclerView. Every row shares the matrix
 * logo and name passed to the constructor, while the cover, title, view count, start time and
 * status come from each entry. onBindViewHolder stores the bound entry in the holder, and the
 * click listeners are set once in the holder constructor. Those listeners read that stored entry,
 * so a tap acts on the row the holder shows at that moment. A row tap opens the entry's page and
 * logs a click event. The more button opens a dialog whose refresh callback flips a state kept by
 * the BinderViewCallBack.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.LiveDetailResp;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;
import com.ixnevex.matrixnum.utils.DialogUtils;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.HostDrawable;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.ArrayList;
import java.util.List;

//直播
public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveViewHolder> {

    private List<LiveDetailResp.Live> liveList = new ArrayList<>();

    private String logo;

    private String matrixName;

    private int matrixId;

    private int userSelf;

    private BinderViewCallBack viewCallBack;

    /**
     * Keeps the caller's list object rather than copying it, so later changes to that list appear
     * here only after the caller notifies the adapter; matrixId, userSelf and viewCallBack are
     * used only by the more-button dialog.
     */
    public LiveListAdapter(List<LiveDetailResp.Live> binderList, String matrixLogo, String matrixName,int matrixId,int userSelf,BinderViewCallBack viewCallBack) {
        this.liveList = binderList;
        this.logo = matrixLogo;
        this.matrixName = matrixName;
        this.matrixId = matrixId;
        this.userSelf = userSelf;
        this.viewCallBack = viewCallBack;
    }

    @NonNull
    @Override
    public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_media_live_list_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull LiveViewHolder holder, int position) {
        LiveDetailResp.Live bean = liveList.get(position);
        if (bean != null) {
            // The holder keeps the entry because its click listeners are created once per holder
            // and must act on whichever row was bound last.
            holder.live = bean;
        }
        GlideUtils.loadCircleImage(holder.itemView.getContext(), logo, holder.matrix_logo);
        //矩阵名称
        holder.text_from.setText(matrixName);
        //直播封面
        if (bean.attchments != null && !bean.attchments.isEmpty()) {
            GlideUtils.loadCenCrop(holder.itemView.getContext(), bean.attchments.get(0).getUrl(), holder.image_live);
        }
        //直播标题
        holder.tv_title.setText(bean.title);
        //观看人数
        holder.play_num.setText(String.valueOf(bean.view_count));
        holder.tv_time.setText(bean.start_time);
        // Status 1 shows the live label; any other value, for example 0 or 2, shows the replay
        // label.
        if (bean.live_status==1){
            holder.live_state.setText("直播中");
        }else {
            holder.live_state.setText("回放");
        }
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    class LiveViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_live,matrix_logo,image_more,image_play;

        private TextView tv_title,play_num,text_from,tv_time,live_state;

        private LiveDetailResp.Live live;

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            image_live = itemView.findViewById(R.id.image_live);
            tv_title = itemView.findViewById(R.id.tv_title);
            play_num = itemView.findViewById(R.id.play_num);
            live_state = itemView.findViewById(R.id.live_state);
            matrix_logo = itemView.findViewById(R.id.iv_icon);
            image_more = itemView.findViewById(R.id.image_more);
            text_from = itemView.findViewById(R.id.text_from);
            tv_time = itemView.findViewById(R.id.start_time);
            // The theme color arrives as a string, and Color.parseColor throws
            // IllegalArgumentException unless it is a valid color string such as #RRGGBB or
            // #AARRGGBB.
            text_from.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));

            image_play = itemView.findViewById(R.id.image_play);
            image_play.setImageResource(HostDrawable.getPlayIcon());

            itemView.setOnClickListener(v ->{
                // Opens the entry's h5_url and then reports the click with its id, title and URL,
                // using the entry stored by the most recent bind.
                JumpUtils.Jump2Live(itemView.getContext(),live.h5_url);
                GSEventManager.getInstance().itemClickEvent(live.live_id,live.title,live.h5_url);
            });

            image_more.setOnClickListener(v -> {
                // Hands the shared dialog the matrix id, the current user id, the constant 6, the
                // entry's id and status, and the callback's current state for this matrix.
                DialogUtils.getInstance().showDialog(itemView.getContext(), matrixId, ServerConfig.getUserId(itemView.getContext()),
                        6, live.live_id, userSelf, live.live_status, viewCallBack.getState(matrixId), new ViewMsgCallBack() {
                            @Override
                            public void onRefresh() {
                                // After the dialog reports a change, the state for this matrix is
                                // flipped before onRefreshView receives it: 0 becomes 1 and any
                                // other value becomes 0.
                                viewCallBack.onRefreshView(viewCallBack.getState(matrixId) == 0 ?
                                        1 : 0);
                            }
                        });
            });
        }
    }
}
