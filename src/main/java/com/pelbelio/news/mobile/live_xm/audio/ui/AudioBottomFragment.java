/*
 * Builds a tabbed pager of audio categories, with one child page per category and a MagicIndicator
 * tab strip kept in step with the ViewPager. Once the activity exists it loads the app config,
 * then fetches the category list from the server, saves it, and hands the chosen list to
 * addFragment to build pages and titles. The map step of getCategory runs on an IO thread and sets
 * mNeedHideChannel, which the main-thread subscriber and addFragment read afterwards. The add
 * button opens the channel manager, and an OK result reloads the cached channels and rebuilds
 * every page. Each subscription goes into disposables, which is cleared in onDetach.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.AgentWebFragment;
import com.pelbelio.news.mobile.live_xm.LiveListFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.ViewPagerAdapter;
import com.pelbelio.news.mobile.live_xm.chanel.ChanelManageActivity;
import com.ixnevex.matrixnum.ui.web.FragmentBackHelper;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.util.ChannelUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tools.TMThemeManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * @desc 分好类后的音频底部页
 */
public class AudioBottomFragment extends TMFragment {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int CHANEL_ADD = 11110;

    /**
     * Pages for the pager, kept index-aligned with the category list given to the adapter and to
     * PagerNavigator; each addFragment call empties and refills it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null if the font asset fails to load, and titles then keep their default typeface.
     */
    private Typeface mTypeface;

    /**
     * Set only when the config loads; otherwise it stays false, getIndicator returns null and no
     * underline is drawn.
     */
    private boolean showCurTabLine;
    private Context context;
    /**
     * Parsed from the stored theme color string and used for the selected title text and the
     * indicator line.
     */
    private int themeColor;


    private ImageView ivAdd;

