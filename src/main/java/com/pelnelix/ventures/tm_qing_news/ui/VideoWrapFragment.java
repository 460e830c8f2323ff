/*
 * Hosts two tabbed video lists (a long-video tab and a short-video tab) under a MagicIndicator
 * header bound to a ViewPager. onCreateView keeps the inflated root across view recreation, and
 * needBuild makes onViewCreated wire up the indicator, adapters and listeners only on the first
 * inflate. The inner TabAdapter draws the tab titles and the rounded highlight, and WrapAdapter
 * creates the page fragments by class name. Playback is stopped through GSYVideoManager whenever
 * the tab changes or the fragment stops being visible to the user.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.ixnevex.matrixnum.view.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import me.bravanex.android.devkit.utils.SizeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class VideoWrapFragment extends LazyFragment {

    /**
     * Cached root view; reused when the fragment's view is recreated so the pages and indicator
     * are not rebuilt.
     */
    private View rootView;
    /**
     * Set in onCreateView and read in onViewCreated; true only when the root was freshly inflated.
     */
    private boolean needBuild;

    private int mThemeColor;
    private Typeface mTypeface;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    @Override
    protected void loadLazyData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // needBuild must be computed before rootView is assigned, otherwise it would always be
        // false.
        needBuild = rootView == null;
        if (needBuild)
            rootView = inflater.inflate(R.layout.tm_qing_news_fragment_video_wrap, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!needBuild)
            return;

        Context context = view.getContext();
        mThemeColor = ServerConfig.getThemeColor(view.getContext());

        mMagicIndicator = view.findViewById(R.id.indicator);
        mViewPager = view.findViewById(R.id.view_pager);

        // If the font asset cannot be loaded the exception is only logged and mTypeface stays null
        // for the tab titles.
        try {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "TitleFont.ttc");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new TabAdapter());
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);

        Bundle bundle = getArguments();
        // Defaults to 0 when no arguments or no "plate_id" key were supplied; passed on to the
        // first page only.
        int videoId = 0;
        if (bundle != null) {
            videoId = bundle.getInt("plate_id", 0);
        }

        mViewPager.setAdapter(new WrapAdapter(getChildFragmentManager(), videoId));
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs stops any video playing on the page being left.
                GSYVideoManager.releaseAllVideos();
                mMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Releasing on hide keeps a video from playing while this fragment is off screen.
        if (!isVisibleToUser) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    private class TabAdapter extends CommonNavigatorAdapter {
        /**
         * Order must match the class order in WrapAdapter: index 0 is the long-video list, index 1
         * the short-video list.
         */
        private String[] mTitles = {"视频", "短视频"};

        private int mUnSelectedColor = Color.parseColor("#999999");

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ClipPagerTitleView pagerTitleView = new ClipPagerTitleView(context);
            pagerTitleView.setTypeface(mTypeface);
            pagerTitleView.setText(mTitles[index]);
            pagerTitleView.setTextColor(mUnSelectedColor);
            // The theme colour is the clip colour, used for the part of the title covered by the
            // moving indicator.
            pagerTitleView.setClipColor(mThemeColor);
            pagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return pagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // With a 40dp bar and a 4dp gap the line is 40 - 2*4 = 32dp tall and inset 4dp on each
            // edge, forming a white pill inside the bar.
            int innerHeight = SizeUtils.dp2px(context, 40);
            int gap = SizeUtils.dp2px(context, 4);
            int radius = SizeUtils.dp2px(context, 6);
            indicator.setLineHeight(innerHeight - gap * 2);
            indicator.setRoundRadius(radius);
            indicator.setYOffset(gap);
            indicator.setXOffset(gap);
            indicator.setColors(Color.WHITE);
            return indicator;
        }
    }

    private static class WrapAdapter extends FragmentPagerAdapter {
        /**
         * Page fragment classes looked up by fully qualified name; both are added only after both
         * lookups succeed, so if either class is missing the list stays empty and getCount returns
         * 0.
         */
        private List<Class<? extends Fragment>> clazzs = new ArrayList<>();
        private int videoId;

        WrapAdapter(FragmentManager fm, int videoId) {
            super(fm);
            this.videoId = videoId;
            try {
                Class videoFragmentClazz = Class.forName("com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment");
                Class shortVideoFragmentClazz = Class.forName("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
                clazzs.add(videoFragmentClazz);
                clazzs.add(shortVideoFragmentClazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager discard and recreate its pages whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Class<? extends Fragment> clazz = clazzs.get(position);
            Fragment fragment = null;
            try {
                // Creates the page through its no-argument constructor; if that throws, the error
                // is only logged.
                fragment = clazz.newInstance();
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("plate_id", videoId);
                    fragment.setArguments(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return clazzs.size();
        }
    }
}
