/*
 * Shows a grid of accounts, each with a circle-cropped logo loaded by Glide, a name, a scan count
 * and a follow button. Tapping the follow button checks login first, then shows a spinning image
 * in place of the button while MatrixAttentUtils.followOrCancel runs. The callback updates the
 * list, either with a full refresh or with notifyItemChanged carrying the new MatrixListInfo as a
 * payload. The payload overload of onBindViewHolder rebinds the row from that payload. Tapping a
 * logo looks up a class by name through reflection to open that account's page.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.MatrixAttentUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixListInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AtteentAdapter extends RecyclerView.Adapter<AtteentAdapter.AttenViewHolder> {

    /**
     * Replaced wholesale by addList and changed item by item by the follow callback.
     */
    private List<MatrixListInfo> matrixlists = new ArrayList<>();

    @NonNull
    @Override
    public AttenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AttenViewHolder attenViewHolder = new AttenViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_matrix_item_attent_grid, parent, false));
        return attenViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttenViewHolder holder, int position) {
        holder.matrixlist = matrixlists.get(position);
        holder.text_from.setText(matrixlists.get(position).getMatrix_name());
        Glide.with(holder.itemView.getContext()).load(matrixlists.get(position).getMatrix_logo())
                .apply(new RequestOptions().circleCrop())
                .into(holder.matrix_head);
        // The button's background must be a GradientDrawable or this cast throws; only its stroke
        // colour changes with the follow state.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.text_attent.getBackground();
        // A follow value of 1 shows the followed label with grey text and a grey 2-pixel stroke;
        // any other value shows the follow label in the theme colour.
        if (matrixlists.get(position).getFollow() == 1) {
            holder.text_attent.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_attented));
            holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
            gradientDrawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.text_attent.setBackground(gradientDrawable);
        } else {
            holder.text_attent.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_attent));
            holder.text_attent.setTextColor(holder.themeColor);
            gradientDrawable.setStroke(2, holder.themeColor);
            holder.text_attent.setBackground(gradientDrawable);
        }
        holder.scan_num.setText(String.valueOf(matrixlists.get(position).getScan_num()));
        // The scan count row is shown only when showScanNum is exactly 1 and hidden for any other
        // value.
        if (ServerConfig.showScanNum == 1) {
            holder.linear_scan.setVisibility(View.VISIBLE);
        } else {
            holder.linear_scan.setVisibility(View.GONE);
        }
        // The click uses the position and list item this row was bound with, passing along the
        // holder's spinner image, button and animation.
        holder.text_attent.setOnClickListener(view -> {
            attendListener(holder.itemView.getContext(),
                    holder.add_attentioned,
                    holder.text_attent,
                    holder.animation,
                    matrixlists.get(position),
                    position);
        });
        CommonUtils.setItemTextColor(holder.text_from);
    }

    @Override
    public void onBindViewHolder(@NonNull AttenViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, this falls back to the full bind. Otherwise the first payload is cast
        // to MatrixListInfo, which is the only payload type this class sends.
        if (payloads == null
                || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            MatrixListInfo matrixlist = (MatrixListInfo) payloads.get(0);
            holder.matrixlist = matrixlist;
            holder.text_from.setText(matrixlist.getMatrix_name());
            Glide.with(holder.itemView.getContext()).load(matrixlist.getMatrix_logo())
                    .apply(new RequestOptions().circleCrop())
                    .into(holder.matrix_head);
            GradientDrawable gradientDrawable = (GradientDrawable) holder.text_attent.getBackground();
            if (matrixlist.getFollow() == 1) {
                holder.text_attent.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_attented));
                holder.text_attent.setTextColor(Color.parseColor("#D4D4D4"));
                gradientDrawable.setStroke(2, Color.parseColor("#D4D4D4"));
                holder.text_attent.setBackground(gradientDrawable);
            } else {
                holder.text_attent.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_attent));
                holder.text_attent.setTextColor(holder.themeColor);
                gradientDrawable.setStroke(2, holder.themeColor);
                holder.text_attent.setBackground(gradientDrawable);
            }
            holder.scan_num.setText(String.valueOf(matrixlist.getScan_num()));
            if (ServerConfig.showScanNum == 1) {
                holder.linear_scan.setVisibility(View.VISIBLE);
            } else {
                holder.linear_scan.setVisibility(View.GONE);
            }
            // The payload path also forces the grid cell visible, which the full bind leaves
            // unchanged.
            holder.linear_grid_default.setVisibility(View.VISIBLE);
            CommonUtils.setItemTextColor(holder.text_from);
        }
    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
    }

    /**
     * Replaces the contents rather than appending, then redraws everything.
     */
    public void addList(List<MatrixListInfo> matrixListInfoList) {
        matrixlists.clear();
        matrixlists.addAll(matrixListInfoList);
        notifyDataSetChanged();
    }


    public class AttenViewHolder extends RecyclerView.ViewHolder {
        private ImageView matrix_head;
        private TextView text_from;
        private TextView text_attent;
        private ImageView add_attentioned;
        private LinearLayout linear_grid_default;
        private LinearLayout linear_scan;
        private MatrixListInfo matrixlist;
        private final Animation animation;
        private int themeColor;
        private TextView scan_num;

        public AttenViewHolder(@NonNull View itemView) {
            super(itemView);
            matrix_head = (ImageView) itemView.findViewById(R.id.matrix_head);
            text_from = (TextView) itemView.findViewById(R.id.text_from);
            scan_num = (TextView) itemView.findViewById(R.id.scan_num);
            text_attent = (TextView) itemView.findViewById(R.id.text_attent);
            add_attentioned = (ImageView) itemView.findViewById(R.id.add_attentioned);
            linear_grid_default = (LinearLayout) itemView.findViewById(R.id.linear_grid_default);
            linear_scan = (LinearLayout) itemView.findViewById(R.id.linear_scan);
            // Each cell is a quarter of the window width, so a 1080-pixel-wide window gives
            // 270-pixel cells.
            int screenWight = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params1 = linear_grid_default.getLayoutParams();
            params1.width = (int) (screenWight / 4d);
            linear_grid_default.setLayoutParams(params1);
            // The theme colour is read once per holder and reused by every bind that shows the
            // not-followed state.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            //进入昵称详情
            matrix_head.setOnClickListener(v -> {
                try {
                    Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    Method startPersonMatrixe = cls.getMethod("startPersonMatrix", Context.class, int.class);
                    startPersonMatrixe.invoke(startPersonMatrixe, itemView.getContext(), matrixlist.getMatrix_id());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(itemView.getContext(), itemView.getContext().getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            });
            // Each holder loads its own copy of the animation. The linear interpolator makes the
            // spinner turn at a constant speed.
            animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.tm_qing_news_matrix_loading_animation);
            animation.setInterpolator(new LinearInterpolator());
        }
    }

    private void attendListener(Context context, ImageView add_attentioned, TextView text_attent, Animation animation, MatrixListInfo matrixListInfo, int position) {
        // When CommonUtils.toLogin returns null, the tap does nothing, leaving the button and list
        // unchanged.
        if (CommonUtils.toLogin(context) == null) {
            return;
        }
        // The button is hidden and the spinner shown until one of the callbacks below restores
        // them.
        add_attentioned.setVisibility(View.VISIBLE);
        text_attent.setVisibility(View.GONE);
        add_attentioned.startAnimation(animation);
        // The current follow flag is passed so the utility can choose between following and
        // unfollowing.
        MatrixAttentUtils.followOrCancel(matrixListInfo.getMatrix_id(),
                ServerConfig.getUserId(context),
                matrixListInfo.getFollow(),
                new MatrixAttentUtils.FollowCallBack() {
                    @Override
                    public void onSucc(MatrixListInfo matrixListInfo1, String msg) {
                        if (matrixListInfo1 != null) {
                            // A returned item that is now followed is removed from its place and
                            // appended at the end, then the whole list is redrawn. For example,
                            // following A in [A, B, C] gives [B, C, A']. Any other returned state
                            // replaces the item in place with a payload refresh.
                            if (matrixListInfo1.getFollow() == 1) {
                                matrixlists.remove(matrixListInfo);
                                matrixlists.add(matrixListInfo1);
                                notifyDataSetChanged();
                            } else {
                                int index = matrixlists.indexOf(matrixListInfo);
                                // The index check skips the update if the original item is no
                                // longer in the list, for example after addList replaced it.
                                if (index >= 0) {
                                    matrixlists.set(index, matrixListInfo1);
                                    notifyItemChanged(index, matrixListInfo1);
                                }
                            }
                        } else {
                            // Without a returned item, the local follow flag is flipped between 1
                            // and 0, and the same object is written back and refreshed by payload.
                            if (matrixListInfo.getFollow() == 1) {
                                matrixListInfo.setFollow(0);
                            } else {
                                matrixListInfo.setFollow(1);
                            }
                            int index = matrixlists.indexOf(matrixListInfo);
                            if (index >= 0) {
                                matrixlists.set(index, matrixListInfo);
                                notifyItemChanged(index, matrixListInfo);
                            }
                        }
                        // Runs after every success branch: it shows the message and swaps the
                        // spinner back to the button.
                        ToastUtils.showToast(context, msg);
                        add_attentioned.clearAnimation();
                        add_attentioned.setVisibility(View.GONE);
                        text_attent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the list is left untouched; only the button is restored and
                        // the message shown.
                        add_attentioned.clearAnimation();
                        add_attentioned.setVisibility(View.GONE);
                        text_attent.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, msg);
                    }
                });
    }


}
