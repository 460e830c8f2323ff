/*
 * Feeds a RecyclerView with VideoItem cards that show a blurred cover at half the display width
 * and a title. The cover height follows the item's aspect ratio and is cached on the item. addList
 * replaces the contents and notifies by page. Each holder's click listener opens a video, audio or
 * album screen for the item last bound to it and passes the adapter's current page to the video
 * screen.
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
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.BlurTransformation;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterRectangleAdapter extends RecyclerView.Adapter<WaterRectangleAdapter.RectangleViewHolder> {
    /**
     * Context kept from construction; it is used to read the display and to inflate every card.
     */
    private Context mContext;
    private List<VideoItem> videoItemList = new ArrayList<>();
    private int mPage = 1;
    /**
     * Half the display width in pixels, e.g. 540 on a 1080 px display; it is both the cover width
     * and the base for the cover height.
     */
    private int ItemWidth;

    /**
     * Blur transformation applied to every cover image.
     */
    private final RequestOptions mOptions;
    

    public WaterRectangleAdapter(Context context) {
        this.mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        ItemWidth = wm.getDefaultDisplay().getWidth() / 2;
        mOptions = new RequestOptions()
                .transform(new BlurTransformation(context));
    }

    @Override
    public RectangleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_biz_live_xm_water_rectangle, parent, false);

        return new RectangleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RectangleViewHolder holder, int position) {
        VideoItem videoItem = videoItemList.get(position);
        holder.videoItem = videoItem;
        holder.itemView.setTag(position);
        if (videoItem != null) {
            // Reports a show event on every bind, including rebinds of the same item.
            VideoUtils.trackShow(videoItem.getVideo_id(), "视频");
            int height;
            // A coverHeight of 0 means the height is not yet computed; after the first bind the
            // cached value is reused without parsing again.
            if (videoItem.coverHeight == 0) {
                double rate;
                if (!TextUtils.isEmpty(videoItem.getVideo_width()) && !TextUtils.isEmpty(videoItem.getVideo_height())) {
                    // E.g. width "1280" and height "720" give about 1.778, so with ItemWidth 540
                    // the height is (int)(540 / 1.778) = 303.
                    rate = Double.parseDouble(videoItem.getVideo_width()) / Double.parseDouble(videoItem.getVideo_height());
                } else {
                    // Missing size strings fall back to a 1.5 ratio, e.g. 540 / 1.5 = 360.
                    rate = 1.5f;
                }
                height = (int) (ItemWidth / rate);
                videoItem.coverHeight = height;
            } else {
                height = videoItem.coverHeight;
            }
            ViewGroup.LayoutParams lp = holder.image_cover.getLayoutParams();
            lp.height = height;
            // Unlike the staggered adapter, this one also forces the width to ItemWidth.
            lp.width = ItemWidth;
            holder.image_cover.setLayoutParams(lp);

            Glide.with(holder.itemView.getContext()).load(videoItem.getVideo_img())
                    .apply(mOptions).into(holder.image_cover);
            holder.tvTitle.setText(videoItem.getVideo_title());
        }

    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    public void addList(List<VideoItem> videoItemList, int page) {
        // Read before clearing, because it is the first index of the inserted range.
        int size = getItemCount();
        // The caller's list replaces everything, so for later pages it must repeat the earlier
        // items in order for the insertion notice to match.
        this.videoItemList.clear();
        this.videoItemList.addAll(videoItemList);
        this.mPage = page;
        // Page 1 is a fresh load and redraws all items.
        if (page == 1) {
            notifyDataSetChanged();
        } else {
            // The items after the old size are announced as inserted.
            notifyItemRangeInserted(size, this.videoItemList.size() - size);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only reused for the same position.
        return position;
    }

    /**
     * Inner class so its click listener can read mPage; onBindViewHolder sets videoItem before any
     * click can use it.
     */
    class RectangleViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_cover;
        private VideoItem videoItem;
        private TextView tvTitle;

        public RectangleViewHolder(View view) {
            super(view);
            image_cover = view.findViewById(R.id.image_cover);
            tvTitle = view.findViewById(R.id.tv_video_title);
            // The target screen is chosen at click time from the last bound item.
            view.setOnClickListener(v -> {
                Intent intent = new Intent();
                Context context = view.getContext();
                // Only type 1 opens the video player here; type 2 opens audio details with the
                // whole item, type 3 opens the album player by theme id, and other types,
                // including 10, do nothing.
                if (videoItem.getType() == 1) {//视频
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
