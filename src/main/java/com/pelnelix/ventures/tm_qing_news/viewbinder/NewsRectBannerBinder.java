/*
 * Binds a banner-style news image whose width and aspect ratio come from the item's
 * informationExtend. The row count picks a side margin, the window width minus that margin is
 * split evenly across the row, and widthHeight sets the RatioImageView's ratio. The binder then
 * loads one thumbnail URL and toggles the live state inherited from BaseViewHolder and a topic
 * label. It also stores the item so the row's click listener navigates to it.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 加强banner
 */
public class NewsRectBannerBinder extends ItemViewBinder<Information, NewsRectBannerBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_rect_banner_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Read by the click listener at click time, so a tap follows the latest bind.
        holder.item = item;
        Track.showItem(item.informationId);

        // Without informationExtend, the layout params and ratio are not touched, so the image
        // keeps whatever size it last had.
        if (item.informationExtend != null) {
            ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) holder.imv.getLayoutParams();
            // Total margin in dp subtracted before dividing: 0 for a single-row "news_service16"
            // item, 20 for any other single row, 30 for other rows below 4, and 40 for 4 or more.
            // The two divider lines show only for a single-row item that is not "news_service16".
            int dpInt = 0;
            if (item.informationExtend.row == 1) {
                if ("news_service16".equals(item.style)){
                    holder.viewLine1.setVisibility(View.GONE);
                    holder.viewLine2.setVisibility(View.GONE);
                }else {
                    dpInt = 20;
                    holder.viewLine1.setVisibility(View.VISIBLE);
                    holder.viewLine2.setVisibility(View.VISIBLE);
                }
            }else if (item.informationExtend.row < 4){
                dpInt = 30;
                holder.viewLine1.setVisibility(View.GONE);
                holder.viewLine2.setVisibility(View.GONE);
            }else {
                dpInt = 40;
                holder.viewLine1.setVisibility(View.GONE);
                holder.viewLine2.setVisibility(View.GONE);
            }
            // For example, if the margin converts to 90px on a 1080px-wide window and row is 2,
            // each image is (1080 - 90) / 2 = 495px wide.
            p.width = (UIUtils.getWindowWidth(holder.itemView.getContext()) - UIUtils.dip2px(holder.itemView.getContext(), dpInt)) / item.informationExtend.row;
            holder.imv.setLayoutParams(p);

            // A widthHeight of zero or below falls back to ratio 2, which also keeps the divisor
            // in the expression from being zero.
            float ratio = item.informationExtend.widthHeight <= 0 ? 2 : 10000 / (item.informationExtend.widthHeight * 100) / 100;
            holder.imv.setRatio(ratio);
        }

        String Images;
        if (!TextUtils.isEmpty(item.informationImg)&&item.informationImg.contains(",")){
            //多张图时只取第一张缩略图
            String[] images = item.thumbnail.split(",");
            Images=images[0];
        }else {
            // Otherwise the thumbnail is loaded as a single URL, without splitting.
            Images=item.thumbnail;
        }

        GlideApp.with(holder.imv)
                .load(Images)
                .placeholder(HostDrawable.getItemDefaultImg())
                .error(HostDrawable.getItemDefaultImg())
                .into(holder.imv);

        // Non-live items also clear moduleInfo, hide liveState and reset the live-down view state,
        // so a recycled holder shows no leftover live views.
        if ("fslive".equals(item.moduleName)) {
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        } else {
            holder.moduleInfo = null;
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        }

        // The topic label is shown only for "fcinformation_theme" items and is hidden with GONE
        // for everything else.
        if ("fcinformation_theme".equals(item.moduleName)){
            holder.tvTopic.setVisibility(View.VISIBLE);
        }else {
            holder.tvTopic.setVisibility(View.GONE);
        }

    }

    static class ViewHolder extends BaseViewHolder {
        private Information item;
        private RatioImageView imv;
        private TextView tvTopic;
        private View viewLine1;
        private View viewLine2;
        ViewHolder(View itemView) {
            super(itemView);
            imv = itemView.findViewById(R.id.news_thumbnail);
            tvTopic=itemView.findViewById(R.id.tv_topic);
            viewLine1=itemView.findViewById(R.id.view_line1);
            viewLine2=itemView.findViewById(R.id.view_line2);
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }
    }
}
