/*
 * Shows followed matrices in a four-column grid with an avatar, an optional verified icon, a name
 * and a follow button styled from is_follow. addList replaces the list. onBindViewHolder puts the
 * bound item into the holder, where the avatar and follow listeners read it. Tapping the follow
 * button swaps it for a rotating loading image while FollowUtils.followOrCancel runs. On success
 * the item is removed from the list and all rows are redrawn; on failure the button returns and
 * the row stays.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

//媒体关注
public class MediaAttentAdapter extends RecyclerView.Adapter<MediaAttentAdapter.AttentMediaViewHolder> {

    /**
     * Starts empty and changes only through addList and through the removal after a successful
     * follow request.
     */
    private List<MatrixInfo> matrixInfoList = new ArrayList<>();

    @NonNull
    @Override
    public AttentMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttentMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_attent_grad_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttentMediaViewHolder holder, int position) {
        MatrixInfo matrixInfo = matrixInfoList.get(position);
        holder.matrixInfo = matrixInfo;
        holder.text_from.setText(matrixInfo.matrix_name);
        //矩阵头像
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.matrix_logo, holder.matrix_head);
        /**
         * 设置关注边框
         */
        GradientDrawable drawable = (GradientDrawable) holder.text_attent.getBackground();
        //判断是否认证
        if (matrixInfo.identify==1 && !TextUtils.isEmpty(matrixInfo.typeIcon)){
            // The verified icon is loaded and shown only when identify is 1 and typeIcon is
            // non-empty; otherwise it is set to GONE, so recycled cells drop a previous item's
            // icon.
            GlideUtils.loadCircleImage(holder.itemView.getContext(),matrixInfo.typeIcon,holder.indentify_icon);
            holder.indentify_icon.setVisibility(View.VISIBLE);
        }else {
            holder.indentify_icon.setVisibility(View.GONE);
        }
        //判断是否已关注
        if (matrixInfo.is_follow == 1) {
            holder.text_attent.setText("已关注");
            holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
            drawable.setStroke(2, Color.parseColor("#D4D4D4"));
            // Both branches restyle the same background, which must be a GradientDrawable from the
            // layout. The stroke is 2 px wide, and setting text, color and stroke each time keeps
            // recycled cells consistent.
            holder.text_attent.setBackground(drawable);
        } else {
            holder.text_attent.setText("+ 关注");
            holder.text_attent.setTextColor(holder.themeColor);
            drawable.setStroke(2, holder.themeColor);
            holder.text_attent.setBackground(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return matrixInfoList.size();
    }

    public void addList(List<MatrixInfo> matrixInfoList){
        // Copies the entries, so the removal after a follow request does not touch the caller's
        // list.
        this.matrixInfoList.clear();
        this.matrixInfoList.addAll(matrixInfoList);
        notifyDataSetChanged();
    }

    class AttentMediaViewHolder extends RecyclerView.ViewHolder {

        private ImageView matrix_head, add_attentioned,indentify_icon;

        private TextView text_from,
                text_attent;

        private MatrixInfo matrixInfo;

        private LinearLayout linear_grid_default;

        private FrameLayout mFrameLayout;

        /**
         * One animation per holder, loaded in the constructor and reused for every request from
         * this cell.
         */
        private Animation animation;

        private int themeColor;

        public AttentMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            matrix_head = itemView.findViewById(R.id.matrix_head);
            text_from = itemView.findViewById(R.id.text_from);
            text_attent = itemView.findViewById(R.id.text_attent);
            add_attentioned = itemView.findViewById(R.id.add_attentioned);
            linear_grid_default = itemView.findViewById(R.id.linear_grid_default);
            indentify_icon = itemView.findViewById(R.id.indentify_icon);
            mFrameLayout = itemView.findViewById(R.id.linear_grid_main);
            /**
             * 设置4列宽度
             */
            int widthPixels = UITools.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = linear_grid_default.getLayoutParams();
            // Example: a 1080 px window gives (int)(1080 / 4.0) = 270 px, and a 1081 px window
            // gives 270.25, truncated to 270.
            layoutParams.width = (int) (widthPixels / 4.0);
            linear_grid_default.setLayoutParams(layoutParams);

            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            //点击
            matrix_head.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                // Uses the item stored by the latest bind, so the id matches the cell being shown.
                intent.putExtra("matrix_id", matrixInfo.matrix_id);
                itemView.getContext().startActivity(intent);
            });
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.matrix_loading_animation);
            //添加匀速旋转
            animation.setInterpolator(new LinearInterpolator());
            //关注或取消关注
            text_attent.setOnClickListener(v -> {
                if (UITools.toLogin(itemView.getContext()) == null) return;
                // Hiding text_attent while the request runs stops it from taking another tap,
                // because a GONE view receives no clicks; both callbacks show it again.
                add_attentioned.setVisibility(View.VISIBLE);
                text_attent.setVisibility(View.GONE);
                add_attentioned.startAnimation(animation);
                //执行请求
                final MatrixInfo requestInfo = matrixInfo;
                FollowUtils.followOrCancel(matrixInfo.matrix_id, ServerConfig.getUserId(itemView.getContext()),
                        matrixInfo.is_follow, new FollowUtils.FollowCallBack() {
                            @Override
                            public void onSucc(Matrixlist matrixlist, String msgValue) {
                                UITools.toastShowLong(itemView.getContext(), msgValue);
                                add_attentioned.clearAnimation();
                                add_attentioned.setVisibility(View.GONE);
                                text_attent.setVisibility(View.VISIBLE);
                                // List.remove(Object) drops the first element equal to the
                                // captured item. After any successful follow or cancel the cell
                                // leaves this list, whatever the new follow state is, and
                                // notifyDataSetChanged then redraws all rows.
                                matrixInfoList.remove(requestInfo);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String msgValue) {
                                // Clearing the animation before hiding the image stops the
                                // rotation; on failure the item and the list stay unchanged.
                                add_attentioned.clearAnimation();
                                add_attentioned.setVisibility(View.GONE);
                                text_attent.setVisibility(View.VISIBLE);
                                UITools.toastShowLong(itemView.getContext(), msgValue);
                            }
                        });

            });
        }
    }
}
