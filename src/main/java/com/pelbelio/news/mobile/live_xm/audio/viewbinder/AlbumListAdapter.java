/*
 * Shows a numbered list of VideoItem rows in a RecyclerView. The row whose isPlaying() is true
 * gets a play icon and a different title colour in place of its index number. The constructor
 * reads the app config once, and that config decides whether each row loads a rounded cover
 * thumbnail. Each holder reads the config again to decide whether the play count and its spacer
 * are shown. Clicks are forwarded by position to an AlbumItemListener set through setItemListener;
 * it may be set at any time because the field is read only when a click happens.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {


    /**
     * Callback receiving the zero-based adapter position of the clicked row.
     */
    public interface AlbumItemListener {
        void onItemListener(int postion);
    }

    private Context mContext;

    private RequestOptions options;

    /**
     * Replaced in the constructor by the caller's own list, not a copy, so getItemCount and
     * binding always read whatever that list holds now.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();

    private AlbumItemListener itemListener;

    private AppConfig.Config config;

    public AlbumListAdapter(Context context, List<VideoItem> itemList) {
        this.mContext = context;
        this.videoItemList = itemList;
        // Rounded-corner transform with value 10, built once and shared by every cover load.
        options = new RequestOptions().transform(new GlideRoundTransform(mContext, 10));
        // May be null; each use below checks for null before reading its flags.
        config = AppConfiger.getInstance().getConfig(mContext);

    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AlbumViewHolder holder = new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.biz_live_xm_album_llist_layout, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        VideoItem videoItem = videoItemList.get(position);

        // Both branches set all three views, so a recycled holder never keeps the playing state of
        // the row it showed before.
        if (videoItem.isPlaying()) {
            holder.imagePlayType.setVisibility(View.VISIBLE);
            holder.albumTitle.setTextColor(Color.parseColor("#D93131"));
            holder.tvAlbumIndex.setVisibility(View.GONE);
        } else {
            holder.imagePlayType.setVisibility(View.GONE);
            holder.albumTitle.setTextColor(Color.parseColor("#0F0F0F"));
            holder.tvAlbumIndex.setVisibility(View.VISIBLE);
        }

        // The cover loads only when a config exists and its isShowThemePic flag is false; a null
        // config hides the cover.
        if (config != null && !config.isShowThemePic) {
            holder.imageCover.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(videoItem.getThumbnail()).apply(options).into(holder.imageCover);
        } else {
            holder.imageCover.setVisibility(View.GONE);
        }

        // The index is one-based: position 0 shows "1".
        holder.tvAlbumIndex.setText(String.valueOf(position + 1));
        holder.albumTitle.setText(videoItem.getVideo_title());
        holder.createTime.setText(videoItem.getTime());

        //时间长显示
        holder.mediaLength.setText(videoItem.getVideo_time());
        // The shown count is the sum of the two counters; for example, a default of 100 plus 23
        // scans shows 123.
        int scanNum = videoItem.getDefault_scan_num() + videoItem.getScan_num();
        holder.playNums.setText(String.valueOf(scanNum));

        // The lambda captures the position passed to this bind, and nothing is sent when no
        // listener has been set.
        holder.itemView.setOnClickListener(view -> {
            if (itemListener != null) {
                itemListener.onItemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }


    class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageCover;//封面图
        private TextView tvAlbumIndex;//索引
        private TextView albumTitle;//标题
        private TextView createTime;//发布时间
        private TextView mediaLength;//时间长
        private TextView playNums;//播放量
        private ImageView imagePlayType;//当前播放

        /**
         * Read per holder from the same singleton as the adapter's field; only isEnableScanNum is
         * used here.
         */
        private AppConfig.Config config;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            //初始化
            imageCover = (ImageView) itemView.findViewById(R.id.image_cover);
            tvAlbumIndex = (TextView) itemView.findViewById(R.id.tv_album_index);
            albumTitle = (TextView) itemView.findViewById(R.id.album_title);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            mediaLength = (TextView) itemView.findViewById(R.id.media_length);
            playNums = (TextView) itemView.findViewById(R.id.play_nums);
            imagePlayType = (ImageView) itemView.findViewById(R.id.image_play_type);
            View view_space = itemView.findViewById(R.id.view_space);

            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            // The play count and its spacer are decided once, when the holder is created, so a
            // later config change does not reach holders that already exist.
            if (config != null && config.isEnableScanNum) {
                playNums.setVisibility(View.VISIBLE);
                view_space.setVisibility(View.VISIBLE);
            } else {
                playNums.setVisibility(View.GONE);
                view_space.setVisibility(View.GONE);
            }

        }

    }

    public void setItemListener(AlbumItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
