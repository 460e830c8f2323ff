/*
 * Hosts three tabs in a ViewPager driven by a MagicIndicator tab strip: a live list and two web
 * pages for TV and radio listings. It also shows a button to the live history list only when the
 * server grants live permission. onCreateView inflates the layout, initialises the video module
 * and starts the config load. onViewCreated sets up the title bar, the title and the permission
 * check. onActivityCreated then stores the context and theme color before building the tabs, and
 * this order matters because the tab titles, the indicator and dip2px all read those two fields.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.live_xm.AgentWebFragment;
import com.pelbelio.news.mobile.live_xm.LiveHistoryListActivity;
import com.pelbelio.news.mobile.live_xm.LiveListFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.MainViewPagerAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.ixnevex.matrixnum.ui.web.FragmentBackHelper;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMThemeManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TVFragment extends TMFragment {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Set in onActivityCreated. dip2px reads it, so dip2px must not run before then.
     */
    private Context context;
    private int themeColor;
    /**
     * Collects the config subscription, which is cleared in onDetach.
     */
    private Disposables disposables = new Disposables();
    private View createLiveView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_fragment_layout, container, false);
        VideoUtils.initModule(getContext());
        viewPager = rootView.findViewById(R.id.news_view_pager);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        createLiveView = rootView.findViewById(R.id.create_btn);
        // Opens the live history list. The button's visibility is set separately by
        // getLivePermission.
        createLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveHistoryListActivity.class);
                startActivity(intent);
            }
        });

        // The returned subscription is kept so onDetach can dispose it.
        Disposable disposable = VideoUtils.initConfig(rootView.getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {

            }

            @Override
            public void onFailder() {

            }
        });
        disposables.add(disposable);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CommonUtils.initTitleBar(getActivity(), view.findViewById(R.id.title_container));
        getLivePermission();
        // The title text is optional: without arguments the layout's own title stays.
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        // The stored theme color string is parsed once here and reused for selected tab titles and
        // the indicator line.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getContext()));
        TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(context) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
        onThemeChanged();
        getCategory();
    }

    /**
     * Rebuilds the pages: position 0 is the live list, and positions 1 and 2 are web pages whose
     * URLs are built from the server base URL. The titles passed to PagerNavigator must stay in
     * the same order, since tab i selects page i.
     */
    private void getCategory() {
        // Clearing first keeps a repeated call from appending a second set of pages.
        fragments.clear();

        fragments.add(new LiveListFragment());

        Bundle tvBundle = new Bundle();
        tvBundle.putString("title", "电视");
        tvBundle.putString("load_url", TMServerConfig.BASE_URL + "/application/tvradio/h5/tvList.html");
        fragments.add(AgentWebFragment.newInstance(tvBundle));

        Bundle radioBundle = new Bundle();
        radioBundle.putString("title", "广播");
        radioBundle.putString("load_url", TMServerConfig.BASE_URL + "/application/tvradio/h5/gbList.html");
        fragments.add(AgentWebFragment.newInstance(radioBundle));

        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments, null);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three titles over the full width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new PagerNavigator("直播", "电视", "广播"));
        magicIndicator.setNavigator(commonNavigator);

        // The pager's scroll events are forwarded to the indicator by hand, which keeps the tab
        // strip in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs stops every video player, so a stream on one page does not keep
                // playing behind another.
                GSYVideoManager.releaseAllVideos();
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Adapter for the tab strip, built from a fixed list of titles. Each title moves from gray to
     * the theme color as its page becomes selected, and a tap jumps the pager to its index.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<String> categoryList;

        PagerNavigator(String... chList) {
            categoryList = Arrays.asList(chList);
        }

        @Override
        public int getCount() {
            return null == categoryList ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
            pagerTitleView.setNormalColor(Color.rgb(0x5a, 0x5a, 0x5a));
            pagerTitleView.setTextSize(16);
            pagerTitleView.setSelectedColor(themeColor);
            pagerTitleView.setText(categoryList.get(index));
            // index is final and captured per view, so each tap selects its own page.
            pagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
            return pagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setLineWidth(dip2px(18));
            // Line width 18dp, height 4dp and corner radius 4dp are converted to pixels for the
            // current screen density.
            indicator.setLineHeight(dip2px(4));
            indicator.setRoundRadius(dip2px(4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }

    /**
     * Converts dp to whole pixels, rounding half up by adding 0.5 before the int cast. At density
     * 1.5, 18dp gives 27.5 and casts to 27, and 4dp gives 6.5 and casts to 6. At density 3.0, 18dp
     * gives 54.5 and casts to 54.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDetach() {
        // Drops the config subscription so its callback does not run after the fragment leaves its
        // activity.
        disposables.clear();
        super.onDetach();
    }

    @Override
    public boolean onBackPress() {
        // Back handling is delegated to FragmentBackHelper, and its result is returned unchanged.
        return FragmentBackHelper.handleBackPress(this);
    }

    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            VideoUtils.setUser(getContext());
            getLivePermission();
        }

        @Override
        public void onLogout() {
            createLiveView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Shows or hides the create button from the server's permission answer. A missing user leaves
     * userId at -1, and a member id of 0 also fails the check, so anonymous users send no request
     * and the button keeps its current visibility.
     */
    private void getLivePermission() {
        HashMap params = new HashMap<>();
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        int userId = -1;
        if(user != null){
            userId = user.getMember_id();
        }
        if(userId < 1){
            return;
        }
        params.put("user_id", userId);
        Observable<PermissonRep> observable = Api.getInstance().service.getPermission(params);
        // The first endpoint is the default. Only a config whose liveVersion is exactly "V2"
        // switches to the Api2 service, which also takes the config header.
        AppConfig.Config config = AppConfiger.getInstance().getConfig(getActivity());
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            observable =  Api2.getService().getPermissionV2(config.header, params);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> {
                    // A positive answer shows the button, and any other answer hides it with
                    // INVISIBLE, which keeps its layout space. Errors are only printed, so the
                    // visibility stays as it was.
                    if (rep.isRet()) {
                        createLiveView.setVisibility(View.VISIBLE);
                    } else {
                        createLiveView.setVisibility(View.INVISIBLE);
                    }
                }, e -> e.printStackTrace());
    }
}
