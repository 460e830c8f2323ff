/*
 * Lists live items as rows with a title and an image, and tapping a row opens the video play
 * activity with that item's live id. Data comes in through setData, which copies the entries into
 * the adapter's own list. The holder remembers the item it was last bound to, so its click
 * listener acts on the row it currently shows.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.pojo.LiveFeature;

import java.util.ArrayList;
import java.util.List;

public class LiveFeatureAdapter extends RecyclerView.Adapter<LiveFeatureAdapter.ViewHolder> {

    private List<LiveFeature> _datas = new ArrayList<>();

    /**
     * The list is cleared first, so a null or empty argument leaves the adapter with no items. A
     * non-empty list is copied in, so later changes to the caller's list are not seen here.
     */
    public void setData(List<LiveFeature> pDatas) {
        _datas.clear();
        if (pDatas == null || pDatas.isEmpty()) {
            return;
        }
        _datas.addAll(pDatas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_item_live_feature, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LiveFeature item = _datas.get(position);
        holder._item = item;
        holder._tvTitle.setText(item.title);
        // Only the first attachment's picture is shown. With no attachments the image is cleared,
        // so a recycled row does not keep the previous row's picture.
        if (item.attchment != null && !item.attchment.isEmpty()) {
            Glide.with(holder.itemView)
                    .load(item.attchment.get(0).picUrl)
                    .into(holder._imv);
        } else {
            holder._imv.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return _datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView _tvTitle;
        private ImageView _imv;

        private LiveFeature _item;


        ViewHolder(View itemView) {
            super(itemView);
            _tvTitle = itemView.findViewById(R.id.title);
            _imv = itemView.findViewById(R.id.imv);

            // The listener is set once per holder and reads _item at click time, so it opens the
            // live id of whichever item was last bound to this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context _ctx = v.getContext();
                    Intent intent = new Intent(_ctx, VideoNewPlayActivity.class);
                    intent.putExtra("PARAM_LIVE_ID", _item.liveId);
                    _ctx.startActivity(intent);
                }
            });
        }
    }
}
