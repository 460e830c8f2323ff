/*
 * Binds a VideoPlate into a horizontal cover-flow row. Each holder owns a RecyclerCoverFlow and
 * its AudioBannerAdapter, sizes the flow from the window width, and keeps the plate it last bound.
 * Binding pushes a plate's items into the banner only when they differ from the stored plate, so
 * rebinding unchanged data leaves the flow's adapter contents and position as they were. Tapping
 * the selected card opens a screen chosen by the item's type, and tapping any other card scrolls
 * the flow to it.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.RecyclerCoverFlow;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

import me.drakeet.multitype.ItemViewBinder;

public class AudioHoriBinder extends ItemViewBinder<VideoPlateResult.VideoPlate, AudioHoriBinder.AudioHoriViewHolder> {

    @NonNull
    @Override
    protected AudioHoriViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AudioHoriViewHolder(inflater.inflate(R.layout.item_live_xm_hori_viewpage, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AudioHoriViewHolder holder, @NonNull VideoPlateResult.VideoPlate item) {
        // Replaces the data when nothing is stored yet, the stored list is empty, the sizes
        // differ, or the stored list lacks some new item by the items' equals. For example, stored
        // [A, B] and new [B, A] count as the same and are skipped.
        if (holder.videoPlate == null
                || holder.videoPlate.videoItemList.size() == 0
                || holder.videoPlate.videoItemList.size() != item.videoItemList.size()
                || !holder.videoPlate.videoItemList.containsAll(item.videoItemList)) {
            // 数据不一致时才替换新的数据；
            holder.videoPlate = item;
            // Updates the flow's item count before the adapter receives the new list.
            holder.recyclerCoverFlow.setMaxItemsLength(item.videoItemList.size());
            holder.bannerAdapter.setVideoItemList(item.videoItemList);
            holder.bannerAdapter.notifyDataSetChanged();
            // With two or more items the flow scrolls to index 1; a single item stays at index 0.
            if(item.videoItemList.size()>1){
                holder.recyclerCoverFlow.smoothScrollToPosition(1);
            }
        }
    }

    class AudioHoriViewHolder extends RecyclerView.ViewHolder {

        private RecyclerCoverFlow recyclerCoverFlow;
        private AudioBannerAdapter bannerAdapter;
        /**
         * The plate last pushed into the banner. The click callback reads items from its list,
         * which holds the same entries the adapter copied.
         */
        private VideoPlateResult.VideoPlate videoPlate;


        public AudioHoriViewHolder(View itemView) {
            super(itemView);
            recyclerCoverFlow = itemView.findViewById(R.id.recycler_banner);
            bannerAdapter = new AudioBannerAdapter(itemView.getContext());

            recyclerCoverFlow.setAdapter(bannerAdapter);
            ViewGroup.LayoutParams params = recyclerCoverFlow.getLayoutParams();

            // The height is the square cover side, (window width - dip2px(30)) / 2, plus
            // dip2px(90). For example, a 1080 px window where these give 90 and 270 yields 495 +
            // 270 = 765 px.
            params.height = (CommonUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 30)) / 2 + CommonUtils.dip2px(itemView.getContext(), 90);
            recyclerCoverFlow.setLayoutParams(params);

            bannerAdapter.setClickCb(clickPos -> {
               // A tap on the selected card opens it; a tap on any other card only scrolls that
               // card into selection.
               if(recyclerCoverFlow.getSelectedPos() == clickPos){
                   Intent intent = new Intent();
                   Context context = itemView.getContext();
                   // clickPos indexes the stored plate's list, which lines up with the adapter's
                   // copy because onBindViewHolder sets both together.
                   VideoItem item = videoPlate.videoItemList.get(clickPos);
                   // Routing by type: 1 opens VideoPlayActivity and 2 opens AudioDetailsActivity,
                   // both with the item as "detail", a module label and video_id. Type 3 opens
                   // AudioPlayActivity with only theme_id, and other types start nothing.
                   if (item.getType() == 1) {// video
                       intent.setClass(context, VideoPlayActivity.class);
                       intent.putExtra("detail", item);
                       intent.putExtra("moduleName", "视频");
                       intent.putExtra("video_id", item.getVideo_id());
                       context.startActivity(intent);
                   } else if (item.getType() == 2) {//audio
                       intent.setClass(context, AudioDetailsActivity.class);
                       intent.putExtra("detail", item);
                       intent.putExtra("moduleName", "音频");
                       intent.putExtra("video_id", item.getVideo_id());
                       context.startActivity(intent);
                   } else if (item.getType() == 3) {//audio complex
                       intent.setClass(context, AudioPlayActivity.class);
                       intent.putExtra("theme_id", item.getThemeId());
                       context.startActivity(intent);
                   }
               }else{
                   recyclerCoverFlow.smoothScrollToPosition(clickPos);
               }
            });
        }

    }
}
