/*
 * Shows one theme's profile screen: a header with a round portrait, name, keywords and
 * introduction, above a paged list of related news and two tabs. onCreate reads the theme id from
 * the intent and wires the views. It then sets up the list adapter, the tab strip and the
 * load-more footer, and calls loadData for page 1. Each loadData response refreshes the header
 * through setInfo, appends its page to the list and advances mPage; the footer's load-more
 * listener calls loadData again until mPage passes totalPage. Requests are held in mDisposables
 * and cleared in onDestroy, which also sends the closing track event that pairs with the one sent
 * in onCreate.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.PoliticalDetailsAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Theme;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.bravanex.android.devkit.utils.StatusBarHelper;
import me.bravanex.android.rvhelper.decoration.SimpleDivider;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 政协人物详情
 */
public class TMPoliticalDetailsActivity extends TMActivity {
    /**
     * Number of items asked for per request; loadData sends it together with mPage.
     */
    private static final int PAGE_SIZE = 10;

    private View mBackView;
    private MagicIndicator mMagicIndicator;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private PoliticalDetailsAdapter mAdapter;//相关新闻的适配器
    private ImageView mImvHead;
    private TextView mTvDes;
    private TextView mTvName;
    private TextView mTvIntroduce;
    private ViewGroup mIntroduceContainer;

    /**
     * Theme color, read once in onCreate before initIndicator, whose tab titles and indicator line
     * both use it.
     */
    private int mThemeColor;
    /**
     * Theme whose profile and news are shown; it falls back to 1 when the intent has no "themeId"
     * extra.
     */
    private int mThemeId;

    /**
     * Collects every request started by loadData so onDestroy can dispose them all at once.
     */
    private Disposables mDisposables = new Disposables();
    /**
     * Starts at 1 and only moves forward after a successful response, because pull-to-refresh is
     * turned off and nothing resets it.
     */
    private int mPage = 1; // 分页索引
    /**
     * Id created in onCreate that links the showDetail and disDetail track events of this one
     * visit.
     */
    private String mUUID;

    /**
     * Opens the screen for a theme; the id travels as the "themeId" extra that onCreate reads
     * back.
     */
    public static void start(Context context, int themeID) {
        Intent intent = new Intent(context, TMPoliticalDetailsActivity.class);
        intent.putExtra("themeId",themeID);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_political_details);
        mThemeId = getIntent().getIntExtra("themeId",1);
        mBackView = findViewById(R.id.imv_back);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mImvHead = findViewById(R.id.imv_head);
        mTvDes = findViewById(R.id.tv_description);
        mTvName = findViewById(R.id.tv_name);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        mIntroduceContainer = findViewById(R.id.introduce_container);
        mBackView.setOnClickListener(v -> finish());

        // Read before the init calls below, because the indicator's title and line colors take
        // this value.
        mThemeColor = ServerConfig.getThemeColor(this);

        initToolbar();

        initAdapter();
        initIndicator();
        initRefreshAndLoad(this);

