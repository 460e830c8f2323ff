/*
 * Shows AttentionFragment, MatrixFragment and AreaMapFragment pages under a three-title tab strip.
 * onViewCreated reads the theme color, sets a CommonNavigator with TabAdapter for titles and
 * indicator, sets WrapAdapter on the pager, and binds the two so swipes and tab taps stay in step.
 * TabAdapter titles and WrapAdapter classes are matched by index, so both lists must keep the same
 * order and length.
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
import com.pelnelix.ventures.base.TMFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class WrapFragment extends TMFragment {

	/**
	 * Read once in onViewCreated, before TabAdapter builds its titles, and used as the clip color
	 * of each title.
	 */
	private int mThemeColor;
	private MagicIndicator mMagicIndicator;
	private ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.matrix_fragment_wrap, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Context context = view.getContext();
		mThemeColor = ServerConfig.getThemeColor(view.getContext());
		mMagicIndicator = view.findViewById(R.id.indicator);
		mViewPager = view.findViewById(R.id.view_pager);

		CommonNavigator commonNavigator = new CommonNavigator(context);
		commonNavigator.setAdapter(new TabAdapter());
		commonNavigator.setAdjustMode(true);
		mMagicIndicator.setNavigator(commonNavigator);
		mViewPager.setAdapter(new WrapAdapter(getChildFragmentManager()));
		ViewPagerHelper.bind(mMagicIndicator, mViewPager);
	}

	private class TabAdapter extends CommonNavigatorAdapter {

		/**
		 * Must stay the same length and order as the classes in WrapAdapter, because getCount here
		 * and the pager pages are matched by index.
		 */
		private String[] mTitles = new String[]{"我的关注", "热门", "地图模式"};
		private int mUnSelectedColor;

		TabAdapter() {
			mUnSelectedColor = Color.parseColor("#CDCDCD");
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public IPagerTitleView getTitleView(Context context, final int index) {
			ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
			clipPagerTitleView.setText(mTitles[index]);
			clipPagerTitleView.setTextColor(mUnSelectedColor);
			clipPagerTitleView.setClipColor(mThemeColor);
			clipPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
			return clipPagerTitleView;
		}

		@Override
		public IPagerIndicator getIndicator(Context context) {
			LinePagerIndicator indicator = new LinePagerIndicator(context);
			int height = UITools.dip2px(context, 40);
			int yOffset = UITools.dip2px(context, 4);
			int leftRightPadding = UITools.dip2px(context, 6);
			indicator.setLineHeight(height - 2 * yOffset);
			indicator.setRoundRadius(leftRightPadding);
			indicator.setYOffset(yOffset);
			indicator.setXOffset(yOffset);
			indicator.setColors(Color.WHITE);
			return indicator;
		}
	}

	/**
	 * Creates each page by reflection from its class. If instantiation throws, the error is
	 * printed and getItem returns null.
	 */
	private static class WrapAdapter extends FragmentPagerAdapter {

		private List<Class<? extends Fragment>> clazzs = new ArrayList<>();

		WrapAdapter(FragmentManager fm) {
			super(fm);
			clazzs.add(AttentionFragment.class);
			clazzs.add(MatrixFragment.class);
			clazzs.add(AreaMapFragment.class);
		}

		@Override
		public Fragment getItem(int position) {
			Class<? extends Fragment> clazz = clazzs.get(position);
			Fragment fragment = null;
			try {
				fragment = clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return clazzs.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
