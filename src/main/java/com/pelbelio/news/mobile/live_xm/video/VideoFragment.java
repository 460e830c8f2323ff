/*
 * Builds the video section as a tabbed pager of channels, one child page per category from the
 * server or from the user's saved channel selection. onCreateView sets up the title bar from the
 * fragment arguments, then loads the playback config; the config fills in the live version and
 * tab-line flags before getCategory fetches the categories. addFragment turns each category into a
 * child fragment and then rebuilds the ViewPager adapter and the MagicIndicator tabs. Page changes
 * release players and report channel-stay events, and a login listener refreshes the live-creation
 * button. Every Rx subscription goes into one Disposables that onDestroyView clears.
 */
package com.pelbelio.news.mobile.live_xm.video;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.AgentWebFragment;
import com.pelbelio.news.mobile.live_xm.LiveGraphicActivity;
import com.pelbelio.news.mobile.live_xm.LiveHistoryListActivity;
import com.pelbelio.news.mobile.live_xm.LiveListFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.ViewPagerAdapter;
import com.pelbelio.news.mobile.live_xm.audio.AudioPlayManger;
import com.pelbelio.news.mobile.live_xm.chanel.ChanelManageActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.CountUtils;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.ixnevex.matrixnum.ui.web.FragmentBackHelper;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.new_live.ui.Live2ListFragment;
import com.pelbelio.news.mobile.live_xm.player.floating.FloatWindow;
import com.pelbelio.news.mobile.live_xm.pojo.ApiRes;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.util.ChannelUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment;
import com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment;
import com.pelbelio.news.mobile.live_xm.video.ui.WaterFallRectangleFragment;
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
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 视频
 */
public class VideoFragment extends TMFragment {

    /**
     * Component ids that addFragment compares with category.getComponent_id() to pick a special
     * page type; categories with any other id fall back to choosing by template.
     */
    private static final String TYPE_LIVE = "videoa01";
    private static final String TYPE_ORIGINAL_TV = "originalTv";
    private static final String TYPE_ORIGINAL_RADIO = "originalRadio";
    private static final String TYPE_RADIO = "radio";
    private static final String TYPE_TV = "tv";
    private static final String TYPE_TV2 = "tv2";
    private static final String TYPE_RADIO2 = "radio2";
    private static final String TYPE_RADIO3 = "radio3";

    /**
     * Shares the original-TV branch in addFragment, and is passed on as station_type so the same
     * page class can tell the two apart.
     */
    private static final String TYPE_TV3 = "tv3";

    /**
     * Request code for the channel-management screen; onActivityResult rebuilds the pages only
     * when this code comes back with RESULT_OK.
     */
    public static final int CHANEL_ADD = 0x1111;
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private boolean showCurTabLine;
    private int themeColor;
    private int nightThemeColor;
    private ImageView createLiveView;
    private Context context;
    private PopupWindow popupWindow;
    private ImageView ivAdd;
    /**
     * Holds the child pages in the same order as the category list; addFragment clears and refills
     * it on every call, and the page-change listener compares its size with the adapter's
     * categories.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Loaded in onActivityCreated; stays null if the font asset can't be read, and the tab titles
     * then keep the default font.
     */
    private Typeface mTypeface;
    /**
     * Set only once the parent ViewPager listener is attached, so onResume keeps retrying until
     * the view really sits inside a ViewPager.
     */
    private boolean mHasAdd;
    /**
     * Request headers carrying the server domain; only the V2 permission request sends them.
     */
    private Map<String, Object> header = new HashMap<>();

