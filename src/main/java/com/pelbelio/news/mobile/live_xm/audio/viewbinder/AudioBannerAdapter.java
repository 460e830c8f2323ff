/*
 * Adapter for the horizontal cover-flow banner. It holds its own list of VideoItem, filled by
 * setVideoItemList, and binds each entry into a square rounded cover with title, time and a count
 * text that depends on the type. Taps are not acted on here: each holder reports its adapter
 * position through the onItemClick callback, and the owner decides what the tap does. The cover
 * size is fixed when the holder is created, from the window width.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class AudioBannerAdapter extends RecyclerView.Adapter<AudioBannerAdapter.RecycerBannerViewHolder> {

    private Context mContext;

    /**
     * Owned by the adapter and changed only through setVideoItemList, which copies entries in, so
     * no caller's list is shared.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();

    private RequestOptions options;

    private onItemClick clickCb;

    public AudioBannerAdapter(Context context) {
        mContext = context;
        // One transform with rounded-corner value 6, shared by all covers.
        options = new RequestOptions().transform(new GlideRoundTransform(mContext, 6));
    }

    @Override
    public RecycerBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new RecycerBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_biz_live_xm_scroll_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycerBannerViewHolder holder, int position) {
        VideoItem item = videoItemList.get(position);
        holder.item = item;
        Glide.with(holder.itemView.getContext()).load(item.getThumbnail()).apply(options).into(holder.imageCover);
        holder.mediaTitle.setText(item.getVideo_title());
        holder.createTime.setText(item.getTime());
        // Same rule as the album card: types 1 and 2 show the duration, type 3 shows the
        // information count, and other types set no text.
        if (item.getType() == 1) {// video
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(), item.getVideo_time(), item.getType()));
        } else if (item.getType() == 2) {
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(), item.getVideo_time(), item.getType()));
        } else if (item.getType() == 3) {
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(), item.getInformationCount() + "", item.getType()));
        }
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    class RecycerBannerViewHolder extends RecyclerView.ViewHolder {

        private VideoItem item;
        private XRatioImageView imageCover;//媒体封面
        private ImageView ivMediaType;//媒体类型
        private TextView tvMediaNum;//媒体数量
        private TextView mediaTitle;//媒体标题
        private TextView createTime;//媒体创建时间

        public RecycerBannerViewHolder(View itemView) {
            super(itemView);

            imageCover = itemView.findViewById(R.id.image_cover);
            ivMediaType = itemView.findViewById(R.id.media_type);
            tvMediaNum = itemView.findViewById(R.id.tv_media_num);
            mediaTitle = itemView.findViewById(R.id.media_title);
            createTime = itemView.findViewById(R.id.create_time);

            ViewGroup.LayoutParams params = imageCover.getLayoutParams();
            int windowwidth = CommonUtils.getWindowWidth(itemView.getContext());
            // Width and height both equal (window width - dip2px(30)) / 2, so the cover is square.
            // For example, a 1080 px window with dip2px(30) = 90 gives 495 × 495 px.
            params.width = (windowwidth - CommonUtils.dip2px(itemView.getContext(), 30)) / 2;
            params.height = (windowwidth - CommonUtils.dip2px(itemView.getContext(), 30)) / 2;
            imageCover.setLayoutParams(params);

            // Sends getAdapterPosition() read at tap time, which follows the holder's current
            // slot; nothing happens while no callback is set.
            itemView.setOnClickListener(view ->  {
                if(clickCb != null){
                    clickCb.clickItem(getAdapterPosition());
                }
            });

        }
    }

    /**
     * Replaces the contents in place and triggers a full rebind; the entries of the passed list
     * are copied in and the list itself is not kept.
     */
    public void setVideoItemList(List<VideoItem> videoItemList) {
        this.videoItemList.clear();
        this.videoItemList.addAll(videoItemList);
        notifyDataSetChanged();
    }

    public void setClickCb(onItemClick clickCb) {
        this.clickCb = clickCb;
    }

    /**
     * Package-private, so only classes in this package, such as AudioHoriBinder, can supply the
     * callback.
     */
    interface onItemClick{
        void clickItem(int position);
    }
}