        // The first request uses page 1; every later page is fetched only by the footer's
        // load-more listener.
        loadData();
        mUUID = TrackUtils.createUUID();
        // The same theme id and UUID are passed to Track.disDetail in onDestroy to close this
        // event.
        Track.showDetail(mThemeId, mUUID);
    }

    /**
     * 工具栏
     */
    private void initToolbar() {
        // Content is drawn under a translucent status bar; if light status-bar mode cannot be set,
        // a black shade with alpha 40 is laid over the bar instead, and the back view is offset
        // for the bar.
        StatusBarHelper.translucent(this);
        if (!StatusBarHelper.setStatusBarLightMode(this)) {
            StatusBarHelper.setShadeColor(this, Color.argb(40, 0, 0, 0));
        }
        StatusBarHelper.offsetViews(mBackView);

    }

    /**
     * 初始化内容界面的适配器
     */
    private void initAdapter() {
        mAdapter = new PoliticalDetailsAdapter(R.layout.tm_qing_news_item_political_details);
        // Tapping a news row hands that item to NavigateUtils, which decides where to open it.
        mAdapter.setOnItemClickListener((position, item, view) -> NavigateUtils.navigate(TMPoliticalDetailsActivity.this, item));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a light grey divider of height 1.
        mRecyclerView.addItemDecoration(new SimpleDivider(Color.rgb(240, 240, 240)).setDividerHeight(1));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化 MagicIndicator
     */
    private void initIndicator() {
        // Two fixed tabs: index 0 is related news and index 1 the introduction, and
        // PagerNavigator's click handler depends on that order.
        List<String> titles = new ArrayList<>();
        titles.add("相关新闻");
        titles.add("履历介绍");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip's full width.
        commonNavigator.setAdjustMode(true);
        PagerNavigator pagerNavigator = new PagerNavigator(titles);
        commonNavigator.setAdapter(pagerNavigator);
        // No ViewPager is bound to the indicator, so the selection moves only when the tab click
        // handler calls onPageSelected itself.
        mMagicIndicator.setNavigator(commonNavigator);
    }

    /**
     * 初始化刷新组件和加载更多
     * @param context 上下文对象
     */
    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        // With refresh disabled, only the footer can start a request, and auto load-more fires it
        // when the list is scrolled to its end.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        // Asks for page mPage of PAGE_SIZE items for mThemeId, passing the fixed value 2 as the
        // last argument; the call runs on the io scheduler and its result arrives on the main
        // thread.
        Disposable disposable = Api.getInstance().service.queryThemeList(mThemeId, mPage, PAGE_SIZE, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Every page response carries the info block, so the header is rewritten on
                    // each page, not just the first.
                    setInfo(result.data.info);
                    // 判断是否要加载更多
                    mPage++;
                    // mPage was advanced first, so it now names the next page to fetch; with
                    // totalPage 3, loading page 3 makes mPage 4, 4 > 3, and the footer switches to
                    // no more data.
                    if (mPage > result.data.totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // The footer is closed after a 300 ms delay; on failure the footer is
                        // finished as unsuccessful.
                        mRefreshLayout.finishLoadMore(300);
                    }
                    // New rows are appended after the existing ones; the footer has already been
                    // finished above.
                    mAdapter.addData(result.data.list);
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    // mPage is not advanced on failure, so the next load-more asks for the same
                    // page again.
                    mRefreshLayout.finishLoadMore(false);
                });
        mDisposables.add(disposable);
    }

    /**
     * Turns the info element into a Theme.Info with Gson and fills the header; if the element is a
     * JSON array or Gson throws, info stays null and the header keeps what it showed before.
     */
    private void setInfo(JsonElement jsonElement) {
        Theme.Info info;
        if (!jsonElement.isJsonArray()) {
            Gson gson = new Gson();
            try {
                info = gson.fromJson(jsonElement,Theme.Info.class);
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
        } else {
            info = null;
        }
        if (info != null) {
            // The portrait is loaded with Glide and cropped to a circle before it is shown.
            GlideApp.with(this)
                    .load(info.themeImg)
                    .transform(new CropCircleTransformation())
                    .into(mImvHead);
            mTvName.setText(info.themeName);
            mTvDes.setText(info.keyWords);
            mTvIntroduce.setText(info.description);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the tracked visit opened in onCreate; clearing the disposables then drops any
        // page request still pending.
        Track.disDetail(mThemeId, mUUID);
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * 内部类，搭配 viewPager的 MagicIndicator 的适配器
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        /**
         * Titles in tab order; their index is also the index passed to the click handler.
         */
        private List<String> mTitles;

        PagerNavigator(List<String> titles) {
            mTitles = titles;
        }

        @Override
        public int getCount() {
            // A null title list yields zero tabs.
            return mTitles == null ? 0 : mTitles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int i) {
            // Each title is black normally, turns the theme color when selected, and uses text
            // size 18.
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(Color.BLACK);
            colorTransitionPagerTitleView.setTextSize(18);
            colorTransitionPagerTitleView.setSelectedColor(mThemeColor);
            colorTransitionPagerTitleView.setText(mTitles.get(i));
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab 0 hides the introduction container so the news list shows through; any
                    // other tab makes the container visible.
                    if (i == 0) {
                        mIntroduceContainer.setVisibility(View.GONE);
                    } else {
                        mIntroduceContainer.setVisibility(View.VISIBLE);
                    }
                    // With no ViewPager behind the strip, the click refreshes the navigator and
                    // calls onPageSelected itself to move the highlight and line to tab i.
                    mMagicIndicator.getNavigator().notifyDataSetChanged();
                    mMagicIndicator.onPageSelected(i);
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // The line wraps the title text width, is 4dp tall (converted to pixels by
            // CommonUtils.dip2px), has round radius 2 and uses the theme color.
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setLineHeight(CommonUtils.dip2px(context, 4));
            indicator.setRoundRadius(2);
            indicator.setColors(mThemeColor);
            return indicator;
        }
    }
}