    private Disposables disposables = new Disposables();
    /**
     * True when the server returned null or at most two categories; the cache is then skipped, the
     * add button is hidden and the tabs are stretched to fit.
     */
    private boolean mNeedHideChannel = false;
    /**
     * Filled with the server base URL under the key domain in onActivityCreated.
     */
    private Map<String, Object> header = new HashMap<>();
    /**
     * Component ids compared with each category's getComponent_id in addFragment to pick a special
     * page type.
     */
    private final static String TYPE_ORIGINAL_TV = "originalTv";
    private final static String TYPE_ORIGINAL_RADIO = "originalRadio";
    private static final String TYPE_TV = "tv";
    private static final String TYPE_RADIO = "radio";
    private static final String TYPE_LIVE = "videoa01";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_live_xm_audio_bottom_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VideoUtils.initModule(getContext());
        viewPager = view.findViewById(R.id.news_view_pager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        ivAdd = view.findViewById(R.id.iv_add);
        // Opens the channel manager with type audio, the same channel key this fragment uses with
        // ChannelUtils; the result comes back in onActivityResult.
        ivAdd.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), ChanelManageActivity.class);
            intent.putExtra("type", "audio");
            startActivityForResult(intent, CHANEL_ADD);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A font load failure is only printed, so the tabs still build without the custom
        // typeface.
        if (getContext() != null) {
            try {
                mTypeface = Typeface.createFromAsset(getContext().getAssets(), "TitleFont.ttc");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        context = getContext();
        // Color.parseColor throws if the stored string is not a valid color, and that would stop
        // the rest of this method.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
        TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(context) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
        onThemeChanged();
        header.put("domain", TMServerConfig.BASE_URL);
        // Both callbacks call getCategory, so the categories load whether or not the config does;
        // only success changes showCurTabLine, and it is set before the tabs are built.
        Disposable disposable = VideoUtils.initConfig(context, new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                showCurTabLine = config.showCurTabLine;
                getCategory();
            }

            @Override
            public void onFailder() {
                getCategory();
            }
        });
        disposables.add(disposable);
    }

    /**
     * Fetches categories off the main thread, decides whether to use the cached channel order,
     * then builds the pages on the main thread.
     */
    private void getCategory() {
        Disposable disposable = Api.getInstance()
                .service
                .getCategory(1, 1, 1)
                .subscribeOn(Schedulers.io())
                .map(res -> {
                    // Runs on the IO thread and stores the full server list under the audio key
                    // before any cache lookup.
                    ChannelUtils.saveAllChannel(getActivity(), res.data, "audio");
                    //获取缓存栏目
                    mNeedHideChannel = res.data == null || res.data.size() <= 2;
                    if (!mNeedHideChannel) {
                        return getCategoryFormCache(res.data);
                    } else {//要隐藏标签则返回全部不使用缓存
                        return res.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Reads the flag set in the map step; by now this runs on the main thread, so
                    // touching the view is allowed.
                    if (mNeedHideChannel) {
                        ivAdd.setVisibility(View.GONE);
                    } else {
                        ivAdd.setVisibility(View.VISIBLE);
                    }
                    addFragment(list);
                }, e -> {
                    e.printStackTrace();
                    ToastUtil.showToast("获取分类失败，请检查网络");
                });
        disposables.add(disposable);
    }

    /**
     * Builds one fragment per category in list order, so page i always matches title i in
     * PagerNavigator, then attaches the adapter and navigator.
     */
    private void addFragment(List<VideoCategory> list) {
        fragments.clear();
        for (VideoCategory category : list) {
            // Only categories with is_component equal to 1 and a non-empty id are checked; an
            // unknown id falls through to the template check below.
            if (category.getIs_component() == 1 && !TextUtils.isEmpty(category.getComponent_id())) {
                String component_id = category.getComponent_id();
                if (TYPE_LIVE.equals(component_id)) {
                    LiveListFragment fragment = new LiveListFragment();
                    fragments.add(fragment);
                    continue;
                } else if (TYPE_RADIO.equals(component_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", category.getPlate_name());
                    // The web page URL is built from the configured server base URL.
                    bundle.putString("load_url", TMServerConfig.BASE_URL + "/application/tvradio/h5/gbList.html");
                    AgentWebFragment fragment = AgentWebFragment.newInstance(bundle);
                    fragments.add(fragment);
                    continue;
                } else if (TYPE_TV.equals(component_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", category.getPlate_name());
                    bundle.putString("load_url", TMServerConfig.BASE_URL + "/application/tvradio/h5/tvList.html");
                    AgentWebFragment fragment = AgentWebFragment.newInstance(bundle);
                    fragments.add(fragment);
                    continue;
                } else if (TYPE_ORIGINAL_TV.equals(component_id)) {
                    Fragment fragment = null;
                    // Fragment.instantiate loads the class by name at runtime and throws if that
                    // class is not on the classpath.
                    fragment = Fragment.instantiate(getContext(),
                            "com.ixnevex.tvlive2.ui.TvShowDetailsFragment");
                    fragments.add(fragment);
                    continue;

                } else if (TYPE_ORIGINAL_RADIO.equals(component_id)) {
                    Fragment fragment = null;
                    fragment = Fragment.instantiate(getContext(),
                            "com.ixnevex.tvlive2.ui.RadioDetailsNewFragment");
                    fragments.add(fragment);
                    continue;
                }
            }
            // Template 8 gets a waterfall page and any other value gets an AudioFragment; both
            // receive plate_id in their arguments.
            if (category.getTemplate_id() == 8) {
                WaterFallFragment fragment = new WaterFallFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.getPlate_id());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                AudioFragment fragment = new AudioFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.getPlate_id());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }
        viewPagerAdapter =
                new ViewPagerAdapter(getChildFragmentManager(), getContext(), fragments, list);
        viewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count, so all pages stay alive; with 5 pages the pager keeps 5
        // pages on each side of the current one.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        // With two or fewer tabs, adjust mode spreads the titles across the full width instead of
        // scrolling.
        if (mNeedHideChannel) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new PagerNavigator(list));
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator so the highlighted tab
        // follows swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 获取缓存的channel栏目
     */
    private List<VideoCategory> getCategoryFormCache(List<VideoCategory> cateList) {
        // Returns the myChannel list from the wrapper; onActivityResult passes null here and
        // relies on what was already stored.
        return ChannelUtils.getChannelWarp(getActivity(), "audio", cateList).myChannel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANEL_ADD && resultCode == Activity.RESULT_OK) {
            // Reads the cache on an IO thread, then rebuilds the pages on the main thread with the
            // edited channel list.
            Disposable disposable = Observable
                    .create((ObservableOnSubscribe<List<VideoCategory>>) emitter -> {
                        List<VideoCategory> formCache = getCategoryFormCache(null);
                        emitter.onNext(formCache);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> addFragment(list));

            disposables.add(disposable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; if it is granted, the category fetch runs again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCategory();
        }
    }

    /**
     * Supplies tab titles and the optional underline for the CommonNavigator from the same
     * category list that drives the pages.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {


        private List<VideoCategory> categoryList;

        PagerNavigator(List<VideoCategory> list) {
            categoryList = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero tabs instead of throwing.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Titles fade from gray when idle to themeColor when selected, at 16 dp, using the
            // asset font when it loaded.
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            if (mTypeface != null) {
                colorTransitionPagerTitleView.setTypeface(mTypeface);
            }
            colorTransitionPagerTitleView.setText(categoryList.get(index).getPlate_name());
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title selects its page; the pager listener then moves the
                    // indicator.
                    viewPager.setCurrentItem(index);
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {

            // Returning null leaves the navigator with no underline under the selected tab.
            if (showCurTabLine) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // Line sizes are given in dp and converted to pixels for the current screen
                // density.
                indicator.setLineWidth(CommonUtils.dip2px(context, 18));
                indicator.setLineHeight(CommonUtils.dip2px(context, 4));
                indicator.setRoundRadius(CommonUtils.dip2px(context, 4));
                indicator.setColors(themeColor);
                return indicator;
            } else {
                return null;
            }
        }


    }

    /**
     * Back handling is passed to FragmentBackHelper, and its result tells the caller whether the
     * press was consumed.
     */
    @Override
    public boolean onBackPress() {
        // 调用 FragmentBackHelper 来处理返回事件
        return FragmentBackHelper.handleBackPress(this);
    }

    @Override
    public void onDetach() {
        // Clears every subscription added by this fragment before the superclass detach runs.
        disposables.clear();
        super.onDetach();
    }
}
