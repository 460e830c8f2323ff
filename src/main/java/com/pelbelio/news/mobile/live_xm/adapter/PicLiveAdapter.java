/*
 * Shows PicLive items in a RecyclerView, with one live_item_pic_live row per item. setData copies
 * the items into the adapter's own list, and getItemCount and onBindViewHolder read from that
 * list. Each ViewHolder keeps the item it was last bound to, so its click handler can open
 * LivePlayerActivity with that item's cover image and play URL.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.LivePlayerActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.PicLive;

import java.util.ArrayList;
import java.util.List;

public class PicLiveAdapter extends RecyclerView.Adapter<PicLiveAdapter.ViewHolder> {
    /**
     * Owned by the adapter and never reassigned; setData only changes its contents.
     */
    private List<PicLive> mDatas = new ArrayList<>();

    /**
     * Null or empty input is ignored, so an empty list cannot clear the current rows. Any other
     * input replaces the contents. This method sends no change notification.
     */
    public void setData(List<PicLive> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(data);
    }

    @NonNull
    @Override
    public PicLiveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_pic_live, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PicLiveAdapter.ViewHolder holder, int position) {
        holder.bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private ImageView imageView;
        private TextView tvTime;
        private View _imvPlay;

        /**
         * Set by each bindData call. The click listener is created once in the constructor and
         * reads this field at click time, so a recycled holder acts on the item it currently
         * shows.
         */
        private PicLive _item;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.content);
            imageView = itemView.findViewById(R.id.imv);
            tvTime = itemView.findViewById(R.id.time);
            _imvPlay = itemView.findViewById(R.id.imv_play);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only newsType 2 and 3 open the player. Type 1 rows show no play icon and
                    // ignore the click. Any other type shows the icon, but the tap does nothing.
                    if (_item.newsType == 2 || _item.newsType == 3) {
                        Context context = itemView.getContext();
                        Intent intent = new Intent(context, LivePlayerActivity.class);
                        intent.putExtra("COVER_IMG", _item.img);
                        intent.putExtra("PLAY_URL", _item.url);
                        context.startActivity(intent);
                    }
                }
            });
        }

        private void bindData(PicLive data) {
            this._item = data;

            tvContent.setText(data.content);
            // Presenter and time are joined by two spaces, e.g. "host" and "10:00" give "host
            // 10:00".
            tvTime.setText(data.compere + "  " + data.time);

            // Visibility is set in both branches because a recycled row keeps the previous item's
            // state.
            if (TextUtils.isEmpty(data.img)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView).load(data.img).into(imageView);
            }

            if (data.newsType == 1) {
                _imvPlay.setVisibility(View.GONE);
            } else {
                _imvPlay.setVisibility(View.VISIBLE);
            }
        }

    }
}
