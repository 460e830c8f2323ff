/*
 * Binds followable items into grid cells, each with a circular logo, a name and a follow button
 * whose text and outline color reflect is_follow. The holder keeps the bound MatrixInfo in its
 * info field, so click listeners set once in the constructor act on whatever item the holder
 * currently shows. Tapping the cell opens PersonalMatrixActivity with the item's matrix_id.
 * Tapping the button is throttled and needs a login; it then asks FollowUtils to follow or
 * unfollow and posts an EventBus event on success.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GridConcerAdapter extends RecyclerView.Adapter<GridConcerAdapter.GridConCerViewHolder> {

    private List<MatrixInfo> matrixInfoList = new ArrayList<>();

    public GridConcerAdapter(List<MatrixInfo> matrixInfoList) {
        this.matrixInfoList = matrixInfoList;
    }

    @NonNull
    @Override
    public GridConCerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridConCerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_grid_concer_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GridConCerViewHolder holder, int position) {
        MatrixInfo matrixInfo = matrixInfoList.get(position);
        // Must be set before any click, since the listeners in the holder's constructor read info
        // rather than a captured position.
        holder.info = matrixInfo;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.matrix_logo, holder.imageMatrixLogo);
        holder.tvMatrixName.setText(matrixInfo.matrix_name);
        // The cast needs the button's background to be a GradientDrawable; its stroke is changed
        // in place to 2 pixels wide and then set back on the button.
        GradientDrawable drawable = (GradientDrawable) holder.tvAttent.getBackground();
        // Only a value of exactly 1 counts as followed; any other value shows the follow prompt in
        // the theme color.
        if (matrixInfo.is_follow==1) {
            holder.tvAttent.setText("已关注");
            holder.tvAttent.setTextColor(Color.parseColor("#D4D4D4"));
            drawable.setStroke(2,Color.parseColor("#D4D4D4"));
            holder.tvAttent.setBackground(drawable);
        } else {
            holder.tvAttent.setText("+ 关注");
            holder.tvAttent.setTextColor(holder.themeColor);
            drawable.setStroke(2,holder.themeColor);
            holder.tvAttent.setBackground(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return matrixInfoList.size();
    }

    class GridConCerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Time in milliseconds of the last accepted button tap; starting at 0 lets the first tap
         * through.
         */
        private long lastClick = 0;
        private ImageView imageMatrixLogo;
        private TextView tvMatrixName;
        private TextView tvAttent;
        /**
         * Read once per holder from ServerConfig, so a theme change reaches only holders created
         * afterwards.
         */
        private int themeColor;
        private MatrixInfo info;

        public GridConCerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageMatrixLogo = itemView.findViewById(R.id.image_matrix_logo);
            tvMatrixName = itemView.findViewById(R.id.tv_matrix_name);
            tvAttent = itemView.findViewById(R.id.tv_attent);
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("matrix_id", info.matrix_id);
                intent.setClass(itemView.getContext(), PersonalMatrixActivity.class);
                itemView.getContext().startActivity(intent);
            });
            tvAttent.setOnClickListener(v -> {
                // Taps less than 2500 ms after the last accepted one are dropped: with taps at
                // 1000, 3000 and 3600 ms, only the first and third run. lastClick is updated
                // before the login check, so a tap that stops there still starts a new window.
                if (System.currentTimeMillis() - lastClick < 2500) return;
                lastClick=System.currentTimeMillis();
                if (UITools.toLogin(itemView.getContext()) == null) return;
                // The current is_follow is passed so FollowUtils can choose between follow and
                // unfollow.
                FollowUtils.followOrCancel(info.matrix_id, ServerConfig.getUserId(itemView.getContext()), info.is_follow, new FollowUtils.FollowCallBack() {
                    @Override
                    public void onSucc(Matrixlist matrixlist, String msg) {
                        UITools.toastShowLong(itemView.getContext(), msg);
                        // The event is chosen from info.is_follow as it reads when the reply
                        // arrives; this adapter itself never changes that field.
                        if (info.is_follow==1){
                            EventBus.getDefault().post(new EventCancelAttention());
                        }else{
                            EventBus.getDefault().post(new EventAddAttention());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        UITools.toastShowLong(itemView.getContext(), msg);
                    }
                });
            });
        }
    }
}
