/*
 * Shows recommended matrices with a logo, an optional verified icon, a name, an intro and a follow
 * button whose text, color and border follow is_follow. addList replaces the list and records the
 * item type. The item type decides what a row tap does: types 2 and 3 open the matrix page, and
 * other types defer to the host ConcerMoreActivity. The follow button calls
 * FollowUtils.followOrCancel with the current follow flag. On success it posts an EventBus event,
 * flips the flag on the tapped item and redraws all rows; on failure it only shows a toast.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MaxtrixRecommBinder extends RecyclerView.Adapter<MaxtrixRecommBinder.RecommViewHolder> {

    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    /**
     * Set only by addList and read by the row click listener, so a click uses the type given with
     * the most recently supplied list.
     */
    private int ItemType;

    @NonNull
    @Override
    public RecommViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecommViewHolder holder, int position) {
        holder.info = matrixInfos.get(position);
        MatrixInfo info = matrixInfos.get(position);
        /**
         * 设置关注边框
         */
        GradientDrawable drawable = (GradientDrawable) holder.add_attention.getBackground();
        //判断是否已关注
        if (info.is_follow == 1) {
            holder.add_attention.setText("已关注");
            holder.add_attention.setTextColor(Color.parseColor("#D4D4D4"));
            // The background is cast to GradientDrawable, so the layout must give add_attention a
            // shape background. The stroke width 2 is in pixels, and both branches set text, color
            // and stroke so a recycled row keeps nothing from its previous item.
            drawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.add_attention.setBackground(drawable);
        } else {
            holder.add_attention.setText("+ 关注");
            // themeColor is read once when the holder is built, so every row this holder binds
            // uses that color.
            holder.add_attention.setTextColor(holder.themeColor);
            drawable.setStroke(2, holder.themeColor);
            holder.add_attention.setBackground(drawable);
        }

        //加v
        if (info.identify == 1 && !TextUtils.isEmpty(info.typeIcon)) {
            // The verified icon appears only when identify is 1 and typeIcon is non-empty.
            // Otherwise GONE hides it and removes its space, which also resets recycled rows.
            holder.image_type.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(holder.itemView.getContext(), info.typeIcon, holder.image_type);
        } else {
            holder.image_type.setVisibility(View.GONE);
        }
        //矩阵logo
        GlideUtils.loadCircleImage(holder.itemView.getContext(), info.matrix_logo, holder.image_icon);
        //矩阵名称
        holder.text_from.setText(info.matrix_name);
        //矩阵介绍
        holder.text_message.setText(info.matrix_intro);
    }

    @Override
    public int getItemCount() {
        return matrixInfos.size();
    }

    public void addList(List<MatrixInfo> binderList,int itemType) {
        matrixInfos.clear();
        matrixInfos.addAll(binderList);
        ItemType = itemType;
        notifyDataSetChanged();
    }

    class RecommViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_icon, image_type;

        private TextView add_attention, text_from, text_message;

        private int themeColor;

        private MatrixInfo info;

        private long lastClick = 0;

        public RecommViewHolder(@NonNull View itemView) {
            super(itemView);
            image_icon = itemView.findViewById(R.id.image_icon);
            image_type = itemView.findViewById(R.id.image_type);
            add_attention = itemView.findViewById(R.id.add_attention);
            text_from = itemView.findViewById(R.id.text_from);
            text_message = itemView.findViewById(R.id.text_message);
            // Read once per holder; a theme change reaches only holders created after it.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("matrix_id", info.matrix_id);
                // Types 2 and 3 go straight to the matrix page with matrix_id; every other type
                // depends on the hosting activity.
                if (ItemType == 2 || ItemType==3) {
                    intent.setClass(itemView.getContext(), PersonalMatrixActivity.class);
                    itemView.getContext().startActivity(intent);
                } else {
                    // For other types the context must be a ConcerMoreActivity, or this cast
                    // throws ClassCastException.
                    ConcerMoreActivity activity = (ConcerMoreActivity) itemView.getContext();
                    // viewType 0 opens the matrix page. Any other value hands the intent back with
                    // result code 10001 and closes the activity, so the caller receives the chosen
                    // matrix_id.
                    if (activity.viewType == 0) {
                        intent.setClass(itemView.getContext(), PersonalMatrixActivity.class);
                        itemView.getContext().startActivity(intent);
                    } else {
                        ((ConcerMoreActivity) itemView.getContext()).setResult(10001, intent);
                        activity.finish();
                    }
                }
            });
            //点击关注或取消关注
            add_attention.setOnClickListener(v -> {
                // Debounce example: after a tap accepted at 0 ms, a tap at 1000 ms is ignored and
                // one at 3000 ms goes through. lastClick is updated before the login check, so a
                // tap that stops at login also starts the 2500 ms window.
                if (System.currentTimeMillis() - lastClick < 2500){
                    return;
                }
                lastClick = System.currentTimeMillis();
                // When UITools.toLogin returns null, no follow request is sent.
                if (UITools.toLogin(itemView.getContext()) == null) return;
                // Captures the item bound at tap time. The flag toggled in onSucc then belongs to
                // that item even if the holder is rebound to another row before the reply arrives.
                MatrixInfo followed = info;
                FollowUtils.followOrCancel(info.matrix_id, ServerConfig.getUserId(itemView.getContext()),
                        info.is_follow, new FollowUtils.FollowCallBack() {
                            @Override
                            public void onSucc(Matrixlist matrixlist, String msgValue) {
                                UITools.toastShowLong(itemView.getContext(), msgValue);
                                // The event matches the state before the request; other screens
                                // refresh from the event, and the row then shows the new state.
                                if (info.is_follow == 1) {
                                    //发送取消关注的event
                                    EventBus.getDefault().post(new EventCancelAttention());
                                } else {
                                    //发送添加关注
                                    EventBus.getDefault().post(new EventAddAttention());
                                }
                                // 1 becomes 0 and any other value becomes 1, which matches how
                                // onBindViewHolder chooses between the two button texts.
                                followed.is_follow = followed.is_follow == 1 ? 0 : 1;
                                // Redraws every row, since the tapped row's position is not
                                // tracked.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String msgValue) {
                                UITools.toastShowLong(itemView.getContext(), msgValue);
                            }
                        });
            });
        }
    }
}
