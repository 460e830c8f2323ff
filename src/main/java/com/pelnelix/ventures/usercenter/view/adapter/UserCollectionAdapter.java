/*
 * Shows the user's saved items as rows with a title, a formatted creation time and an optional
 * cover image. The owner supplies rows through setData and hears about taps through ClickListener,
 * and the adapter does no navigation of its own.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.UcCollectionListData;
import com.pelnelix.ventures.usercenter.utils.TMDateUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */
public class UserCollectionAdapter extends RecyclerView.Adapter<UserCollectionAdapter.Holder> {

    private final Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is first called.
     */
    private List<UcCollectionListData> data = new ArrayList<>();
    private ClickListener clickListener;

    public UserCollectionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UcCollectionListData> data) {
        // The given list is kept by reference and every row is redrawn. The list must not be null,
        // since getItemCount reads its size.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UcCollectionListData item = data.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvPublishTime.setText(TMDateUtil.getTimeStr(item.getCreate_time()));
        // Visibility is set in both branches because holders are recycled, so a row without a
        // picture must hide a cover that an earlier row showed. The picture path goes through
        // UrlUtil.formatUrl before Glide loads it.
        if (TextUtils.isEmpty(item.getPic())) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);
            Glide.with(context).load(UrlUtil.formatUrl(item.getPic())).into(holder.ivCover);
        }
        holder.itemView.setOnClickListener(v -> {
            // A tap is ignored when no listener is set. The listener receives the bound item
            // itself, not its position.
            if (clickListener != null) {
                clickListener.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ClickListener {
        void onClick(UcCollectionListData bean);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvPublishTime;
        final ImageView ivCover;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPublishTime = itemView.findViewById(R.id.tv_publish_time);
            ivCover = itemView.findViewById(R.id.iv_cover);
        }
    }
}
