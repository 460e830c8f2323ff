/*
 * Shows a grid of matrix accounts and lets the user follow or unfollow each one from its card.
 * Each card has a logo, a name, an optional identity badge, a follow button, and either a view
 * count or a published count. addList replaces the whole backing list. onBindViewHolder draws a
 * card and wires its button to attendListener, which hides the button behind a spinning image
 * while FollowUtils runs the request. On success the list entry is replaced or moved, followed by
 * either a full refresh or a payload refresh, and the payload form of onBindViewHolder redraws
 * only the logo and the button.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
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
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.MatrixObserver;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class AtteentAdapter extends RecyclerView.Adapter<AtteentAdapter.AttenViewHolder> {

    private MatrixObserver observer;  //被关注，取消关注 对有关注这一栏数的改变
    private int matrixType;//0 显示浏览数，其他显示发布数

    /**
     * matrixType is fixed for the adapter's lifetime, and any value other than 0 switches every
     * card to the published-count line. observer may be null, because attendListener checks it
     * before calling update.
     */
    public AtteentAdapter(MatrixObserver observer, int matrixType) {
        this.observer = observer;
        this.matrixType = matrixType;
    }

    /**
     * The backing list is replaced wholesale by addList, or edited one entry at a time by the
     * follow callback in attendListener.
     */
    private List<Matrixlist> matrixlists = new ArrayList<>();

    @NonNull
    @Override
    public AttenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_attent_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttenViewHolder holder, int position) {
        Matrixlist matrixlist = matrixlists.get(position);
        // The holder keeps the bound item so that its logo click can read matrix_id when it opens
        // PersonalMatrixActivity.
        holder.matrixlist = matrixlist;
        holder.text_from.setText(matrixlist.matrix_name);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixlist.matrix_logo, holder.matrix_head);
        // The button's background in the layout must be a GradientDrawable or this cast throws;
        // its stroke is edited below and then set back on the button.
        GradientDrawable myGrad = (GradientDrawable) holder.text_attent.getBackground();

        // The badge shows only when identify is 1 and typeIcon is non-empty; otherwise it is set
        // GONE so that a recycled card does not keep a previous item's badge.
        if (matrixlist.identify == 1 && !TextUtils.isEmpty(matrixlist.typeIcon)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixlist.typeIcon, holder.indentify_icon);
            holder.indentify_icon.setVisibility(View.VISIBLE);
        } else {
            holder.indentify_icon.setVisibility(View.GONE);
        }
        // The followed state draws grey text with a 2 px grey outline, while the unfollowed state
        // draws both in the theme colour read once when the holder was created.
        if (matrixlist.follow == 1) { //判断是否关注
            holder.text_attent.setText("已关注");
            holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
            myGrad.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.text_attent.setBackground(myGrad);
        } else {
            holder.text_attent.setText("+ 关注");
            holder.text_attent.setTextColor(holder.themeColor);
            myGrad.setStroke(2, holder.themeColor);
            holder.text_attent.setBackground(myGrad);
        }

        // With matrixType 0 the scan count is first made visible and then hidden again unless
        // ServerConfig.showScanNum is 1, and the published line is always hidden in this branch.
        if (matrixType == 0) {
            holder.scan_num.setText(String.valueOf(matrixlist.scan_num));
            holder.scan_num.setVisibility(View.VISIBLE);
            holder.text_msg_num.setVisibility(View.GONE);
            if (ServerConfig.showScanNum == 1) {
                holder.scan_num.setVisibility(View.VISIBLE);
            } else {
                holder.scan_num.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the text reads, for example, 已发布12条 for a publish_num of 12, and it is
            // shown only when ServerConfig.showRecommendNum is 1.
            holder.text_msg_num.setText("已发布" + matrixlist.publish_num + "条");
            holder.scan_num.setVisibility(View.GONE);
            if (ServerConfig.showRecommendNum == 1) {
                holder.text_msg_num.setVisibility(View.VISIBLE);
            } else {
                holder.text_msg_num.setVisibility(View.GONE);
            }
        }
        // position is captured at bind time, so attendListener looks the item up again when its
        // request returns.
        holder.text_attent.setOnClickListener(view -> attendListener(holder.itemView.getContext(), holder.add_attentioned, holder.text_attent, holder.animation, matrixlist, position));

    }

    @Override
    public void onBindViewHolder(@NonNull AttenViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //关注，取消关注刷新
            Matrixlist matrixlist = (Matrixlist) payloads.get(0);
            // The first payload is the Matrixlist passed to notifyItemChanged in attendListener.
            // Storing it and rebinding the click listener means the next click sends the updated
            // follow value. The name, badge and counts keep whatever the last full bind drew.
            holder.matrixlist = matrixlist;
            holder.text_attent.setOnClickListener(view -> attendListener(holder.itemView.getContext(), holder.add_attentioned, holder.text_attent, holder.animation, matrixlist, position));
            GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixlist.matrix_logo, holder.matrix_head);
            GradientDrawable myGrad = (GradientDrawable) holder.text_attent.getBackground();
            if (matrixlist.follow == 1) { //判断是否关注
                holder.text_attent.setText("已关注");
                holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
                myGrad.setStroke(2, Color.parseColor("#D4D4D4"));
                holder.text_attent.setBackground(myGrad);
            } else {
                holder.text_attent.setText("+ 关注");
                holder.text_attent.setTextColor(holder.themeColor);
                myGrad.setStroke(2, holder.themeColor);
                holder.text_attent.setBackground(myGrad);
            }
        }

    }


    @Override
    public int getItemCount() {
        return matrixlists.size();
    }


    /**
     * 添加数据
     *
     * @param lists
     */
    public void addList(List<Matrixlist> lists) {
        // This replaces the data rather than appending: old items are dropped and the whole grid
        // is redrawn.
        matrixlists.clear();
        this.matrixlists.addAll(lists);
        notifyDataSetChanged();

    }

    public class AttenViewHolder extends RecyclerView.ViewHolder {

        private ImageView matrix_head;
        private TextView text_from, text_msg_num;
        private TextView scan_num;
        private TextView text_attent;
        private ImageView add_attentioned;
        private LinearLayout linear_grid_default;
        private ImageView indentify_icon;
        private FrameLayout mFrameLayout;
        private Matrixlist matrixlist;

        private int themeColor;
        private Animation animation;

        public AttenViewHolder(@NonNull View itemView) {
            super(itemView);
            matrix_head = itemView.findViewById(R.id.matrix_head);
            text_from = itemView.findViewById(R.id.text_from);
            text_msg_num = itemView.findViewById(R.id.text_msg_num);
            scan_num = itemView.findViewById(R.id.scan_num);
            text_attent = itemView.findViewById(R.id.text_attent);
            add_attentioned = itemView.findViewById(R.id.add_attentioned);
            linear_grid_default = itemView.findViewById(R.id.linear_grid_default);
            indentify_icon = itemView.findViewById(R.id.indentify_icon);
            mFrameLayout = itemView.findViewById(R.id.linear_grid_main);


            // This pins the content column to a quarter of the window width, for example 270 px on
            // a 1080 px window, and it is done once per holder rather than on every bind.
            int screen_x = UITools.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = linear_grid_default.getLayoutParams();
            double width = screen_x / 4.0;
            params.width = (int) width;
            linear_grid_default.setLayoutParams(params);

            // The theme colour is read once per holder and reused for the unfollowed button on
            // every bind.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());


            // matrixlist is read at click time, so this opens whichever item the holder was bound
            // to last.
            matrix_head.setOnClickListener(view -> {
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", matrixlist.matrix_id);
                itemView.getContext().startActivity(intent);
            });

            //图片动画
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.matrix_loading_animation);
            // The linear interpolator gives the loading spin a constant speed, and this holder
            // reuses the same Animation object for each of its requests.
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
        }
    }

    /**
     * Runs one follow or unfollow request for a clicked card, stopping at once when
     * UITools.toLogin returns null. It sends the item's matrix_id, the user id from ServerConfig
     * and the item's current follow value to FollowUtils.followOrCancel.
     */
    private void attendListener(Context context, ImageView add_attentioned, TextView text_attent, Animation animation, Matrixlist matrixlist, int position) {
        if (UITools.toLogin(context) == null) {
            return;
        }
        // The button is swapped for the spinner until a callback arrives, so the button is GONE
        // and cannot be clicked again while the request runs.
        add_attentioned.setVisibility(View.VISIBLE);
        text_attent.setVisibility(View.GONE);
        add_attentioned.startAnimation(animation);//开始动画
        FollowUtils.followOrCancel(matrixlist.matrix_id, ServerConfig.getUserId(context), matrixlist.follow, new FollowUtils.FollowCallBack() {
            @Override
            public void onSucc(Matrixlist newMatrixlist, String message) {
                // The observer is told before the list changes, on every successful request.
                if (observer != null) observer.update();

                //关注的逻辑
                if (newMatrixlist != null) {
                    // A newly followed item is removed from its slot and appended at the end,
                    // which changes the grid order, so a full refresh is used instead of a single
                    // item change. For example, following the item at index 1 of 4 moves it to
                    // index 3.
                    if (newMatrixlist.follow == 1) { //前面关闭，后面关注
                        AtteentAdapter.this.matrixlists.remove(matrixlist);
                        AtteentAdapter.this.matrixlists.add(newMatrixlist);
                        notifyDataSetChanged();
                    } else {
                        // An unfollowed item keeps its slot, found by indexOf, and the new object
                        // is sent as the payload so that only the partial bind runs. When the item
                        // is no longer in the list, nothing is redrawn.
                        int index = AtteentAdapter.this.matrixlists.indexOf(matrixlist);
                        if (index >= 0) {
                            AtteentAdapter.this.matrixlists.set(index, newMatrixlist);
                            notifyItemChanged(index, newMatrixlist);
                        }
                    }
                } else {
                    // When no item is returned, the follow flag is flipped on the existing object
                    // (1 becomes 0 and any other value becomes 1), and the card is redrawn in
                    // place through the payload bind.
                    if (matrixlist.follow == 1) {
                        matrixlist.follow = 0;
                    } else {
                        matrixlist.follow = 1;
                    }
                    int index = AtteentAdapter.this.matrixlists.indexOf(matrixlist);
                    if (index >= 0) {
                        AtteentAdapter.this.matrixlists.set(index, matrixlist);
                        notifyItemChanged(index, matrixlist);
                    }
                }

                UITools.toastShowLong(context, message);

                //关注/请求完成恢复
                add_attentioned.clearAnimation();
                // On success the spinner is hidden and the button shown again only after the list
                // update and the toast.
                add_attentioned.setVisibility(View.GONE);
                text_attent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String msg) {
                //关注/请求关闭
                add_attentioned.clearAnimation();
                add_attentioned.setVisibility(View.GONE);
                text_attent.setVisibility(View.VISIBLE);
                // A failure leaves the list and the follow flag unchanged, restoring the button
                // and showing only the message.
                UITools.toastShowLong(context, msg);
            }
        });
    }

}
