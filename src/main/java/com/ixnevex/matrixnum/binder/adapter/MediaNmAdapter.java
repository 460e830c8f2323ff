/*
 * Lists AreaMatrix entries as rows with a logo, a name and a follow button, using a layout without
 * a follow count. addList fills areaMatrixList, and onBindViewHolder draws each row's state from
 * isFollow. Each ViewHolder opens PersonalMatrixActivity on a row tap. On a button tap it sends a
 * FollowUtils request and shows a spinning icon. A successful callback flips the tapped entry's
 * isFollow and refreshes that row. The list is shared between binding and the callbacks, which
 * find rows by looking up the entry's index.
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
import com.ixnevex.matrixnum.bean.AreaMatrix;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class MediaNmAdapter extends RecyclerView.Adapter<MediaNmAdapter.ViewHolder> {

    /**
     * Adapter-owned data; each position indexes directly into this list, and follow callbacks
     * replace entries here by index.
     */
    private List<AreaMatrix> areaMatrixList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_nm_no_attent_num_matrix_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AreaMatrix areaMatrix = areaMatrixList.get(position);
        // The holder keeps the bound entry because its listeners are set once, in the constructor,
        // and read this field when a tap happens.
        holder.areaMatrix = areaMatrix;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), areaMatrix.matrixLogo, holder.imageLogo);
        holder.mediaName.setText(areaMatrix.matrixName);
        // The background must be a GradientDrawable for this cast; its stroke width of 2 and its
        // color are reset on every bind.
        GradientDrawable drawable = (GradientDrawable) holder.tvAttent.getBackground();
        // Each branch sets the text, the text color and the stroke, so a recycled row shows only
        // its current entry's state. A value of 1 means followed; any other value shows the follow
        // prompt in the theme color.
        if (areaMatrix.isFollow == 1) {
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
        return areaMatrixList.size();
    }

    /**
     * Copies the entries into the adapter's own list and rebinds all rows; passing an empty list
     * clears the view.
     */
    public void addList(List<AreaMatrix> stringList) {
        areaMatrixList.clear();
        areaMatrixList.addAll(stringList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AreaMatrix areaMatrix;
        private ImageView imageLogo;
        private TextView tvAttent;
        private TextView mediaName;
        private ImageView addAttentioned;
        /**
         * The theme color and the loading animation are loaded once per holder, not on every bind.
         */
        private int themeColor;
        private Animation animation;

        public ViewHolder(View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            tvAttent = itemView.findViewById(R.id.tv_attent);
            mediaName = itemView.findViewById(R.id.media_name);
            addAttentioned = itemView.findViewById(R.id.add_attentioned);
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.matrix_loading_animation);
            animation.setInterpolator(new LinearInterpolator());
            // The matrixId comes from the entry bound at tap time and is passed to the profile
            // screen as the "matrix_id" extra.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", areaMatrix.matrixId);
                itemView.getContext().startActivity(intent);
            });

            tvAttent.setOnClickListener(v -> {
                // If UITools.toLogin returns null, the tap ends here, before the spinner appears
                // or a request is sent.
                if (UITools.toLogin(itemView.getContext()) == null) return;
                // The button is swapped for the animated icon until a callback restores it; while
                // the button is GONE, it cannot be tapped again.
                addAttentioned.setVisibility(View.VISIBLE);
                tvAttent.setVisibility(View.GONE);
                addAttentioned.startAnimation(animation);
                // Captures the entry so the callback changes the one that was tapped, not whatever
                // the holder is bound to later.
                final AreaMatrix tapped = areaMatrix;
                // Sends the entry's current follow state with its id and the user id; the result
                // arrives through onSucc or onFail.
                FollowUtils.followOrCancel(areaMatrix.matrixId,
                        ServerConfig.getUserId(itemView.getContext()),
                        areaMatrix.isFollow, new FollowUtils.FollowCallBack() {
                            @Override
                            public void onSucc(Matrixlist matrixlist, String msg) {
                                //切换关注状态并刷新当前条目
                                if (tapped.isFollow == 1) {
                                    tapped.isFollow = 0;
                                } else {
                                    tapped.isFollow = 1;
                                }
                                // Position is looked up for the tapped entry when the callback runs,
                                // so it follows that entry even if the row was rebound meanwhile.
                                int pos = areaMatrixList.indexOf(tapped);
                                if (pos >= 0) {
                                    areaMatrixList.set(pos, tapped);
                                    notifyItemChanged(pos, tapped);
                                }
                                // The views restored here belong to this holder, whichever entry
                                // it is bound to when the callback runs.
                                UITools.toastShowLong(itemView.getContext(), msg);
                                addAttentioned.clearAnimation();
                                addAttentioned.setVisibility(View.GONE);
                                tvAttent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(String msg) {
                                // A failure leaves isFollow untouched, so the row keeps its
                                // previous label and only the button reappears.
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
