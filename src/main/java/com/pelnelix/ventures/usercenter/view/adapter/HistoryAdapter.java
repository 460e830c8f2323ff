/*
 * Shows a viewing history list in a RecyclerView, with a date header wherever a new day starts and
 * an edit mode for choosing rows. setData copies items into the adapter's own list, and setEdit
 * turns the select icons on or off. setFull selects or clears every row, and getSelectIdString
 * joins the footprint ids of the selected rows. Each bind sizes the cover to a third of the screen
 * width, loads the picture, and reads source and publish time from the extend JSON. Row clicks go
 * to a HistoryItemListener: in edit mode they toggle selection and report the selected count,
 * otherwise they hand over the item.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.UcHistoryListData;
import com.pelnelix.ventures.usercenter.utils.GlideRoundTransform;
import com.pelnelix.ventures.usercenter.utils.TMDateUtil;
import com.pelnelix.ventures.usercenter.widget.UCRoundedImageView;
import com.pelnelix.ventures.widget.textview.TMTextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Owned by the adapter and refilled by setData. Selection flags live on the item objects, so
     * anyone else holding those items sees them too.
     */
    private final List<UcHistoryListData> dataList = new ArrayList<>();
    /**
     * Built once and reused for every cover load. The placeholder and error image are both
     * collection_default, with a rounded transform applied.
     */
    private final RequestOptions requestOptions;
    private HistoryItemListener clickListener;
    /**
     * When true, rows show a select icon, and a click toggles selection instead of reporting the
     * item.
     */
    private boolean isEdit = false;
    private Context mContext;

    public HistoryAdapter(Context context) {
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.collection_default)
                .error(R.drawable.collection_default)
                .transform(new GlideRoundTransform(mContext, 5));
        mContext = context;
    }

    /**
     * Copies the items instead of keeping the caller's list, so the caller's later changes don't
     * show until this runs again. A null argument makes addAll throw NullPointerException.
     */
    public void setData(List<UcHistoryListData> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setClickListener(HistoryItemListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebinds every visible row so its select icon appears or disappears.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_view_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        UcHistoryListData data = dataList.get(position);
        // Example: screen width 1080px at density 3 gives (1080 - 144) / 3 = 312px wide and 312 *
        // 9 / 16 = 175px high, so three covers with 48dp of margins fit across.
        holder.ivCover.setCornerRadius(TMDensity.dipToPx(mContext, 4));
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int itemWidth = (screenWidth - TMDensity.dipToPx(mContext, 48)) / 3;
        holder.ivCover.getLayoutParams().width = itemWidth;
        holder.ivCover.getLayoutParams().height = (int) (itemWidth * 9 / 16f);
        holder.tvTitle.setText(data.getTitle());
        holder.tvDate.setTextColor(TMColorUtil.getInstance().getThemeColor());
        // Hidden first because a recycled holder may still show a header from another row.
        holder.tvDate.setVisibility(View.GONE);
        // The first row always gets a header: 今天 when its time is today, otherwise the formatted
        // day.
        if (position == 0) {
            holder.tvDate.setVisibility(View.VISIBLE);
            if (TMDateUtil.isToday(data.getCreate_time())) {
                holder.tvDate.setText("今天");
            } else {
                holder.tvDate.setText(TMDateUtil.getTimeStrHistory(data.getCreate_time()));
            }
        } else {
            // create_time is in seconds and appears to be an int. Multiplying by 1000L makes the
            // millisecond value a long, so current timestamps don't overflow. A header shows only
            // when this row's day differs from the row above.
            long lastTime = dataList.get(position - 1).getCreate_time() * 1000L;
            long currentTime = data.getCreate_time() * 1000L;
            if (!TMDateUtil.isSameDay(lastTime, currentTime)) {
                // Converted back to seconds, the unit getTimeStrHistory takes on the first-row
                // path.
                holder.tvDate.setText(TMDateUtil.getTimeStrHistory(currentTime / 1000));
                holder.tvDate.setVisibility(View.VISIBLE);
            }
        }
        String pic = data.getPic();
        // Rows without a picture hide the cover. The else branch sets it visible again for
        // recycled holders.
        if (TextUtils.isEmpty(pic)) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);
            // A value containing http is loaded as it is. Any other value is treated as a server
            // path and prefixed with TMServerConfig.BASE_URL.
            if (pic.contains("http")) {
                Glide.with(mContext).load(pic).apply(requestOptions).into(holder.ivCover);
            } else {
                Glide.with(mContext).load(TMServerConfig.BASE_URL + pic).apply(requestOptions).into(holder.ivCover);
            }
        }
        if (isEdit) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            if (data.isSelected()) {
                holder.ivSelect.setImageResource(R.drawable.icon_select);
            } else {
                holder.ivSelect.setImageResource(R.drawable.icon_unselect);
            }
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        // source and publishTime are read from extend only when app_id equals this one literal.
        // Every other row keeps an empty source and 0.
        String source = "";
        int publishTime = 0;
        String appId = data.getApp_id();
        if ("tenma01zx_eqlil".equals(appId)) {
            String extend = data.getExtend();
            if (!TextUtils.isEmpty(extend)) {
                JsonObject jsonObject = GsonUtil.gson.fromJson(extend, JsonObject.class);
                if (jsonObject.has("source")) {
                    source = jsonObject.get("source").getAsString();
                }
                // Each key is optional; a missing key leaves its default.
                if (jsonObject.has("publishTime")) {
                    publishTime = jsonObject.get("publishTime").getAsInt();
                }
            }
        }
        holder.tvSource.setVisibility(View.GONE);
        holder.tvPublishTime.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(source)) {
            holder.tvSource.setText(source);
            holder.tvSource.setVisibility(View.VISIBLE);
        }
        // A publish time of 0 or less falls back to create_time. The label shows only if the
        // result is above 0, so a row with both values at 0 shows no time.
        if (publishTime <= 0) {
            publishTime = data.getCreate_time();
        }
        if (publishTime > 0) {
            holder.tvPublishTime.setText(TMDateUtil.getTimeStr(publishTime));
            holder.tvPublishTime.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (isEdit) {
                data.setSelected(!data.isSelected());
                // Counts the whole list, not just visible rows, so the listener gets the total
                // number selected.
                int selectSize = 0;
                for (UcHistoryListData ucHistoryListData : dataList) {
                    if (ucHistoryListData.isSelected()) {
                        selectSize++;
                    }
                }
                // Rebinds only this row to swap its select icon.
                notifyItemChanged(position);
                if (clickListener != null) {
                    clickListener.onSelectSizeChange(selectSize);
                }
            } else {
                if (clickListener != null) {
                    clickListener.onHistoryItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Marks every item selected or unselected, then rebinds all rows so the icons match.
     */
    public void setFull(boolean full) {
        for (UcHistoryListData ucHistoryListData : dataList) {
            ucHistoryListData.setSelected(full);
        }
        if (clickListener != null) {
            // The reported count is the full list size when selecting all, and 0 when clearing.
            clickListener.onSelectSizeChange(full ? dataList.size() : 0);
        }
        notifyDataSetChanged();
    }

    /**
     * Joins selected footprint ids with commas and no trailing comma. For example, ids 3 and 7
     * give "3,7", and no selection gives an empty string.
     */
    public String getSelectIdString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (UcHistoryListData ucHistoryListData : dataList) {
            if (ucHistoryListData.isSelected()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(ucHistoryListData.getFootprint_id());
            }
        }
        return stringBuilder.toString();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TMTextView tvTitle;
        TMTextView tvDate;
        TMTextView tvSource;
        TMTextView tvPublishTime;
        UCRoundedImageView ivCover;
        ImageView ivSelect;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSource = itemView.findViewById(R.id.tv_source);
            tvPublishTime = itemView.findViewById(R.id.tv_publish_time);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * onHistoryItemClick fires on clicks outside edit mode. onSelectSizeChange fires on clicks in
     * edit mode and from setFull, always with the total selected count.
     */
    public interface HistoryItemListener {
        void onHistoryItemClick(UcHistoryListData data);

        void onSelectSizeChange(int selectSize);
    }
}
