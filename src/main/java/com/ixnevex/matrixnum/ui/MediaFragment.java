/*
 * Builds a media home screen: a collapsing header with an optional banner carousel, a row of head
 * tabs over a horizontal list of media accounts, and a lower tab strip paging between
 * MediaClassFragment instances. Setup is a chain of network calls made on the IO scheduler, with
 * results handled on the main thread. onViewCreated calls getConfig, whose result writes static
 * ServerConfig flags and may start loadData and loadClass, then calls loadBanner. loadBanner ends
 * in initHeadTab on success or failure, and initHeadTab sizes the header and calls loadTab. The
 * inflated view is cached in rootView, so a re-created view reuses it and skips this setup.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.ixnevex.banner.Banner;
import com.ixnevex.banner.loader.ImageLoaderInterface;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BannerResp;
import com.ixnevex.matrixnum.bean.BottomConfig;
import com.ixnevex.matrixnum.bean.MatrixConfig;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.TemplateConf;
import com.ixnevex.matrixnum.binder.adapter.MediaAttentAdapter;
import com.ixnevex.matrixnum.binder.adapter.TopPagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.MediaSearchActivity;
import com.ixnevex.matrixnum.ui.activity.MediaChannelManagerActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.RoundAngleImageView;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 媒体 页面
 */
