/*
 * Feeds a two-column staggered RecyclerView with VideoItem cards: each card gets a rounded-top
 * cover sized to the item's aspect ratio, a circular avatar, a title and, when the app config
 * enables it, a play count. addList swaps in the caller's list and chooses between a full refresh
 * and an insertion notice by page. onBindViewHolder fills a holder and stores the item on it. The
 * holder's click listener later reads that item and the adapter's current page to open a video,
 * audio or audio-album screen.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class WaterFullAdapter extends RecyclerView.Adapter<WaterFullAdapter.WaterViewHolder> {

    /**
     * Backing list owned by the adapter; addList copies the caller's items into it rather than
     * keeping the caller's list.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();
    private RoundedCornersTransform transform;
    private RequestOptions requestOptions;
    /**
     * Page number from the last addList call; the video screen receives it on click.
     */
    private int mPage = 1;

    /**
     * Column width in pixels shared by every card: half of the display width after 90 px are
     * subtracted, e.g. a 1080 px display gives (1080 - 90) / 2 = 495.
     */
    private int ItemWidth;
    /**
     * Circle-crop options used only for the small avatar image; the cover uses requestOptions with
     * rounded top corners instead.
     */
    private RequestOptions options = new RequestOptions().circleCrop();

    public WaterFullAdapter(Context context) {
        // Rounds only the top corners of the cover, with radius 18.
        transform = new RoundedCornersTransform(context, 18, RoundedCornersTransform.CornerType.TOP);
        requestOptions = new RequestOptions().transform(transform);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ItemWidth = (wm.getDefaultDisplay().getWidth()-90)/2;
    }

    @Override
    public WaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staggered_video, parent, false);

        return new WaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WaterViewHolder holder, int position) {
        VideoItem videoItem = videoItemList.get(position);
        holder.videoItem = videoItem;
        holder.itemView.setTag(position);
        if (videoItem != null) {
            // Reports a show event on every bind, so scrolling a card away and back reports it
            // again.
            VideoUtils.trackShow(videoItem.getVideo_id(), "视频");

            int height;
            // coverHeight caches the computed height on the item: 0 means not computed yet, and
            // later binds reuse the cached value without parsing the size strings again, so the
            // card height stays the same across rebinds.
            if (videoItem.coverHeight == 0) {
                double rate;
                if (!TextUtils.isEmpty(videoItem.getVideo_width()) && !TextUtils.isEmpty(videoItem.getVideo_height())) {
                    // Rate is width over height, e.g. "720" and "1280" give 0.5625, so with
                    // ItemWidth 495 the height is (int)(495 / 0.5625) = 880.
                    rate = Double.parseDouble(videoItem.getVideo_width()) / Double.parseDouble(videoItem.getVideo_height());
                } else {
                    // Without both size strings a 1.5 ratio is assumed, e.g. 495 / 1.5 = 330.
                    rate = 1.5f;
                }
                height = (int) (ItemWidth / rate);
                videoItem.coverHeight = height;
            } else {
                height = videoItem.coverHeight;
            }
            // Only the height is set here; the width is left to the layout.
            ViewGroup.LayoutParams lp = holder.image_cover.getLayoutParams();
            lp.height = height;
            holder.image_cover.setLayoutParams(lp);
            Glide.with(holder.itemView.getContext()).load(videoItem.getVideo_img())
                    .apply(requestOptions).into(holder.image_cover);


            // The avatar falls back in order: the item's matrix logo, then the config's site logo,
            // then the app's own icon bitmap from AppInfoUtils.
            if (!TextUtils.isEmpty(videoItem.getMatrix_logo())) {//矩阵号头像
                Glide.with(holder.itemView.getContext()).load(videoItem.getMatrix_logo())
                        .apply(options).into(holder.image_small);
            } else if (holder.config != null && !TextUtils.isEmpty(holder.config.siteLogo)) {//应用头像
                Glide.with(holder.itemView.getContext()).load(holder.config.siteLogo)
                        .apply(options).into(holder.image_small);
            } else {
                Glide.with(holder.itemView.getContext()).load(AppInfoUtils.getBitmap(holder.itemView.getContext()))
                        .apply(options).into(holder.image_small);
            }
            // The shown count adds the default offset to the real scan count, and the label is
            // that sum followed by a plays suffix.
            int count = videoItem.getDefault_scan_num() + videoItem.getScan_num();
            holder.text_see_num.setText(count + "次播放");
            holder.text_title.setText(videoItem.getVideo_title());
        }
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    /**
     * The caller's list replaces the current contents wholesale, so for page > 1 it must hold the
     * earlier items first, in the same order, for the insertion notice below to match what is
     * shown.
     */
    public void addList(List<VideoItem> videoItemList, int page) {
        // The old size must be read before clearing, because it is the start index of the inserted
        // range.
        int size = getItemCount();
        this.videoItemList.clear();
        this.videoItemList.addAll(videoItemList);
        this.mPage = page;
        // Page 1 is treated as a fresh load, so the whole list is redrawn.
        if (page == 1) {
            notifyDataSetChanged();
        } else {
            // For later pages the items past the old size are announced as inserted there.
            notifyItemRangeInserted(size, this.videoItemList.size() - size);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position and never shares one between positions.
        return position;
    }

    /**
     * Holds one card's views and the item last bound to it; it is an inner class so the click
     * listener can read the adapter's mPage.
     */
    class WaterViewHolder extends RecyclerView.ViewHolder {
        private TextView text_see_num,text_title;
        private ImageView image_cover, image_small;
        private VideoItem videoItem;
        private AppConfig.Config config;
        public WaterViewHolder(View view) {
            super(view);
            image_cover = view.findViewById(R.id.image_cover);
            image_small = view.findViewById(R.id.image_small);
            text_see_num = view.findViewById(R.id.text_see_num);
            text_title = view.findViewById(R.id.stagger_text_title);
            // The app config is read once when the holder is created, so the play-count visibility
            // set here does not change on rebind.
            config = AppConfiger.getInstance().getConfig(view.getContext());
            if (null != config && config.isEnableScanNum) {
                text_see_num.setVisibility(View.VISIBLE);
            } else {
                text_see_num.setVisibility(View.GONE);
            }
            // The listener reads videoItem at click time, so it acts on whatever item
            // onBindViewHolder last stored.
            view.setOnClickListener(v -> {
                Intent intent = new Intent();
                Context context = view.getContext();
                // Types 1 and 10 open the video player with ids and the current page; type 2 opens
                // audio details with the whole item; type 3 opens the album player by theme id;
                // any other type does nothing.
                if (videoItem.getType() == 1 || videoItem.getType() == 10) {//视频
                    intent.setClass(context, VideoDyItemActivity.class);
                    intent.putExtra("indexId", videoItem.getVideo_id());
                    intent.putExtra("platId", videoItem.getPlate_id());
                    intent.putExtra("matrix_id", videoItem.getMatrix_id());
                    intent.putExtra("page", mPage);
                    context.startActivity(intent);
                } else if (videoItem.getType() == 2) {//音频
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", videoItem);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id", videoItem.getVideo_id());
                    context.startActivity(intent);
                } else if (videoItem.getType() == 3) {//音频专辑
                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id", videoItem.getThemeId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
