/*
 * Shows a horizontally scrolled row of news and advertisement cards, sizing each card's image from
 * the window width so that a set number of cards fits across the screen. onBindViewHolder sizes
 * the image first and then fills the card in one of two ways: from the first advertisement of an
 * ad item, or from the item's own thumbnail, title, time, source and live or video markers. The
 * click listener made in each holder reads the item stored by the last bind and picks a navigation
 * target from the ad flag, jumpMode and the item's video info. addList replaces the whole data set
 * and redraws every row.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GlideRoundTransform;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class HorizantalAdapter extends RecyclerView.Adapter<HorizantalAdapter.ItemViewHolder> {
    /**
     * The constructor replaces this with the caller's list itself, so addList clears and refills
     * that same list object.
     */
    private List<Information> informationList = new ArrayList<>();
    private Context context;
    /**
     * Two Glide option sets share the same placeholder, error and null-model fallback images: the
     * first also rounds corners by 8 through GlideRoundTransform, and the second leaves the image
     * square.
     */
    private RequestOptions options;
    private RequestOptions options1;

    // 屏幕上显示个数
    private double numInScreen = 1.5;
    // 图片长宽比例
    private double widthHeight = 0.75;

    // 跳转模式
    private int jumpMode = 0;

    public HorizantalAdapter(List<Information> informationList, Context context) {
        this.informationList = informationList;
        this.context = context;
        options = new RequestOptions()
                .placeholder(HostDrawable.getHorizantalRoundDefaultImg())
                .error(HostDrawable.getHorizantalRoundDefaultImg())
                .fallback(HostDrawable.getHorizantalRoundDefaultImg())
                .transform(new GlideRoundTransform(context, 8));

        options1 = new RequestOptions()
                .placeholder(HostDrawable.getHorizantalDefaultImg())
                .error(HostDrawable.getHorizantalDefaultImg())
                .fallback(HostDrawable.getHorizantalDefaultImg());
    }

    /**
     * Non-positive values are ignored, which keeps the divisor in onBindViewHolder above zero.
     */
    public void setNumInScreen(double num) {
        if (num > 0) {
            numInScreen = num;
        }
    }

    /**
     * Any value is accepted and multiplied straight into the image height.
     */
    public void setWidthHeight(double num) {
        widthHeight = num;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tm_qing_news_horizatal, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Information items = informationList.get(position);
        holder.information = items;

        // 动态调整图片宽高
        int widthDp = ((int) numInScreen + 1) * 11;
        // Usable width is the window width minus margin that grows with the whole number of cards
        // on screen; with numInScreen 1.5 the margin is (1 + 1) * 11 = 22 dp.
        holder.width = (UIUtils.getWindowWidth(holder.itemView.getContext())) - CommonUtils.dip2px(holder.itemView.getContext(), widthDp);
        // Example on a 1080 px window at density 3: 1080 - 66 = 1014, then 1014 / 1.5 = 676 px
        // wide and 676 * 0.75 = 507 px high.
        int itemWidth = (int) (holder.width / numInScreen);
        holder.layoutParams.width = itemWidth;
        holder.layoutParams.height = (int) (itemWidth * widthHeight);
        // The same LayoutParams object captured in the holder constructor is mutated on every bind
        // and set back so the new size takes effect.
        holder.imageThumbnail.setLayoutParams(holder.layoutParams);

        if (items.isAdv == 1) {
            if (items.advertisResps == null || items.advertisResps.isEmpty()) {
                // An ad item with no advertisements stops here with only the image size updated;
                // the other views keep whatever an earlier bind left in this recycled holder.
                return;
            }

            // 广告
            AdvertisResp advertisResp = items.advertisResps.get(0);
            // The rounded option set is chosen only when the holder config's picType equals "yj";
            // a null config or any other value uses the square set.
            if (holder.config != null && "yj".equals(holder.config.picType)) {
                Glide.with(holder.itemView.getContext()).load(advertisResp.getResource_url()).apply(options)
                        .into(holder.imageThumbnail);
            } else {
                Glide.with(holder.itemView.getContext()).load(advertisResp.getResource_url()).apply(options1)
                        .into(holder.imageThumbnail);
            }
            holder.tvTitle.setText(advertisResp.getName());
            // Ad cards clear the date, source, play icon, live badge and title background, because
            // a recycled holder may still show them from a news item.
            holder.tvCreate.setText("");
            holder.tvStation.setText("");
            holder.imagePlay.setVisibility(View.GONE);
            holder.liveState.setVisibility(View.GONE);
            holder.tvTitle.setBackgroundResource(0);

            // The ad tag label shows only when the advertisement has a non-empty tag.
            if (!TextUtils.isEmpty(advertisResp.getTag())) {
                holder.advType.setVisibility(View.VISIBLE);
                holder.advType.setText(advertisResp.getTag());
            } else {
                holder.advType.setVisibility(View.GONE);
            }
        } else {
            holder.advType.setVisibility(View.GONE);
            String thumbnailUrl;
            // A comma-separated thumbnail field holds several URLs and only the first is loaded,
            // so "a.jpg,b.jpg" gives "a.jpg"; a null or empty value is passed on unchanged and
            // Glide shows the fallback or error image.
            if (!TextUtils.isEmpty(items.thumbnail) && items.thumbnail.contains(",")) {
                thumbnailUrl = items.thumbnail.split(",")[0];
            } else {
                thumbnailUrl = items.thumbnail;
            }
            if (holder.config != null && "yj".equals(holder.config.picType)) {
                Glide.with(holder.itemView.getContext()).load(thumbnailUrl).apply(options).into(holder.imageThumbnail);
            } else {
                Glide.with(holder.itemView.getContext()).load(thumbnailUrl).apply(options1).into(holder.imageThumbnail);
            }
            holder.tvTitle.setText(items.informationTitle);
            holder.tvCreate.setText(items.time);
            holder.tvStation.setText(items.resource);

            // 直播
            if ("fslive".equals(items.moduleName)) {
                holder.moduleInfo = items.moduleInfo;
                holder.setLive();
            } else {
                holder.moduleInfo = null;
                holder.liveState.setVisibility(View.GONE);
            }

            // A null type leaves tvType without an icon change; otherwise the type's icon replaces
            // the left compound drawable and the other three are kept.
            NavigateUtils.Type type = NavigateUtils.getNavigateType(items);
            if (type == null) {
                holder.tvType.setVisibility(View.INVISIBLE);
            } else {
                holder.tvType.setVisibility(View.INVISIBLE);
                Drawable drawable =
                        holder.tvType.getContext().getDrawable(type.resId);
                holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,
                        holder.tvType.getCompoundDrawables()[1],
                        holder.tvType.getCompoundDrawables()[2],
                        holder.tvType.getCompoundDrawables()[3]);
                holder.tvType.setText(type.name);
            }

            // The play icon shows for "fcvideo" items in two cases: type 0 with moduleName set, or
            // type 3 with bannerModuleName set.
            if ((items.type == 0 && "fcvideo".equals(items.moduleName)) ||
                    (items.type == 3 && "fcvideo".equals(items.bannerModuleName))) {
                holder.imagePlay.setVisibility(View.VISIBLE);
            } else {
                holder.imagePlay.setVisibility(View.GONE);
            }

            // The title background follows the same picType choice as the image options.
            if (holder.config != null && "yj".equals(holder.config.picType)) {
                holder.tvTitle.setBackgroundResource(R.drawable.tm_qing_news_horizantal_view_yj_bg);
            } else {
                holder.tvTitle.setBackgroundResource(R.drawable.tm_qing_news_horizantal_view_zj_bg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Replaces every item and redraws all rows; a null list makes addAll throw after the old items
     * are already cleared.
     */
    public void addList(List<Information> list) {
        informationList.clear();
        informationList.addAll(list);
        notifyDataSetChanged();
    }

    public void setJumpMode(int mode) {
        jumpMode = mode;
    }

    /**
     * Non-static so the click listener can read the adapter's jumpMode.
     */
    class ItemViewHolder extends BaseViewHolder {

        private ImageView imageThumbnail;
        private TextView tvType;
        private TextView advType;
        private TextView tvTitle;
        private TextView tvOutTitle;
        private TextView tvStation;
        private TextView tvCreate;
        private ImageView imagePlay;
        private Information information;
        private ViewGroup.LayoutParams layoutParams;

        private int width;
        private int height;

        public ItemViewHolder(View inflate) {
            super(inflate);
            imageThumbnail = inflate.findViewById(R.id.image_thumbnail);
            tvType = inflate.findViewById(R.id.tv_type);
            tvTitle = inflate.findViewById(R.id.tv_title);
            tvStation = inflate.findViewById(R.id.tv_station);
            tvCreate = inflate.findViewById(R.id.tv_create);
            advType = inflate.findViewById(R.id.adv_type);
            tvOutTitle = inflate.findViewById(R.id.tv_out_title);
            imagePlay = inflate.findViewById(R.id.image_play);

            CommonUtils.setTextSpance(tvTitle);

            // Captured once; onBindViewHolder resizes this object for each item.
            layoutParams = imageThumbnail.getLayoutParams();

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item from the most recent bind at click time. An ad with no
                    // advertisements does nothing; otherwise the first advertisement decides the
                    // target.
                    if (information.isAdv == 1) {
                        if (information.advertisResps == null || information.advertisResps.isEmpty()) {
                            return;
                        }

                        // 广告
                        AdvertisResp advertisResp = information.advertisResps.get(0);
                        NavigateUtils.navigate2Ad(inflate.getContext(), advertisResp);
                    } else {
                        // The video player is opened only when jumpMode is 1 and the item has
                        // video info; otherwise the item's generic navigation is used.
                        if (jumpMode == 1 && information.videoInfo != null) {
                            NavigateUtils.navigateDyPlayer(inflate.getContext(), information.videoInfo.videoId, information.videoInfo.plateId);
                        } else {
                            NavigateUtils.navigate(inflate.getContext(), information);
                        }
                    }
                }
            });
        }
    }
}