    /**
     * Set by getCategory when the server returns two or fewer categories (or none); it hides the
     * add-channel button and makes the tabs spread across the width.
     */
    private boolean mNeedHideChannel = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated first, because the title bar, pager and indicator below are
        // all looked up in it.
        View view = inflater.inflate(R.layout.video_fragment_layout, container, false);
        VideoUtils.initModule(getContext());
        View titleBar = view.findViewById(R.id.title_container);
        /*需要处理不同情况下的标题栏*/
        String msg = "";
        // Defaults to showing the title bar; only a "json_parameter" argument that Gson parses
        // into a ServiceConfigResp can turn it off.
        boolean video_title_hide = false;
        if (getArguments() != null) {
            msg = getArguments().getString("json_parameter");
            if (msg != null) {
                Gson gson = new Gson();
                ServiceConfigResp serviceConfigResp = gson.fromJson(msg, ServiceConfigResp.class);
                if (serviceConfigResp != null) {
                    /*标题栏显示与否*/
                    video_title_hide = serviceConfigResp.video_title_hide;
                }
            }
        }
        // The global toolbar-hidden flag wins over the argument: the title bar is then removed and
        // a top indicator view is shown in its place.
        if (VideoUtils.sHideToolbar) {
            /*标题栏已被隐藏,全屏*/
            titleBar.setVisibility(View.GONE);
            View indicatorTop = view.findViewById(R.id.indicator_top);
            indicatorTop.setVisibility(View.VISIBLE);
            CommonUtils.initIndicatorTop(getActivity(), indicatorTop);
        } else {
            if (video_title_hide) {
                titleBar.setVisibility(View.GONE);
            } else {
                /*标题栏显示 */
                CommonUtils.initTitleBar(getActivity(), titleBar);
            }
        }

