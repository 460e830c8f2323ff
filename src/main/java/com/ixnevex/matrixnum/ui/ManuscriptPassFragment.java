/*
 * Hosts two manuscript lists in a ViewPager under a MagicIndicator tab bar. Both lists are
 * ManuscriptOtherFragment pages with status 2, one with state 1 and one with state 0, in tab
 * order. onViewCreated finds the widgets and creates the navigator only when the root view was
 * newly inflated, and loadLazyData later attaches the tab and page adapters and links them
 * together. The indicator draws a rounded, theme-colored block behind the selected title, and that
 * title's text is drawn in white.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.graphics.Color;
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

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ManuscriptPassFragment extends LazyFragment {

    /**
     * Cached across view recreation so that the widgets found in onViewCreated stay valid.
     */
    private View rootView;
    private boolean needBuild;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Created in onViewCreated, which must run before setBind uses it.
     */
    private CommonNavigator commonNavigator;

    @Override
    protected void loadLazyData() {
        setBind();
    }

    private void setBind() {
        commonNavigator.setAdapter(new TabAdapter());
        // Adjust mode spreads the tabs evenly across the width of the indicator.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // The child fragment manager makes both list pages nested fragments of this one.
        viewPager.setAdapter(new WrapAdapter(getChildFragmentManager()));
        // Binding makes the indicator follow page scrolls and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_manuscript_pass_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already holds the indicator, pager and navigator.
        if (!needBuild) {
            return;
        }
        magicIndicator = view.findViewById(R.id.magic_manus_other);
        viewPager = view.findViewById(R.id.viewpager_other_manus);
        commonNavigator = new CommonNavigator(view.getContext());
    }

    private static class WrapAdapter extends FragmentPagerAdapter {

        /**
         * Built once per adapter. Index 0 is the first title and index 1 is the second.
         */
        private List<Fragment> clazzs = new ArrayList<>();

        WrapAdapter(FragmentManager fm) {
            super(fm);
            // First tab: status 2, state 1.
            clazzs.add(ManuscriptOtherFragment.newInstance(2, 1));
            // Second tab: status 2, state 0.
            clazzs.add(ManuscriptOtherFragment.newInstance(2, 0));
        }

        @Override
        public Fragment getItem(int position) {
            return clazzs.get(position);
        }

        @Override
        public int getCount() {
            return clazzs.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the
            // ViewPager drops and re-adds each page.
            return POSITION_NONE;
        }
    }

    private class TabAdapter extends CommonNavigatorAdapter {

        /**
         * Text color for a title outside the indicator. The part of the text covered by the
         * indicator uses the clip color set below.
         */
        private int mUnSelectedColor = Color.parseColor("#B3B3B3");
        private String[] mTitles = new String[]{
                "已上架",
                "未上架"
        };

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
            clipPagerTitleView.setText(mTitles[index]);
            clipPagerTitleView.setTextColor(mUnSelectedColor);
            clipPagerTitleView.setClipColor(Color.WHITE);
            // index is captured per title, so tapping a title switches the pager to its own page.
            clipPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
            return clipPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // A line height of 31 with a corner radius of 6, both passed through UITools.dip2px,
            // gives a rounded block behind the title rather than a thin underline.
            float lineHeight = UITools.dip2px(context, 31);
            float roundRadius = UITools.dip2px(context, 6);
            indicator.setLineHeight(lineHeight);
            indicator.setRoundRadius(roundRadius);
            indicator.setColors(ServerConfig.getThemeColor(context));
            return indicator;
        }
    }
}
