/*
 * Shows a list of MatrixInfo entries as rows with a logo, a name, a follow count and a follow
 * button. addList replaces the data, and onBindViewHolder draws each row's follow state from
 * is_follow. Each ViewHolder sets up two taps. A row tap opens PersonalMatrixActivity for the
 * bound entry. A button tap sends a FollowUtils request and shows a spinning icon until the
 * callback runs. On success the callback flips the tapped entry's is_follow and refreshes its row
 * through the matrixInfos list, which binding reads and the callback writes.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MediaClassAdapter extends RecyclerView.Adapter<MediaClassAdapter.ViewHolder> {

    /**
     * The adapter owns this list, and row positions map one-to-one onto its indices. addList
     * replaces it wholesale, and the follow callback rewrites single entries in place.
     */
    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_nm_matrix_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder keeps the bound entry because its click listeners are set only once, in the
        // constructor, and must act on whatever entry the recycled row shows now.
        holder.info = matrixInfos.get(position);
        MatrixInfo matrixInfo = matrixInfos.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.matrix_logo, holder.imageLogo);
        holder.mediaName.setText(matrixInfo.matrix_name);
        // The count is followed directly by a fixed suffix label, so a followNum of 12 shows as
        // "12关注".
        holder.tvAttentionNum.setText(matrixInfo.followNum + "关注");
        // The button background must be a GradientDrawable or this cast throws; its stroke is
        // recolored in place on every bind.
        GradientDrawable drawable = (GradientDrawable) holder.tvAttent.getBackground();
        // Both branches set the label, the text color and the stroke, so a recycled row never
        // keeps the previous entry's look. A value of 1 shows the followed label in a fixed color;
        // any other value shows the follow prompt in the theme color.
        if (matrixInfo.is_follow == 1) {
            holder.tvAttent.setText("已关注");
            holder.tvAttent.setTextColor(Color.parseColor("#D4D4D4"));
            drawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.tvAttent.setBackground(drawable);
        } else {
            holder.tvAttent.setText("+ 关注");
            holder.tvAttent.setTextColor(holder.themeColor);
            drawable.setStroke(2, holder.themeColor);
            holder.tvAttent.setBackground(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return matrixInfos.size();
    }

    /**
     * Copies the given entries into the adapter's own list and rebinds every row; an empty list
     * leaves zero rows.
     */
    public void addList(List<MatrixInfo> stringList) {
        matrixInfos.clear();
        matrixInfos.addAll(stringList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private MatrixInfo info;
        private ImageView imageLogo;
        private TextView tvAttent;
        private TextView mediaName;
        private TextView tvAttentionNum;
        private ImageView addAttentioned;
        /**
         * The theme color and the loading animation are resolved once per holder and reused on
         * every bind and tap.
         */
        private int themeColor;
        private Animation animation;

        public ViewHolder(View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            tvAttent = itemView.findViewById(R.id.tv_attent);
            mediaName = itemView.findViewById(R.id.media_name);
            tvAttentionNum = itemView.findViewById(R.id.tv_attention_num);
            addAttentioned = itemView.findViewById(R.id.add_attentioned);
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.matrix_loading_animation);
            animation.setInterpolator(new LinearInterpolator());
            // Reads info when the tap happens, so it opens the page of the entry bound most
            // recently.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", info.matrix_id);
                itemView.getContext().startActivity(intent);
            });

            tvAttent.setOnClickListener(v -> {
                // A null result from UITools.toLogin stops the tap before any view changes or
                // request.
                if (UITools.toLogin(itemView.getContext()) == null) return;
                // The entry is captured at tap time, so the callback updates the entry that was
                // tapped even if this holder is rebound to another row first.
                final MatrixInfo target = info;
                // Hiding the button while the request runs also keeps this row from sending a
                // second request, since a GONE view takes no taps.
                addAttentioned.setVisibility(View.VISIBLE);
                tvAttent.setVisibility(View.GONE);
                addAttentioned.startAnimation(animation);
                // The entry's current is_follow is sent with the matrix id and the user id; the
                // callback then reports success or failure.
                FollowUtils.followOrCancel(target.matrix_id,
                        ServerConfig.getUserId(itemView.getContext()),
                        target.is_follow, new FollowUtils.FollowCallBack() {
                            @Override
                            public void onSucc(Matrixlist matrixlist, String msg) {
                                //切换关注状态并刷新当前条目
                                if (target.is_follow == 1) {
                                    target.is_follow = 0;
                                } else {
                                    target.is_follow = 1;
                                }
                                // The entry's position is looked up at callback time; if it was
                                // removed from the list meanwhile, no row is updated.
                                int position = matrixInfos.indexOf(target);
                                if (position != -1) {
                                    matrixInfos.set(position, target);
                                    // Passing the entry as payload requests a partial update;
                                    // onBindViewHolder ignores payloads and rebinds the whole row.
                                    notifyItemChanged(position, target);
                                }
                                // The spinner and button restored here are this holder's own
                                // views, whichever entry the holder shows when the response
                                // arrives.
                                UITools.toastShowLong(itemView.getContext(), msg);
                                addAttentioned.clearAnimation();
                                addAttentioned.setVisibility(View.GONE);
                                tvAttent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(String msg) {
                                // On failure is_follow stays unchanged, so the row keeps its old
                                // follow state and only the button returns.
                                addAttentioned.clearAnimation();
                                addAttentioned.setVisibility(View.GONE);
                                tvAttent.setVisibility(View.VISIBLE);
                                UITools.toastShowLong(itemView.getContext(), msg);
                            }
                        });
            });
        }
    }
}
