/*
 * Binds a MatixDataBean to a row holding an auto-rotating image carousel built from its
 * matrix_list entries. The holder's constructor configures the carousel once: its size, style,
 * image loader, animation, delay and tap listener. Each bind refills the holder's image and title
 * lists from the entries, in the same order, and restarts the carousel. A tap on a page uses the
 * holder's stored dataBean to find the entry at that position, so bind has to set dataBean before
 * a tap can resolve correctly.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.banner.Banner;
import com.ixnevex.banner.Transformer;
import com.ixnevex.banner.listener.OnBannerListener;
import com.ixnevex.banner.loader.ImageLoaderInterface;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatixDataBean;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.RoundAngleImageView;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MatrixBannerBinder extends ItemViewBinder<MatixDataBean, MatrixBannerBinder.BannerViewHolder> {
    @Override
    protected BannerViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new BannerViewHolder(layoutInflater.inflate(R.layout.matrix_item_matrix_banner, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(BannerViewHolder bannerViewHolder, MatixDataBean mediaListBean) {
        // The tap listener set in the constructor reads this field, so it has to point at the item
        // now bound for a page tap to reach the right entry.
        bannerViewHolder.dataBean = mediaListBean;
        // An empty matrix_list hides the banner, so a recycled holder does not keep showing the
        // previous item's pages.
        if (!mediaListBean.matrix_list.isEmpty()) {
            bannerViewHolder.mBanner.setVisibility(View.VISIBLE);
            // The holder's lists outlive a single bind, so they are cleared first; without this a
            // recycled holder would append to them and show pages from an earlier item.
            bannerViewHolder.imageUrl.clear();
            bannerViewHolder.titleList.clear();
            // The same index fills both lists, which keeps each image and its title at one
            // position; the tap listener relies on that position to map a page back to
            // matrix_list.get(position).
            for (int j = 0; j < mediaListBean.matrix_list.size(); j++) {
                bannerViewHolder.imageUrl.add(mediaListBean.matrix_list.get(j).thumbnail);
                bannerViewHolder.titleList.add(mediaListBean.matrix_list.get(j).title);
            }
            bannerViewHolder.mBanner.setImages(bannerViewHolder.imageUrl);
            bannerViewHolder.mBanner.setBannerTitles(bannerViewHolder.titleList);
            // start runs after the images and titles are set, so the carousel rotates over the new
            // data.
            bannerViewHolder.mBanner.start();
        } else {
            bannerViewHolder.mBanner.setVisibility(View.GONE);
        }
    }

    //自定义图片加载器
    private class CustomRoundedImageLoader implements ImageLoaderInterface {

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            // The path is a thumbnail string from the bean, and it is loaded into the view that
            // createImageView produced for the page.
            Glide.with(context).load(path).into((ImageView) imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            //这里使用RoundAngleImageView，其继承自ImageView，实现了图片的圆角功能
            return new RoundAngleImageView(context);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        private List<String> titleList = new ArrayList<>();//banner标题集合
        private List<String> imageUrl = new ArrayList<>();//banner图片路径
        private Banner mBanner;
        private LinearLayout linear_banner;
        private MatixDataBean dataBean;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            mBanner = view.findViewById(R.id.banner);
            linear_banner = view.findViewById(R.id.linear_banner);
            // Example: a 1080px window at density 3 gives 1080 - 90 = 990px of width, and the
            // height becomes 990 / 1.77 ≈ 559px after the int cast truncates it.
            int width = UITools.getWindowWidth(view.getContext()) - UITools.dip2px(view.getContext(), 30);
            ViewGroup.LayoutParams linearParams = mBanner.getLayoutParams(); //取控件mBanner当前的布局参数
            linearParams.height = (int) (width / 1.77);
            mBanner.setLayoutParams(linearParams);//使设置好的布局参数应用到控件mBanner
            //设置banner样式
            mBanner.setBannerStyle(6);
            //设置图片加载器
            mBanner.setImageLoader(new CustomRoundedImageLoader());
            //设置Banner动画效果
            mBanner.setBannerAnimation(Transformer.RotateDown);
            //设置轮播时间
            mBanner.setDelayTime(2000);
            //设置指示器位置（当banner模式中有指示器时）
            mBanner.setIndicatorGravity(7);
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes matrix_list of the bean bound at tap time, not the bean
                    // bound when the holder was created.
                    JumpUtils.Jump2Details(itemView.getContext(), dataBean.matrix_list.get(position));
                }
            });
        }
    }
}
