/*
 * Shows news grouped by tag as swipeable pages under a scrolling title strip, opening on the tag
 * whose name was passed in. start puts the name into the Intent. onCreate sets up the title bar,
 * theme color and typeface, then fetches the tag list. When the list arrives,
 * initIndicatorAndPager builds a TagPageAdapter for the pages and a PagerNavigator for the titles,
 * binds them and selects the matching page. The single network request is tracked and disposed in
 * onDestroy.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TagPageAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FontUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TagListActivity extends TMActivity {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Typeface for the tag titles; when it is null, titles keep the default typeface.
     */
    private Typeface mTypeface;
    /**
     * Color of the selected title; read in initViews, before any title view is built.
     */
    private int themeColor;
    private Disposables disposables = new Disposables();

    /**
     * The tag name is optional; a null name or one that matches no tag opens the first tag.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra("tag_name", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_tag_list);
        String tag = null;
        if (getIntent() != null) {
            tag = getIntent().getStringExtra("tag_name");
        }
        // initViews must run first, because the tag reply uses the pager, indicator, theme color
        // and typeface that it sets.
        initViews();
        loadTag(tag);
    }

    private void initViews() {
       View titleView = findViewById(R.id.title_container);
        ImageView imageView = findViewById(R.id.back);
        mViewPager = findViewById(R.id.news_view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        findViewById(R.id.back).setOnClickListener(v ->
                onBackPressed());
        themeColor = ServerConfig.getThemeColor(this);
        CommonUtils.initTitleBar(this,titleView);
        CommonUtils.setImageColor(imageView);
        mTypeface = FontUtils.getIndicatorTypeFace(this);
    }

    private void loadTag(String tag) {
        // Errors are only printed, which leaves the pager without pages.
        Disposable disposable = Api.getInstance().service.getNewsTagList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    initIndicatorAndPager(res.data, tag);
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private void initIndicatorAndPager(List<NewsTag> tags, String tag) {
        // A null list leaves the screen empty; an empty list gives no pages and keeps selectIdx at
        // 0.
        if (tags == null) {
            return;
        }
        int selectIdx = 0;
        // Picks the first tag whose showName equals the name exactly; a name matching the third
        // tag selects index 2, and no match keeps 0.
        if (!TextUtils.isEmpty(tag)) {
            for (int i = 0; i < tags.size(); i++) {
                if (TextUtils.equals(tag, tags.get(i).showName)) {
                    selectIdx = i;
                    break;
                }
            }
        }
        PagerNavigator navigatorAdapter = new PagerNavigator(tags);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(navigatorAdapter);
        // Pages and titles come from the same list, so title index i always matches page i.
        TagPageAdapter pagerAdapter = new TagPageAdapter(getSupportFragmentManager(), tags);
        // Keeps up to 8 pages on each side of the current one alive, so swiping back does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(8);
        mViewPager.setAdapter(pagerAdapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);// 中间分割线
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 13));// 分割线两端留出13dp空白
        titleContainer.setDividerDrawable(getDrawable(R.drawable.divider_splitter));// 设置分割线
        // Binding makes the title strip follow page scrolls; the first page is selected after
        // binding, so the strip can track that selection.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setCurrentItem(selectIdx);
    }

    /**
     * Builds one colored title per tag, using themeColor and mTypeface from the activity.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {
        private List<NewsTag> mTagList;

        PagerNavigator(List<NewsTag> list) {
            mTagList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero titles.
            return mTagList == null ? 0 : mTagList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            // A title shows in grey while not selected and in the theme color once its page is
            // selected.
            colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#797a7b"));
            colorTransitionPagerTitleView.setTextSize(16);
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            if (mTypeface != null) {
                colorTransitionPagerTitleView.setTypeface(mTypeface);
            }
            colorTransitionPagerTitleView.setText(mTagList.get(index).showName);
            // Clicking a title selects the page at the same index.
            colorTransitionPagerTitleView.setOnClickListener(v ->
                    mViewPager.setCurrentItem(index));
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null supplies no indicator line under the titles.
            return null;
        }
    }
}