public class MediaFragment extends TMFragment {
    private MagicIndicator magicIndicator, magicIndicatorHead;
    private MediaAttentAdapter mediaAttentAdapter;
    private View rootView,viewLine;
    private ViewPager viewPager;
    /**
     * Titles and fragments for the lower pager, appended together by loadTab so that equal indexes
     * belong to the same tab.
     */
    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private Toolbar toolbar;
    private TextView tvNothing,tvAllRecommend;
    private RecyclerView recyclerView;
    /**
     * Collects the Disposable of each request made in this class so that onDestroy can clear them
     * together.
     */
    private Disposables disposables = new Disposables();
    private Banner bannerHead;
    /**
     * Banner records and their image list, filled in the same order so that a click position in
     * the banner maps to its BannerResp.
     */
    private List<BannerResp> bannerRespList = new ArrayList<>();
    private List<String> bannerList = new ArrayList<>();
    private ConstraintLayout frameLayout;
    private TextView mTvTitle,tvSearch;
    /**
     * Set from the matrix_plate config item and passed to the media requests and to each
     * MediaClassFragment; it stays null until that item arrives.
     */
    private String plateType = null;
    /**
     * Entries of the head tabs, filled by initHeadTab or rebuilt by loadClass, and held by
     * reference inside HeadNavigator.
     */
    private List<Matrixlist> contentLists = new ArrayList<>();
    /**
     * True unless the arguments turn it off; besides hiding the toolbar, it selects the shorter
     * header heights in initHeadTab.
     */
    private boolean isShowToolbar=true;
    private ImageView imageBackground;
    /**
     * Set from class_to_top in getConfig; any value other than 1 makes initHeadTab add its own
     * fixed head entries.
     */
    private int addClaaTop;//1是添加最热
    /**
     * True only when onCreateView inflated a new view, which tells onViewCreated to run the full
     * setup.
     */
    private boolean needBuild;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view destruction, so it is null only on the first call, and the layout
        // is inflated once per fragment instance.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_media_fragment_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initModule runs on every view creation, before the needBuild check, so it still runs
        // when the cached view is reused.
        MatrixnumUtis.initModule(getContext());
        // With a reused rootView, the views, listeners and loaded data are already in place; going
        // on would start every request again and append duplicate tabs and banners to the lists.
        if (!needBuild) {
            return;
        }
        imageBackground=view.findViewById(R.id.image_background);
        toolbar = view.findViewById(R.id.text_title);
        CollapsingToolbarLayout collapsingLayout = view.findViewById(R.id.main_collapsing);
        magicIndicatorHead = view.findViewById(R.id.magic_indicator_head);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvAllRecommend = view.findViewById(R.id.tv_all_recommend);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewPager);
        mTvTitle = view.findViewById(R.id.tv_title);
        frameLayout = view.findViewById(R.id.frameLayout_top);
        viewLine=view.findViewById(R.id.view_line);
        bannerHead = view.findViewById(R.id.banner_head);
        tvNothing = view.findViewById(R.id.tv_nothing);
        tvSearch = view.findViewById(R.id.tv_search);
        Bundle bundle=getArguments();
        // Toolbar visibility comes from the arguments in two steps: first the is_show flag
        // (default true), then, if androidParam parses into a BottomConfig, its isShow overrides
        // it. A missing androidParam gives a null string, which Gson turns into null, so the flag
        // is left as it was.
        if (bundle!=null){

            isShowToolbar=bundle.getBoolean("is_show",true);
            if (!isShowToolbar){
                toolbar.setVisibility(View.GONE);
            }else {
                toolbar.setVisibility(View.VISIBLE);
            }
            String androidParam = bundle.getString("androidParam");
            BottomConfig config=new Gson().fromJson(androidParam,BottomConfig.class);
            if (config!=null){
                isShowToolbar=config.isShow;
                if (!isShowToolbar){
                    toolbar.setVisibility(View.GONE);
                }else {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        }
        // The stored base config only customizes: an empty mediaTitle keeps the layout's title,
        // and a textLineSpace below 1 leaves the shared ServerConfig.textViewLineSpance unchanged.
        String jsonResult = TMSharedPUtil.getTMBaseConfigString(view.getContext());
        BottomConfig config=new Gson().fromJson(jsonResult,BottomConfig.class);
        if (config!=null){
          if (!TextUtils.isEmpty(config.mediaTitle)){
              mTvTitle.setText(config.mediaTitle);
          }
          if (config.textLineSpace>=1){
              ServerConfig.textViewLineSpance=config.textLineSpace;
          }
        }

        collapsingLayout.setContentScrimColor(Color.WHITE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        // The horizontal layout makes the followed-media list one scrolling row under the head
        // tabs; loadData and loadMatrix both feed this adapter.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mediaAttentAdapter = new MediaAttentAdapter();
        recyclerView.setAdapter(mediaAttentAdapter);
        // recommendSecend is read at click time, so the value from getConfig applies once it has
        // arrived. A value of 0 opens ConcerMoreActivity with view_type 0, any other value opens
        // the channel manager, and getConfig hides this button for 3.
        tvAllRecommend.setOnClickListener(v -> {
            if (ServerConfig.recommendSecend==0){
                Intent intent = new Intent(view.getContext(), ConcerMoreActivity.class);
                intent.putExtra("view_type",0);
                startActivity(intent);
            }else {
                startActivity(new Intent(view.getContext(), MediaChannelManagerActivity.class));
            }
        });
        tvSearch.setOnClickListener(v -> startActivity(new Intent(getActivity(), MediaSearchActivity.class)));
        // This call comes last, after all views and the adapter exist, because its callbacks
        // update tvAllRecommend, the title and search views, and the adapter.
        getConfig();
    }

    /**
     * 获取首页设置项
     */
    public void getConfig() {
        // Each returned item is matched on its key and written either to a static ServerConfig
        // field or to this fragment's state. Values go through Integer.parseInt; a non-numeric
        // value throws inside the consumer, RxJava routes that to the error handler, and the
        // remaining items and loadBanner are then skipped.
        Disposable disposable = Api.getInstance().service.getSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((configInfo) -> {
                    for (MatrixConfig.DataBean dataBean : configInfo.getData()) {
                        if ("content_statistics_show".equals(dataBean.getKey())) {
                            ServerConfig.showStatistics = Integer.parseInt(dataBean.getValue());
                        }else if ("recommend_scan_num_show".equals(dataBean.getKey())){
                            ServerConfig.showScanNum=Integer.parseInt(dataBean.getValue());
                        }else if ("recommend_issue_num_show".equals(dataBean.getKey())){
                            ServerConfig.showRecommendNum=Integer.parseInt(dataBean.getValue());
                        }else if ("weixin".equals(dataBean.getKey())){
                            ServerConfig.showShareIcon=Integer.parseInt(dataBean.getValue());
                        }else if ("qa".equals((dataBean.getKey()))){
                            ServerConfig.showSendQuestion=Integer.parseInt(dataBean.getValue());
                        }else if ("banner_show".equals(dataBean.getKey())) {
                            // banner_show and follow_show count as true only for the exact value
                            // 1; for example, "2" gives false.
                            ServerConfig.bannerShow = Integer.parseInt(dataBean.getValue()) == 1;
                        }else if ("follow_show".equals(dataBean.getKey())) {
                            ServerConfig.follow_show = Integer.parseInt(dataBean.getValue()) == 1;
                        }else if ("recommend_secend".equals(dataBean.getKey())){
                            ServerConfig.recommendSecend= Integer.parseInt(dataBean.getValue());
                            if (ServerConfig.recommendSecend==3){
                                tvAllRecommend.setVisibility(View.GONE);
                            }else {
                                tvAllRecommend.setVisibility(View.VISIBLE);
                            }
                        }else if ("area_code".equals(dataBean.getKey())){
                            ServerConfig.areaCode=dataBean.getValue();
                        }else if ("matrix_plate".equals(dataBean.getKey())){
                            // plateType is assigned before loadData(1) runs, so that first page
                            // and the later loadTab fragments are requested with it. If the key
                            // never arrives, plateType stays null and nothing calls loadData at
                            // startup.
                            plateType = dataBean.getValue();
                            loadData(1);
                        }else if ("template_conf".equals(dataBean.getKey())){
                            TemplateConf conf=new Gson().fromJson(dataBean.getValue(),TemplateConf.class);
                            ServerConfig.imageStyle = conf.style;
                        }else if ("class_to_top".equals(dataBean.getKey())){
                            // With 1, loadClass supplies the head tabs and initHeadTab skips its
                            // fixed entries. loadClass's result is posted to the main thread, so
                            // it runs after this loop has finished and sees the final follow_show.
                            addClaaTop=Integer.parseInt(dataBean.getValue());
                            if (addClaaTop==1){
                                loadClass();
                            }
                        }else if ("show_search_box".equals(dataBean.getKey())){
                            // An empty value keeps the previous showSearchBox, but the swap below
                            // still applies: 1 shows the search box in place of the title, and any
                            // other value does the reverse.
                            if (!TextUtils.isEmpty(dataBean.getValue())){
                                ServerConfig.showSearchBox=Integer.parseInt(dataBean.getValue());
                            }
                            if (ServerConfig.showSearchBox==1){
                                mTvTitle.setVisibility(View.GONE);
                                tvSearch.setVisibility(View.VISIBLE);
                            }else {
                                mTvTitle.setVisibility(View.VISIBLE);
                                tvSearch.setVisibility(View.GONE);
                            }
                        }
                    }
                    // This call comes after the loop, so initHeadTab sees the final bannerShow,
                    // follow_show and addClaaTop. If the response lacks a key, the earlier static
                    // value is used.
                    loadBanner();
                }, (throwable) -> {
                    throwable.printStackTrace();

                });
        disposables.add(disposable);
    }

    /**
     * When addClaaTop is not 1, contentLists gets one fixed entry here, plus a second one when
     * follow_show is on. These entries carry no matrix_id of their own, so HeadNavigator tells
     * them apart by index.
     */
    private void initHeadTab() {
        if (addClaaTop!=1){
            Matrixlist matrixlist = new Matrixlist();
            matrixlist.matrix_name = "推荐";
            contentLists.add(matrixlist);
            if (ServerConfig.follow_show) {
                Matrixlist concerlist = new Matrixlist();
                concerlist.matrix_name = "已关注";
                contentLists.add(concerlist);
            }
            initHeadIndicator(contentLists);
        }

        // The header height comes from four cases. The banner is shown only when bannerShow is set
        // and at least one banner has loaded. With the toolbar, the heights are 470 dp with a
        // banner and 320 dp without; without the toolbar they are 400 and 250. So hiding the
        // toolbar removes 70 dp in both cases and also hides viewLine.
        int windowWidth = UITools.getWindowWidth(getContext());
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = windowWidth;
        if (ServerConfig.bannerShow && bannerRespList.size() > 0) {
            if (!isShowToolbar){
                layoutParams.height = UITools.dip2px(getContext(), 400);
                viewLine.setVisibility(View.GONE);
            }else {
                viewLine.setVisibility(View.VISIBLE);
                layoutParams.height = UITools.dip2px(getContext(), 470);
            }

            bannerHead.setVisibility(View.VISIBLE);
            initBanner();
        } else {
            if (!isShowToolbar){
                layoutParams.height = UITools.dip2px(getContext(), 250);
                viewLine.setVisibility(View.GONE);
            }else {
                viewLine.setVisibility(View.VISIBLE);
                layoutParams.height = UITools.dip2px(getContext(), 320);
            }
            bannerHead.setVisibility(View.GONE);
        }
        frameLayout.setLayoutParams(layoutParams);
        // loadTab is started only here, after the header is laid out, so the lower tabs load once
        // per built view and use the plateType already set by getConfig.
        loadTab();
    }


    //初始化banner
    private void initBanner() {
        bannerHead.setBannerStyle(0);
        bannerHead.setImageLoader(new CustomRoundedImageLoader());
        // With two or more images, neighbouring pages stay rendered and peek in through the
        // padding while ScalePageTransformer shrinks them; a single image keeps the plain
        // full-width layout.
        if (bannerList.size() > 1) {
            bannerHead.setOffscreenPageLimit(10);
            bannerHead.setClipToPadding(false);
            bannerHead.setPadding(25, 20, 25, 0);
            bannerHead.setPageTransformer(true, new ScalePageTransformer());
        }
        bannerHead.setPageMargin(UITools.dip2px(getContext(), 14));
        bannerHead.setDelayTime(5000);
        bannerHead.setImages(bannerList);
        // position indexes bannerRespList directly, which works because loadBanner appends each
        // image to bannerList in the same order as its BannerResp.
        bannerHead.setOnBannerListener(position -> {
            BannerResp bannerResp = bannerRespList.get(position);
            JumpUtils.bannerJump(getContext(),bannerResp);
        });
        bannerHead.start();
    }

    /**
     * Only the vertical scale changes, so side pages look shorter, not narrower. A page within 1.5
     * of the centre gets 1 minus its distance, floored at MIN_SCALE: position 0 gives 1.0, 0.1
     * gives 0.9, and 0.5 gives 0.8 instead of 0.5. Pages farther out keep the scale they last had.
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {
        private float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View page, float position) {
            if (position >= -1.5 && position <= 1.5) {
                page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
            }
        }
    }


    /**
     * banner图片加载器
     */
    private class CustomRoundedImageLoader implements ImageLoaderInterface {
        /**
         * createImageView returns a RoundAngleImageView, which is an ImageView, so the cast here
         * holds for views the banner creates; path is an img value taken from a BannerResp.
         */
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            Glide.with(context)
                    .load(path)
                    .into((ImageView) imageView);

        }

        @Override
        public ImageView createImageView(Context context) {
            return new RoundAngleImageView(context);
        }
    }


    /**
     * Both outcomes end in initHeadTab, so a failed banner request still builds the tabs; in that
     * case bannerRespList is empty and the header is laid out without a banner. In the code shown,
     * both banner lists are only appended to.
     */
    private void loadBanner() {
        Disposable disposable = Api.getInstance().service.getBannerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.data.isEmpty()) {
                        bannerRespList.addAll(result.data);
                        for (BannerResp banner : bannerRespList) {
                            bannerList.add(banner.img);
                        }
                    }
                    initHeadTab();
                }, (throwable) -> {
                    throwable.printStackTrace();
                    initHeadTab();
                });
        disposables.add(disposable);
    }

    /**
     * Requests the hot list with argument 1. If it has entries, contentLists is replaced by a
     * fixed first entry, an optional second one when follow_show is on, and then the returned
     * categories. With an empty or missing result, the head indicator is still built from
     * contentLists as it stands. A failure only logs, and the head tabs stay unbuilt.
     */
    private void loadClass() {
        Disposable disposable = Api.getInstance().service.gethot(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((matrixContentBean -> {
                    if (matrixContentBean.contentBean != null && !matrixContentBean.contentBean.contentLists.isEmpty()){
                        contentLists.clear();
                        Matrixlist hot = new Matrixlist();
                        hot.matrix_name = "最热";
                        contentLists.add(hot);
                        if (ServerConfig.follow_show) {
                            Matrixlist concerlist = new Matrixlist();
                            concerlist.matrix_name = "已关注";
                            contentLists.add(concerlist);
                        }
                        contentLists.addAll(matrixContentBean.contentBean.contentLists);

                    }
                    initHeadIndicator(contentLists);
                }), (throwable -> {
                    throwable.printStackTrace();

                }));
        disposables.add(disposable);

    }

    /**
     * Loads the accounts of one category, chosen by a head tab's matrix_id, for the current user
     * and plateType. A null body, a null attent or an empty matrixInfos shows the placeholder text
     * instead of the list, and the adapter is touched only when there are items.
     */
    private void loadMatrix(int id) {
        Disposable disposable = Api.getInstance().service.getFieldMatrix(id, ServerConfig.getUserId(getActivity()), plateType, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((matrixContentBean -> {
                    if (matrixContentBean != null && matrixContentBean.attent != null && !matrixContentBean.attent.matrixInfos.isEmpty()) {
                        mediaAttentAdapter.addList(matrixContentBean.attent.matrixInfos);
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNothing.setVisibility(View.GONE);
                    } else {
                        tvNothing.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }), (throwable -> {
                    throwable.printStackTrace();
                }));
        disposables.add(disposable);
    }

    //加载tab
    private void loadTab() {
        // Titles and fragments are appended in one loop, so index i of stringList names page i of
        // fragmentList. The background image loads even when there are no tabs. A null data or an
        // empty tab list returns before initIndicator, leaving the lower pager empty.
        Disposable disposable = Api.getInstance().service.getTabList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((tabInfo -> {
                    if (tabInfo.data==null) return;
                    if (!TextUtils.isEmpty(tabInfo.data.background)){
                        Glide.with(getContext()).load(tabInfo.data.background).into(imageBackground);
                    }
                    if (tabInfo.data.tabLists==null || tabInfo.data.tabLists.isEmpty()) return;
                    for (int i = 0; i < tabInfo.data.tabLists.size(); i++) {
                        stringList.add(tabInfo.data.tabLists.get(i).name);
                        fragmentList.add(MediaClassFragment.newInstance(tabInfo.data.tabLists.get(i).code, plateType));
                    }
                    initIndicator(stringList);

                }), (throwable -> {
                    throwable.printStackTrace();
                }));
        disposables.add(disposable);
    }


    /**
     * pageIndex is 1 when called from getConfig or the first head tab, and 2 from the second fixed
     * head tab. A non-empty datas goes to the shared horizontal adapter and shows the list. A null
     * or empty result shows the placeholder, and a failure only logs, leaving both views as they
     * were.
     */
    private void loadData(int pageIndex) {
        Disposable disposable = Api.getInstance().service.getHongxinMatrixs(
                ServerConfig.getUserId(getActivity()), pageIndex, plateType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((baseResutlList -> {
                    if (baseResutlList.datas != null && !baseResutlList.datas.isEmpty()) {
                        mediaAttentAdapter.addList(baseResutlList.datas);
                        tvNothing.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tvNothing.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }), (throwable -> {
                    throwable.printStackTrace();
                }));
        disposables.add(disposable);
    }


    /**
     * The parameter shadows the stringList field, and the caller passes that field, so titles and
     * fragmentList line up. An existing ViewPagerAdapter is reset with the fragments rather than
     * replaced. Otherwise a new one is built on the child fragment manager, keeping up to 8
     * off-screen pages.
     */
    private void initIndicator(List<String> stringList) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(false);
        TopPagerNavigator navigator = new TopPagerNavigator(stringList, viewPager);
        commonNavigator.setAdapter(navigator);
        ViewPagerAdapter viewPagerAdapter;
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            viewPagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
            viewPagerAdapter.resetData(fragmentList);
            viewPager.setCurrentItem(0);
        } else {
            viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList);
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(0);
        }
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the tab strip follow the pager's scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * The head indicator is bound to no ViewPager, so its selection moves only through the calls
     * in HeadNavigator's click listener. The navigator stores the passed list itself, not a copy.
     */
    private void initHeadIndicator(List<Matrixlist> contentLists) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(false);
        HeadNavigator navigator = new HeadNavigator(contentLists);
        commonNavigator.setAdapter(navigator);
        magicIndicatorHead.setNavigator(commonNavigator);
    }


    /**
     * themeColor is parsed once, from the stored theme color string, and every indicator this
     * navigator creates uses it.
     */
    private class HeadNavigator extends CommonNavigatorAdapter {
        private List<Matrixlist> categoryList;
        private final int  themeColor;

        public HeadNavigator(List<Matrixlist> categoryList) {
            this.categoryList = categoryList;
            themeColor = Color.parseColor( TMSharedPUtil.getTMThemeColor( getContext() ) );
        }

        @Override
        public int getCount() {
            // A null list counts as having no tabs, so the indicator renders empty.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {

            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#828282"));
            colorTransitionPagerTitleView.setTextSize(16);
            colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
            colorTransitionPagerTitleView.setText(categoryList.get(index).matrix_name);
            // With no bound pager, the click selects and scrolls the indicator itself. Index 0
            // loads followed-media page 1. Index 1 loads page 2, but only when follow_show placed
            // the second fixed entry there. Every other index loads that category's accounts by
            // matrix_id.
            colorTransitionPagerTitleView.setOnClickListener(v -> {
                magicIndicatorHead.onPageSelected(index);
                magicIndicatorHead.onPageScrolled(index, 0, 0);
                if (index==0){
                    loadData(index+1);
                }else if (index==1 && ServerConfig.follow_show){
                    loadData(index+1);
                }else {
                    loadMatrix(categoryList.get(index).matrix_id);
                }

            });


            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // MODE_EXACTLY draws the line at the fixed 20 dp width rather than the title's width,
            // with a 2 dp height and a 4 dp corner radius, in the theme color.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(UITools.dip2px(context, 20));
            indicator.setLineHeight(UITools.dip2px(context, 2));
            indicator.setRoundRadius(UITools.dip2px(context, 4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }

    /**
     * Each request in this class adds its Disposable to disposables, so this one clear call is the
     * teardown point for all of them.
     */
    @Override
    public void onDestroy() {
        // The requests outlive the view: rootView stays cached for the next onCreateView, which
        // starts nothing again, so their callbacks fill the views shown then.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Fetches the app-wide config and stores it through AppConfiger. When saasDomain is non-empty,
     * it is assigned to TmOkClient.SAAS_V2. A null result or config changes nothing, and a failure
     * only logs.
     */
    private void loadConfig() {
        Disposable disposable = com.pelnelix.ventures.devkit.ServerConfig.getAppConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        appConfig -> {
                            if (appConfig != null && appConfig.config != null) {
                                AppConfiger.getInstance().saveConfig( getContext(), appConfig.config );
                                if (!TextUtils.isEmpty(appConfig.config.saasDomain)) {
                                    TmOkClient.SAAS_V2 = appConfig.config.saasDomain;
                                }
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        }
                );
        disposables.add(disposable);
    }


}
