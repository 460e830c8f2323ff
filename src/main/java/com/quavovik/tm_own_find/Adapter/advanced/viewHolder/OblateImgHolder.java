/*
 * Builds a looping ViewPager carousel from at most the first ten entries. It makes two parallel
 * lists, one of image URLs for the pages and one of entries for clicks. Each list gets a copy of
 * the last kept entry at the front and of the first at the back. Paging starts on index 1, the
 * first real page, and when scrolling settles on either copy the pager jumps without animation to
 * the matching real page, so swiping past either end wraps around. Tapping a page reports the
 * entry at the same index together with getParentPosition().
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tools.TMDensity;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扁图轮播，首尾各加一页用于循环滚动
 */
public class OblateImgHolder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;

    public OblateImgHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        ViewPager vpOblateImg = view.findViewById(R.id.vpOblateImg);
        List<AdvancedStyleData.DataBean> discoverModelItem = bean.getData();
        // A null or empty list leaves the pager untouched.
        if (discoverModelItem != null && discoverModelItem.size() > 0) {
            List<String> bannerImages = new ArrayList<>();
            // Only indexes 0 to 9 are kept.
            for (int i = 0; i < discoverModelItem.size(); i++) {
                if (i < 10) {
                    bannerImages.add(discoverModelItem.get(i).getImg_src());
                }
            }

            // Example with entries A, B, C: after this append the list is A B C A. The front
            // insert below makes it C A B C A, which is five pages with the real ones at 1 to 3.
            bannerImages.add(discoverModelItem.get(0).getImg_src());
            // A size of 11 means ten entries were kept, so the front copy must be entry 9, the
            // last kept one, rather than the list's true last entry.
            if (bannerImages.size() == 11) {
                bannerImages.add(0, discoverModelItem.get(9).getImg_src());
            } else {
                bannerImages.add(0, discoverModelItem.get(discoverModelItem.size() - 1).getImg_src());
            }

            // This list mirrors the URL list index for index, so a page position maps straight to
            // its entry in the click handler.
            List<AdvancedStyleData.DataBean> tempDiscoverModelItem = new ArrayList<>();
            if (discoverModelItem.size() <= 10) {
                tempDiscoverModelItem.addAll(discoverModelItem);
            } else {
                for (int i = 0; i < 10; i++) {
                    tempDiscoverModelItem.add(discoverModelItem.get(i));
                }
            }
            tempDiscoverModelItem.add(discoverModelItem.get(0));
            if (tempDiscoverModelItem.size() == 11) {
                tempDiscoverModelItem.add(0, discoverModelItem.get(9));
            } else {
                tempDiscoverModelItem.add(0, discoverModelItem.get(discoverModelItem.size() - 1));
            }

            // There are at most 12 pages, so a limit of 11 keeps every page instantiated from any
            // position, and the silent jumps between copies never need to build a page.
            vpOblateImg.setOffscreenPageLimit(11);
            vpOblateImg.setPageMargin(TMDensity.dipToPx(context, 8));
            vpOblateImg.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return bannerImages.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    return view == o;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    // Corners of 33dp are cut after the center crop.
                    RequestOptions myOptions = new RequestOptions()
                            .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(TMDensity.dipToPx(context, 33))));
                    ImageView imageView = new ImageView(context);
                    String img = CommonUtil.transferUrl(bannerImages.get(position));
                    Glide.with(context).load(img).apply(myOptions).into(imageView);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getOnDiscoverAdvancedItemClickListener() != null) {
                                // position is the pager index including the copies, which is why
                                // the click list carries the same wrap entries.
                                getOnDiscoverAdvancedItemClickListener().onItemClick(tempDiscoverModelItem.get(position), getParentPosition());
                            }
                        }
                    });
                    container.addView(imageView);
                    return imageView;
                }
            });

            // Starts on the first real page instead of the front copy.
            vpOblateImg.setCurrentItem(1, false);

            // Clears listeners from earlier bindings of this recycled view, so their old lists and
            // counters no longer react.
            vpOblateImg.clearOnPageChangeListeners();
            vpOblateImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Tracks the last selected page. It starts at 1 to match the initial
                // setCurrentItem.
                int currentPosition = 1;

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // 0 is the idle state, so the jump happens only after the swipe has finished.
                    // In the five-page example, settling on 0 (the copy of C) jumps to 3, the real
                    // C, and settling on 4 (the copy of A) jumps to 1.
                    if (i == 0) {
                        if (currentPosition == 0) {
                            vpOblateImg.setCurrentItem(bannerImages.size() - 2, false);
                        } else if (currentPosition == (bannerImages.size() - 1)) {
                            vpOblateImg.setCurrentItem(1, false);
                        }
                    }
                }
            });
        }
        // Taps are handled by the page image views, not the item root.
        view.setClickable(false);
    }

}
