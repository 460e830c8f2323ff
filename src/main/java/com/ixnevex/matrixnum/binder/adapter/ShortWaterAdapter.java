/*
 * Binds a single-type staggered feed in which each VideoItem appears either as an ad card, built
 * from its first AdvertisResp, or as a video card. Both kinds share one layout and recycled
 * holders can switch between them, so each branch sizes the cover, fills its fields and sets the
 * visibility of every view the other branch changes. The constructor's media class, type and
 * matrix id, plus the current page, are handed to Jump2ShortList when a video card is tapped.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AdvertisResp;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

//短视频瀑布流
public class ShortWaterAdapter extends RecyclerView.Adapter<ShortWaterAdapter.WaterViewHolder> {


    private Context mContext;
    private List<VideoItem> videoItems = new ArrayList<>();
    /**
     * Together with type and matrixId, this value is passed through on video card taps; a mediaCls
     * of 2 also turns the topic title link into a no-op.
     */
    private int mediaCls;
    private int type;
    private int matrixId;
    /**
     * Page sent with card taps; it is read at tap time, so setmPage affects cards that are already
     * bound.
     */
    private int mPage = 1;
    private int ItemWidth;



    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    public ShortWaterAdapter(Context mContext, List<VideoItem> videoItems, int mediaCls, int type, int matrixId) {
        this.mContext = mContext;
        // Keeps the caller's list reference instead of copying it, so the caller's later changes
        // to the list are what this adapter shows.
        this.videoItems = videoItems;
        this.mediaCls = mediaCls;
        this.type = type;
        this.matrixId = matrixId;

        int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // Half the screen after 24dp of spacing: (1080 - 72) / 2 = 504px on a 1080px screen where
        // 24dp is 72px.
        ItemWidth = (screenWidth - UITools.dip2px(this.mContext, 24)) / 2;
    }

    @NonNull
    @Override
    public WaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; ad and video rows differ only in how they are bound.
        return new WaterViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_matrix_short_water, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WaterViewHolder holder, int position) {
        VideoItem videoItem = videoItems.get(position);
        // Null items, and ad items whose ad list is null or empty, return before any view is
        // touched.
        if (videoItem == null) return;
        if (videoItem.isAdv == 1) {
            if (videoItem.advertisResps == null || videoItem.advertisResps.isEmpty()) return;
            // Only the first ad in the item's list is shown.
            AdvertisResp advertisResp = videoItem.advertisResps.get(0);

            int mHeight = 0;
            if (videoItem.coverHeight == 0) {
                // Ads use a 3:4 width-to-height ratio, so a 504px column gives 504 / 0.75 = 672px,
                // which is cached on the item the same way video heights are.
                double width_ratio = 3.0 / 4.0;
                mHeight = (int) (ItemWidth / width_ratio);
                videoItem.coverHeight = mHeight;
            } else {
                mHeight = videoItem.coverHeight;
            }

            ViewGroup.LayoutParams layoutParams = holder.ivCover.getLayoutParams();
            layoutParams.height = mHeight;
            holder.ivCover.setLayoutParams(layoutParams);

            GlideUtils.loadCenCropTop(mContext, advertisResp.getResource_url(), holder.ivCover);
            holder.tvTitle.setText(advertisResp.getName());
            // Clears any topic click listener left by a video row that last used this holder.
            holder.tvTitle.setOnClickListener(null);
            holder.tvTitle.setClickable(false);
            holder.tvBrand.setText(advertisResp.getBrand_name());

            if (!TextUtils.isEmpty(advertisResp.getTag())) {
                holder.tvType.setText(advertisResp.getTag());
                holder.tvType.setVisibility(View.VISIBLE);
            } else {
                holder.tvType.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(view -> {
                JumpUtils.Jump2TMNewsAdH5(holder.itemView.getContext(), advertisResp.getTitle(), advertisResp.getExternal_url(), advertisResp.getResource_url());
            });
            // Shows the brand and hides the video-only views, since this holder may last have
            // shown a video.
            holder.tvBrand.setVisibility(View.VISIBLE);
            holder.tvPlayNum.setVisibility(View.GONE);
            holder.ivUserIcon.setVisibility(View.GONE);
            holder.tvAddress.setVisibility(View.GONE);
        } else {
            // Only video cards are reported as shown.
            Track.showItem(videoItem.getId());
            int mHeight = 0;
            // Without dimensions this adapter defaults to portrait 9:16, so a 504px column gives
            // 504 / (9/16) = 896px.
            double width_ratio = 9.0 / 16.0;

            // Both strings must be numeric for Double.parseDouble. The ratio is picked only while
            // no height is cached: landscape gets 16:9 (504 becomes 283px) and everything else
            // 9:16.
            if (!TextUtils.isEmpty(videoItem.getVideo_width()) && !TextUtils.isEmpty(videoItem.getVideo_height())) {
                double mWidth = Double.parseDouble(videoItem.getVideo_width());
                double mHeigth = Double.parseDouble(videoItem.getVideo_height());
                if (videoItem.coverHeight == 0) {
                    if (mWidth > mHeigth) {
                        width_ratio = 16.0 / 9.0;
                    } else {
                        width_ratio = 9.0 / 16.0;
                    }
                    mHeight = (int) (ItemWidth / width_ratio);
                    videoItem.coverHeight = mHeight;
                } else {
                    mHeight = videoItem.coverHeight;
                }
            } else {
                if (videoItem.coverHeight == 0) {
                    mHeight = (int) (ItemWidth / width_ratio);
                    videoItem.coverHeight = mHeight;
                } else {
                    mHeight = videoItem.coverHeight;
                }

            }

            // The height goes straight onto the cover image, so the card's size doesn't depend on
            // the loaded bitmap.
            ViewGroup.LayoutParams layoutParams = holder.ivCover.getLayoutParams();
            layoutParams.height = mHeight;
            holder.ivCover.setLayoutParams(layoutParams);

            GlideUtils.loadCenCropTop(mContext, videoItem.getVideo_img(), holder.ivCover);

            GlideUtils.loadCircleImage(mContext, videoItem.getMatrix_img(), holder.ivUserIcon);
            holder.tvPlayNum.setText(videoItem.getScan_num() + "次播放");

            if (!TextUtils.isEmpty(videoItem.getPosition())) {
                holder.tvAddress.setText(videoItem.getPosition());
                holder.tvAddress.setVisibility(View.VISIBLE);
            } else {
                holder.tvAddress.setVisibility(View.GONE);
            }

            // When mediaCls is 2, the title still gets a listener but tapping it does nothing, and
            // the title consumes the tap instead of the card.
            if (!TextUtils.isEmpty(videoItem.getTopic_name())) {
                holder.tvTitle.setText(
                        UITools.getSpannableString(mContext, videoItem.getName(), videoItem.getTopic_name()));
                holder.tvTitle.setOnClickListener(view -> {
                    if (mediaCls != 2) {
                        Intent intent = new Intent(mContext, ShortClassActivity.class);
                        intent.putExtra("class_type", "topic");
                        intent.putExtra("id", videoItem.getTopic_id());
                        intent.putExtra("title", videoItem.getTopic_name());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.tvTitle.setText(videoItem.getName());
                holder.tvTitle.setOnClickListener(null);
                holder.tvTitle.setClickable(false);
            }
            // Opens the short-video list at this item, then logs a click event with the id, the
            // name and an empty third argument.
            holder.itemView.setOnClickListener(view -> {
                JumpUtils.Jump2ShortList(mContext, videoItem.getId(), mediaCls, type, matrixId, mPage);
                GSEventManager.getInstance().itemClickEvent(videoItem.getId(), videoItem.getName(), "");
            });
            // Restores the video-only views and hides the ad-only ones that an earlier ad bind may
            // have shown.
            holder.tvPlayNum.setVisibility(View.VISIBLE);
            holder.ivUserIcon.setVisibility(View.VISIBLE);
            holder.tvType.setVisibility(View.GONE);
            holder.tvBrand.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    /**
     * Holder for both card kinds; tv_type and tv_brand are filled only by ad rows.
     */
    class WaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvPlayNum;
        private ImageView ivUserIcon;
        private TextView tvAddress;
        private TextView tvTitle;
        private TextView tvType;
        private TextView tvBrand;
        private FrameLayout frameLayout;

        public WaterViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.image_cover);
            tvPlayNum = itemView.findViewById(R.id.play_num);
            ivUserIcon = itemView.findViewById(R.id.image_user_icon);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvTitle = itemView.findViewById(R.id.tv_title);
            frameLayout = itemView.findViewById(R.id.frame_image_bg);
            tvType = itemView.findViewById(R.id.tv_type);
            tvBrand = itemView.findViewById(R.id.tv_brand);
        }
    }
}