        viewPager = view.findViewById(R.id.news_view_pager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        ivAdd = view.findViewById(R.id.iv_add);
        createLiveView = view.findViewById(R.id.create_btn);
        CommonUtils.setImageColor(createLiveView);
        // The create button opens the live-type popup; its visibility is driven separately by
        // getLivePermission and the login listener.
        createLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });
        // Opens channel management for the "video" channels; the result comes back through
        // onActivityResult with CHANEL_ADD.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChanelManageActivity.class);
                intent.putExtra("type", "video");
                startActivityForResult(intent, CHANEL_ADD);
            }
        });
        // Filled before any permission request can run, since getLivePermission only starts from
        // the config callback or a later login.
        header.put("domain", TMServerConfig.BASE_URL);
        //加载视频播放配置
        Disposable disposable = VideoUtils.initConfig(view.getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                // A missing liveVersion is treated as not V2, as in getLivePermission.
                if ("V2".equals(config.liveVersion)) {
                    isLiveV2 = true;
                }
                showCurTabLine = config.showCurTabLine;
                getLivePermission();
                getCategory();
            }

            @Override
            public void onFailder() {
                getCategory();
            }
        });
        // Kept so onDestroyView can cancel the config load if the view goes away first.
        disposables.add(disposable);
        CountUtils.upload(getContext());
        return view;
    }

    /**
     * The popup is built on first use and then reused; each of its two entries opens an activity
     * and dismisses the popup.
     */
    private void showPopupWindow() {
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.layout_video_popup, null);
            LinearLayout linearVideo = view.findViewById(R.id.linear_video);
            LinearLayout lineImgTxt = view.findViewById(R.id.linear_img_txt);
            linearVideo.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LiveHistoryListActivity.class));
                popupWindow.dismiss();
            });
            lineImgTxt.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LiveGraphicActivity.class));
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.drawable.live_xm_select_bg));
            // Outside-touchable plus focusable lets a tap outside the popup or the back key close
            // it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        // Drops the popup below the create button, shifted 20 px left and 20 px down.
        popupWindow.showAsDropDown(createLiveView, -20, 20, 5);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Sets the title from the "title" argument; without arguments the layout's own text stays.
        TextView textView = view.findViewById(R.id.tv_title);
        if (getArguments() != null) {
            textView.setText(getArguments().getString("title"));
        }
        CommonUtils.setTitleColor(textView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContext() != null) {
            try {
                // createFromAsset throws when the asset is missing or unreadable; the catch keeps
                // that from stopping the rest of setup.
                mTypeface = Typeface.createFromAsset(getContext().getAssets(), "TitleFont.ttc");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Paired with the unregister call in onDestroyView, so login events reach this fragment
        // only while its view exists.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        context = getContext();
        // Color.parseColor throws on a string it can't parse, so the stored theme colors must be
        // valid color strings; themeColor colors the selected tab text and the indicator line.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(context));
        boolean isNight = TMSharedPUtil.getTMNight(context);
        // Applies the saved night flag to the theme manager before onThemeChanged, so the first
        // theme pass uses the stored mode.
        TMThemeManager.setThemeMode(isNight?TMThemeManager.ThemeMode.NIGHT:TMThemeManager.ThemeMode.DAY);
        onThemeChanged();
    }

    /**
     * On login, the user is stored in VideoUtils first and then live permission is checked again;
     * on logout the create button is hidden right away, without a server call.
     */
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

    @Override
    public void onPause() {
        super.onPause();
        // Ends the channel-stay period while the fragment is paused; onResume starts it again, the
        // same pair that startGSE uses when the channel changes.
        GSEventManager.getInstance(getContext()).channelStay(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tries to hook the parent pager on each resume until it succeeds, since the parent may
        // not be known the first time.
        if (!mHasAdd) {
            hookParentViewPager();
        }
        GSEventManager.getInstance(getContext()).channelStay(false);
    }

    /**
     * When this view is a direct child of an outer ViewPager, selecting any outer page stops all
     * video and audio and posts "stop_tv_original" on EventBus, unless a floating player window
     * exists, which keeps playing.
     */
    private void hookParentViewPager() {
        if (getView() != null && getView().getParent() instanceof ViewPager) {
            ViewPager home = (ViewPager) getView().getParent();
            home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (FloatWindow.get() == null) {
                        GSYVideoManager.releaseAllVideos();
                        AudioPlayManger.releaseAll();
                        EventBus.getDefault().post("stop_tv_original");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mHasAdd = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANEL_ADD && resultCode == Activity.RESULT_OK) {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<List<VideoCategory>>() {
                @Override
                public void subscribe(ObservableEmitter<List<VideoCategory>> emitter) throws Exception {
                    emitter.onNext(getCategoryFormCache(null));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VideoCategory>>() {
                @Override
                public void accept(List<VideoCategory> list) throws Exception {
                    addFragment(list);
                }
            });
            disposables.add(disposable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any granted first permission reloads the categories; the request code is not checked.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCategory();
        }
    }


    /**
     * Fetches the categories and saves the full list as the "video" channels on the io thread.
     * With more than two categories, the user's cached selection is shown instead of the raw list.
     * Example: 6 from the server gives the cached selection, while 2 from the server shows those 2
     * as they are, hides the add button and spreads the tabs. A null data list makes map return
     * null, which RxJava 2 turns into an error, so the failure toast shows.
     */
    private void getCategory() {
        Disposable disposable = Api.getInstance().service.getCategory(1, 1, null)
                .subscribeOn(Schedulers.io())
                .map(new Function<ApiRes<List<VideoCategory>>, List<VideoCategory>>() {
                    @Override
                    public List<VideoCategory> apply(ApiRes<List<VideoCategory>> listApiRes) throws Exception {
                        ChannelUtils.saveAllChannel(getActivity(),listApiRes.data, "video");
                        if (listApiRes.data != null && listApiRes.data.size() > 2)
                            return getCategoryFormCache(listApiRes.data);
                        else {
                            // Written on the io thread; the main-thread consumer reads it only
                            // after observeOn hands the result over.
                            mNeedHideChannel = true;
                            return listApiRes.data;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VideoCategory>>() {
                               @Override
                               public void accept(List<VideoCategory> list) {
                                   if (mNeedHideChannel) {
                                       ivAdd.setVisibility(View.GONE);
                                   } else {
                                       ivAdd.setVisibility(View.VISIBLE);
                                   }
                                   addFragment(list);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // Shown for any error in the chain, including a failure in saving
                                // or merging the cache, not only for network errors.
                                ToastUtil.showToast("获取分类失败，请检查网络");
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Returns the user's own channel list for "video" from ChannelUtils, merged with the given
     * server list when one is passed.
     */
    private List<VideoCategory> getCategoryFormCache(List<VideoCategory> list) {
        return ChannelUtils.getChannelWarp(getActivity(),"video", list).myChannel;
    }

    /**
     * Creates exactly one page per category. Categories flagged as components with a known
     * component_id get a special page and skip the rest; every other category, including
     * components with an unknown id, is chosen by template id.
     */
    private void addFragment(List<VideoCategory> list) {
        fragments.clear();
        for (VideoCategory category : list) {
            if (category.getIs_component() == 1 && !TextUtils.isEmpty(category.getComponent_id())) {
                String type = category.getComponent_id();
                /*直播*/
                if (TYPE_LIVE.equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("plate_id", category.getOther_plate_id());
                    bundle.putString("plate_name", category.getPlate_name());
                    // isLiveV2 comes from the config callback, so categories loaded after a failed
                    // config always get the legacy live list.
                    if (isLiveV2) {
                        Live2ListFragment listFragment = new Live2ListFragment();
                        listFragment.setArguments(bundle);
                        fragments.add(listFragment);
                    } else {
                        LiveListFragment listFragment = new LiveListFragment();
                        listFragment.setArguments(bundle);
                        fragments.add(listFragment);
                    }

                    continue;
                }

                /*电台*/
                if (TYPE_RADIO.equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", category.getPlate_name());
                    // Web pages are loaded from the configured server base URL plus a fixed H5
                    // path.
                    bundle.putString("load_url", TMServerConfig.BASE_URL + "/application/tvradio/h5/gbList.html");
                    Fragment fragment = AgentWebFragment.newInstance(bundle);
                    fragments.add(fragment);
                    continue;
                }

                /*电视*/
                if (TYPE_TV.equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", category.getPlate_name());
                    bundle.putString("load_url", TMServerConfig.BASE_URL + "/application/tvradio/h5/tvList.html");
                    Fragment fragment = AgentWebFragment.newInstance(bundle);
                    fragments.add(fragment);
                    continue;
                }

                if (TYPE_ORIGINAL_TV.equals(type) || TYPE_TV3.equals(type)) {
                    Context context = getContext();
                    // The page class is loaded by name at run time, so this module has no
                    // compile-time link to it; if the class is absent, instantiate throws outside
                    // the try below and the rebuild stops.
                    Fragment fragment = Fragment.instantiate(context, "com.ixnevex.tvlive2.ui.TvShowDetailsFragment");
                    Bundle bundle = new Bundle();
                    // station_type carries which of the two ids picked this branch.
                    bundle.putString("station_type", type);
                    bundle.putInt("other_class_id", category.getOther_class_id());
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    continue;
                }

                if (TYPE_ORIGINAL_RADIO.equals(type) || TYPE_RADIO3.equals(type)) {
                    Context context = getContext();
                    Fragment fragment = Fragment.instantiate(context, "com.ixnevex.tvlive2.ui.RadioDetailsNewFragment");
                    Bundle bundle = new Bundle();
                    bundle.putString("station_type", type);
                    bundle.putInt("other_class_id", category.getOther_class_id());
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    continue;
                }

                if (TYPE_TV2.equals(type)) {
                    Context context = getContext();
                    Fragment fragment = Fragment.instantiate(context, "com.ixnevex.tvlive2.ui.TvShowZjFragment");
                    Bundle bundle = new Bundle();
                    bundle.putInt("other_class_id", category.getOther_class_id());
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    continue;
                }

                if (TYPE_RADIO2.equals(type)) {
                    Context context = getContext();
                    Fragment fragment = Fragment.instantiate(context, "com.ixnevex.tvlive2.ui.RadioShowZjFragment");
                    Bundle bundle = new Bundle();
                    bundle.putInt("other_class_id", category.getOther_class_id());
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    continue;
                }
            }

            /*瀑布流*/
            if (category.getTemplate_id() == 8) {
                WaterFallFragment waterFallFragment = new WaterFallFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.getPlate_id());
                waterFallFragment.setArguments(bundle);
                fragments.add(waterFallFragment);
            } else if (category.getTemplate_id() == 15) {
                WaterFallRectangleFragment fragment = new WaterFallRectangleFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.getPlate_id());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                VideoListFragment videoListFragment = new VideoListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.getPlate_id());
                bundle.putString("plate_name", category.getPlate_name());
                videoListFragment.setArguments(bundle);
                fragments.add(videoListFragment);
            }
        }

        // An empty list makes list.get(0) throw after the adapter is set; the catch skips only the
        // analytics, and the tabs below are still built.
        try {
            viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getContext(), fragments, list);
            viewPager.setAdapter(viewPagerAdapter);
            // Setting the offscreen limit to the page count keeps every page alive, so swiping
            // never destroys and recreates a page.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setCurrentItem(0);
            // Reports the first channel as current and starts its stay period, matching
            // setCurrentItem(0).
            GSEventManager.getInstance(getContext()).setChannle(list.get(0).getPlate_id(), list.get(0).getPlate_name());
            GSEventManager.getInstance(getContext()).channelStay(false);
            StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(getContext()), list.get(0).getPlate_id() + "",
                    list.get(0).getPlate_name(), 0, 1, 0, "0", "0", "", list.get(0).getPlate_id() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Adjust mode is used only for short channel lists, where the tabs share the full width
        // instead of scrolling.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        if (mNeedHideChannel) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new PagerNavigator(list));
        magicIndicator.setNavigator(commonNavigator);
        // Removing first keeps repeated addFragment calls from registering the same listener more
        // than once.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Forwards scroll events to the indicator so the tab highlight follows the swipe. On
     * selection, video is released unless a floating window exists, audio is always released, and
     * the new channel is reported only when the category count matches the page count, so the
     * index points at the right category.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (FloatWindow.get() == null) {
                GSYVideoManager.releaseAllVideos();
            }
            AudioPlayManger.releaseAll();
            magicIndicator.onPageSelected(position);
            List<VideoCategory> list = viewPagerAdapter.getCategories();
            if (list != null) {
                if (list.size() == fragments.size()) {
                    startGSE(list.get(position).getPlate_id(), list.get(position).getPlate_name());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    };

    /**
     * Closes the stay period of the old channel and switches the channel; 200 ms later, on the
     * pager's main thread, the stay for the new channel starts and a channel-change event is sent.
     */
    private void startGSE(int plate_id, String plate_name) {
        GSEventManager.getInstance(getContext()).channelStay(true);
        GSEventManager.getInstance(getContext()).setChannle(plate_id, plate_name);
        viewPager.postDelayed(() -> {
            GSEventManager.getInstance(getContext()).channelStay(false);
            GSEventManager.getInstance(getContext()).channelChangeEvent();
        }, 200);
    }


    /**
     * Builds one tab per category: grey text at 16 dip, themeColor when selected, and the title
     * font when it loaded; tapping a tab selects the page with the same index.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {
        private List<VideoCategory> categoryList;

        PagerNavigator(List<VideoCategory> categories) {
            categoryList = categories;
        }

        @Override
        public int getCount() {
            // A null category list gives no tabs instead of failing.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
            pagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            pagerTitleView.setSelectedColor(themeColor);
            if (mTypeface != null)
                pagerTitleView.setTypeface(mTypeface);
            pagerTitleView.setText(categoryList.get(index).getPlate_name());
            pagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return pagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {

            // The underline appears only when the config enabled showCurTabLine; returning null
            // draws no indicator at all.
            if (showCurTabLine) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(dip2px(20));
                indicator.setLineHeight(dip2px(2));
                indicator.setRoundRadius(dip2px(4));
                indicator.setColors(themeColor);
                return indicator;
            }
            return null;
        }
    }

    //dp转px
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Needs a logged-in user with a member id of 1 or more; otherwise it returns and the create
     * button keeps its current visibility. It uses the V2 endpoint with the domain header when the
     * stored config says "V2", and the legacy one otherwise. A true isRet shows the create button
     * and false hides it; errors are only printed.
     */
    private void getLivePermission() {
        HashMap<String, Object> map = new HashMap<>();
        TMUser user = TMSharedPUtil.getTMUser(getContext());
        int userId = -1;
        if (user != null) {
            userId = user.getMember_id();
        }
        if (userId < 1) {
            return;
        }
        map.put("user_id", userId);
        io.reactivex.Observable<PermissonRep> observable = Api.getInstance().service.getPermission(map);
        // Reads the stored config again rather than isLiveV2, so the endpoint choice follows
        // AppConfiger even when this fragment's flag was never set.
        AppConfig.Config config = AppConfiger.getInstance().getConfig(getActivity());
        if (config != null) {
            if (!TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
                observable = Api2.getService().getPermissionV2(header, map);
            }
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((permissonRep) -> {
            if (!permissonRep.isRet()) {
                createLiveView.setVisibility(View.INVISIBLE);
            } else {
                createLiveView.setVisibility(View.VISIBLE);
            }
        }, (throwable) -> {
            throwable.printStackTrace();
        });
        disposables.add(disposable);
    }

    /**
     * Collects every subscription this fragment starts; the field initializer runs at
     * construction, so it is ready by onCreateView despite its position here.
     */
    private Disposables disposables = new Disposables();

    @Override
    public void onDestroyView() {
        // The listener is removed before the subscriptions are cancelled, so no login callback can
        // start a new request on a destroyed view.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPress() {
        // Back handling is handed to FragmentBackHelper, whose return value says whether the press
        // was consumed.
        return FragmentBackHelper.handleBackPress(VideoFragment.this);
    }

    /**
     * Set to true only in the config success callback; addFragment reads it to choose
     * Live2ListFragment over LiveListFragment.
     */
    private boolean isLiveV2 = false;
}
