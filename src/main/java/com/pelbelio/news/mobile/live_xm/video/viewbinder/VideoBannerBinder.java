/*
 * Turns a VideoPlate into a carousel row. Bind walks the plate's items and builds three parallel
 * lists, with an image URL, a title and a source item for each item that gets a page, then hands
 * images and titles to the Banner and starts it. Ad items get a page only when their ad list has
 * at least one ad, using that ad's image, name and tag, while other items use their own image and
 * title. A page tap looks up itemList by position and opens the ad URL, the video player or the
 * audio details. The holder configures the banner once and sizes its container from its width
 * before the first draw.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.VideoAdResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;
import com.xw.banner.Banner;
import com.xw.banner.TitleData;
import com.xw.banner.Transformer;
import com.xw.banner.listener.OnBannerListener;
import com.xw.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频板块的大Banner
 */

public class VideoBannerBinder extends ItemViewBinder<VideoPlateResult.VideoPlate, VideoBannerBinder.BannerViewHolder> {

    @Override
    protected BannerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(BannerViewHolder holder, VideoPlateResult.VideoPlate plate) {
        // Kept so the page change listener can find the item of a selected page.
        holder.plate = plate;
        // The holder is reused, so all three lists are cleared first; otherwise pages of an
        // earlier plate would pile up.
        holder.imageList.clear();
        holder.titleList.clear();
        holder.itemList.clear();
        // Adds to all three lists together, so one index gives the image, title and item of the
        // same page.
        for (int i = 0; i < plate.videoItemList.size(); i++) {
            if (plate.videoItemList.get(i).getIs_adv() == 1) {
                if (plate.videoItemList.get(i).getAdRespList() != null && !plate.videoItemList.get(i).getAdRespList().isEmpty()) {
                    VideoAdResp respBean = plate.videoItemList.get(i).getAdRespList().get(0);
                    holder.imageList.add(respBean.getResource_url());
                    // Ad pages use the TitleData form with type 1 and the ad tag; video pages use
                    // the title alone.
                    holder.titleList.add(new TitleData(respBean.getName(), 1, respBean.getTag()));
                    holder.itemList.add(plate.videoItemList.get(i));
                }
            } else {
                holder.imageList.add(plate.videoItemList.get(i).getVideo_img());
                holder.titleList.add(new TitleData(plate.videoItemList.get(i).getVideo_title()));
                holder.itemList.add(plate.videoItemList.get(i));
            }
            // A show event is recorded for every item in the plate, including ad items that got no
            // page because their ad list was empty.
            VideoUtils.trackShow(plate.videoItemList.get(i).getVideo_id(), "视频");
        }
        holder.mBanner.setImages(holder.imageList);
        holder.mBanner.setBannerTitles(holder.titleList);
        // Started only after images and titles are set, so the banner builds its pages from the
        // new lists.
        holder.mBanner.start();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        VideoPlateResult.VideoPlate plate;
        List<String> imageList = new ArrayList<>();
        List<TitleData> titleList = new ArrayList<>();
        List<VideoItem> itemList = new ArrayList<>();
        Banner mBanner;
        LinearLayout linear_banner;

        public BannerViewHolder(View itemView) {
            super(itemView);

            mBanner = itemView.findViewById(R.id.banner);
            linear_banner = itemView.findViewById(R.id.linear_banner);
            ViewTreeObserver observer = linear_banner.getViewTreeObserver();

            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the height is set once per holder and
                    // not on every draw.
                    linear_banner.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.LayoutParams layoutParams = linear_banner.getLayoutParams();
                    // Height is width divided by 1.77; for example, a width of 1080 px gives 610
                    // px, because the cast truncates 610.17.
                    layoutParams.height = (int) (linear_banner.getWidth() / 1.77);
                    linear_banner.setLayoutParams(layoutParams);
                    if (observer.isAlive()) {
                        observer.removeOnDrawListener(this::onPreDraw);
                    }
                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            });


            //设置banner样式
            mBanner.setBannerStyle(5);
            //设置图片加载器
            mBanner.setImageLoader(new GlideImageLoader());

            //设置banner动画效果
            mBanner.setBannerAnimation(Transformer.Default);
            //设置轮播时间
            mBanner.setDelayTime(2000);
            //设置指示器位置（当banner模式中有指示器时）
            mBanner.setIndicatorGravity(7);
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position is used as an index into itemList, which holds only the
                    // items that were given a banner page.
                    VideoItem item = itemList.get(position);
                    Context context = itemView.getContext();
                    // Ad items reach itemList only when their ad list is non-empty, so get(0)
                    // always has an entry here; for a non-ad item with a type other than 1 or 2,
                    // nothing opens, but the click event is still sent.
                    if (item.getIs_adv() == 1) {
                        VideoAdResp respBean = item.getAdRespList().get(0);
                        Intent intent = new Intent(context, ExternalH5Activity.class);
                        intent.putExtra("h5_url", respBean.getExternal_url());
                        context.startActivity(intent);
                    } else if (item.getType() == 1) {
                        // Unlike the audio card row, this intent carries no moduleName and
                        // releases no audio players first.
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("detail", item);
                        intent.putExtra("video_id", item.getVideo_id());
                        context.startActivity(intent);
                    } else if (item.getType() == 2) {
                        Intent intent = new Intent(context, AudioDetailsActivity.class);
                        intent.putExtra("detail", item);
                        intent.putExtra("moduleName", "音频");
                        intent.putExtra("video_id", item.getVideo_id());
                        context.startActivity(intent);
                    }
                    GSEventManager.getInstance(context).itemClickEvent(item.getVideo_id(), item.getVideo_title());
                }
            });

            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Guarded so that a null plate or a position past the plate's item list
                    // records nothing.
                    if (plate != null && plate.videoItemList.size() > 0 && position < plate.videoItemList.size()) {
                        VideoUtils.trackShow(plate.videoItemList.get(position).getVideo_id(), "视频");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        }
    }

    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner passes each entry of imageList as path, and Glide loads it into the page
            // image.
            Glide.with(context).load(path).into(imageView);
        }
    }

}
