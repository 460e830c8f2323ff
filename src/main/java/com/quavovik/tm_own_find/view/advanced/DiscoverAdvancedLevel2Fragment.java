/*
 * Builds a tabbed discover page from a layout description, either handed over inline in the
 * arguments or requested by page id. onViewCreated reads the arguments into the page id, a
 * fallback top colour and the title-bar flags, and loadLazyData then feeds a response to
 * onLayoutInfoNext. That method parses the response's data.param into AdvancedStyleData entries.
 * Header entries style the title bar and are removed from the list, and each tab entry goes to
 * initMagicIndicator, which creates one child fragment per usable item and binds the indicator to
 * the ViewPager. destroyFragments later removes those children from the child fragment manager.
 */
package com.quavovik.tm_own_find.view.advanced;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.quavovik.tm_new_time.entrance.frag.TmNewJsFragment;
import com.quavovik.tm_own_find.Adapter.advanced.DiscoverAdvancedViewPagerAdapter;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.config.TMUCConstant;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class DiscoverAdvancedLevel2Fragment extends DiscoverAdvancedBaseFragment{
    private static final String TAG = DiscoverAdvancedLevel2Fragment.class.getSimpleName();

    private RelativeLayout rlDiscoverTitle;
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private ImageView ivNoTitleBar;
    private ViewPager vpDiscoverAdvanced;
    private MagicIndicator magicDiscoverAdvanced;
    private FrameLayout flContent;
    private LinearLayout llContent;
    private SmartRefreshLayout srlDiscover;
    /**
     * Child pages in tab order, shared by the pager adapter. initMagicIndicator only appends to
     * this list and nothing in this class clears it.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * True when this fragment must draw its own top area under the status bar. It comes from
     * is_need_title_bar, inverted, and the JSON key tmHideNavgation overrides it.
     */
    private boolean isHideTmTitleBar = false;
    /**
     * True only when hosted by the bottom-navigation activity, which keeps the back button hidden.
     */
    private boolean isBottomNavigation = false;
    /**
     * Colour string from the page params, tried after the stored title-bar colours and before the
     * theme colour.
     */
    private String topBackgroundColor = "";
    /**
     * Inline layout response. When it is non-empty, loadLazyData uses it instead of fetching by
     * page id.
     */
    private String advancedStyleData = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover_advanced_level2, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String params = "";
            // The host activity decides which key holds the JSON params: the bottom-navigation
            // activity uses "androidParam" and is_need_title_bar, which defaults to true and so
            // leaves the bar shown. Other hosts use "param" and leave isHideTmTitleBar false
            // unless the JSON sets it.
            if (getActivity().getClass().getName().equals(TMUCConstant.Config.ACTIVITY_NAME_BOTTOM_NAV)) {
                params = bundle.getString("androidParam", "");
                isHideTmTitleBar = !bundle.getBoolean("is_need_title_bar",true);
                isBottomNavigation = true;
            } else {
                params = bundle.getString("param", "");
                isBottomNavigation = false;
            }

            final String TMThemeColor = TMSharedPUtil.getTMThemeColor(getContext());
            if (!TextUtils.isEmpty(params)) {
                JsonObject jsonRoot = new Gson().fromJson(params, JsonObject.class);
                if (jsonRoot != null && jsonRoot.has("pageID")) {
                    pageID = jsonRoot.get("pageID").getAsString();
                }
                if (jsonRoot != null && jsonRoot.has("topBackgroundColor")) {
                    topBackgroundColor = jsonRoot.get("topBackgroundColor").getAsString();
                }
                // When present, this key wins over the bundle flag: a value of 1 sets hidden, and
                // any other integer such as 0 sets shown.
                if (jsonRoot != null && jsonRoot.has("tmHideNavgation")) {
                    isHideTmTitleBar = jsonRoot.get("tmHideNavgation").getAsInt() == 1 ? true : false;
                }
            }
            // Read for every host, whether or not params were present.
            advancedStyleData = bundle.getString("advanced_style_data", "");
        }
    }

    /**
     * Inline data is posted 200 ms later on the main looper rather than parsed at once. The same
     * onLayoutInfoNext path then runs for both sources, with an empty tag, unless the page's view
     * is gone by then.
     */
    @Override
    protected void loadLazyData() {
        if(TextUtils.isEmpty(advancedStyleData)){
            // pageID here is whatever onViewCreated parsed, or the inherited value if the params
            // had no pageID.
            getAdvancedLayoutInfo(pageID);
        }else {
            // Copied into a local because the anonymous Runnable can only capture an effectively
            // final variable.
            String finalAdvancedStyleData = advancedStyleData;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view may have been destroyed during the 200 ms delay. Skipping then
                    // keeps onLayoutInfoNext from touching views that are gone.
                    if (getView() != null) {
                        onLayoutInfoNext("",finalAdvancedStyleData);
                    }
                }
            },200);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(@NonNull View view) {
        rlDiscoverTitle = view.findViewById(R.id.rlDiscoverTitle);
        tvTitle = view.findViewById(R.id.tvTitle);
        rlBack = view.findViewById(R.id.rlBack);
        ivNoTitleBar = view.findViewById(R.id.ivNoTitleBar);
        flContent = view.findViewById(R.id.flContent);
        llContent = view.findViewById(R.id.llContent);
        srlDiscover = view.findViewById(R.id.srlDiscover);
        // Both gestures are off here, so the listener below fires only if refresh is enabled
        // elsewhere. It casts the parent to DiscoverAdvancedEntranceFragment and asks it to reload
        // by pageID.
        srlDiscover.setEnableLoadMore(false);
        srlDiscover.setEnableRefresh(false);
        srlDiscover.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((DiscoverAdvancedEntranceFragment)getParentFragment()).getAdvancedLayoutInfo(pageID);
            }
        });
        // Back closes the whole host activity, not just this fragment.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        magicDiscoverAdvanced = view.findViewById(R.id.magicDiscoverAdvanced);
        vpDiscoverAdvanced = view.findViewById(R.id.vpDiscoverAdvanced);

        if (tvTitle != null) {
            // The title text, the back label and the back icon all take the stored title text
            // colour. Color.parseColor throws IllegalArgumentException if that string is not a
            // parsable colour.
            tvTitle.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(getContext())));
        }
        TextView tvBack = view.findViewById(R.id.tvBack);
        if (tvBack != null) {
            tvBack.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(getContext())));
        }
        ImageView ivCommonBack = view.findViewById(R.id.ivCommonBack);
        if (ivCommonBack != null) {
            ivCommonBack.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(getContext())));
        }
    }

    @Override
    protected void onLayoutInfoNext(Object tag, String response) {
        super.onLayoutInfoNext(tag, response);

        // Refresh and load-more are stopped on every outcome, including empty responses, so no
        // indicator stays spinning.
        srlDiscover.finishRefresh();
        srlDiscover.finishLoadMore();

        // Empty arrays and empty text leave the current layout untouched.
        if (response.equals("[]") || response.equals("[ ]") || TextUtils.isEmpty(response)) {
            return;
        }

        TMLog.i(TAG, "getAdvancedLayoutInfo = " + response);
        JsonObject jsonRol = new Gson().fromJson(response, JsonObject.class);
        // The expected shape is {"data":{"id":...,"param":"[...]"}}. param is a string that itself
        // holds a JSON array, so it is parsed a second time with a TypeToken.
        if (jsonRol != null && jsonRol.has("data") && !jsonRol.get("data").isJsonNull()) {
            JsonObject data = jsonRol.getAsJsonObject("data");
            if (data == null || !data.has("param") || data.get("param").isJsonNull()) {
                return;
            }

            String param = data.get("param").getAsString();
            Type advancedStyleDataToken = new TypeToken<List<AdvancedStyleData>>() {}.getType();
            List<AdvancedStyleData> advancedStyleDataList = new Gson().fromJson(param, advancedStyleDataToken);
            if (advancedStyleDataList == null || advancedStyleDataList.isEmpty()) {
                return;
            }

            // pageID is replaced by the server's id, so a later reload targets the page actually
            // shown.
            pageID = data.get("id").getAsString();

            int statusHeight = TMStatusBarUtil.getStatusBarHeight(getContext());
            boolean isShowTitle = false;
            // All three top views start hidden on each response and are shown again only by the
            // rules below.
            rlDiscoverTitle.setVisibility(View.GONE);
            rlBack.setVisibility(View.GONE);
            ivNoTitleBar.setVisibility(View.GONE);

            // Header entries only configure the title bar and are dropped from the list
            ListIterator<AdvancedStyleData> iterator = advancedStyleDataList.listIterator();
            while (iterator.hasNext()) {
                AdvancedStyleData styleData = iterator.next();
                if (styleData.getType().equals("header")) {
                    // A header with show_header false still gets removed below but changes nothing
                    // visible.
                    if (styleData.isShow_header()) {
                        isShowTitle = true;
                        rlDiscoverTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(styleData.getHeader_text());

                        // The back button appears only when this fragment draws its own bar and is
                        // not under bottom navigation, because only then is no other back control
                        // present.
                        if (isHideTmTitleBar && !isBottomNavigation) {
                            rlBack.setVisibility(View.VISIBLE);
                        } else {
                            rlBack.setVisibility(View.GONE);
                        }
                        if (isHideTmTitleBar) {
                            // Top padding by the status-bar height keeps the title below the
                            // status bar when the fragment draws behind it.
                            rlDiscoverTitle.setPadding(0, statusHeight, 0, 0);
                        }

                        // Background priority: stored bitmap, then stored RGB string, then
                        // topBackgroundColor, then theme colour. For example, with no bitmap and
                        // an empty RGB string, a topBackgroundColor of "#ff0000" is the one used.
                        if (TMSharedPUtil.getTMTitleBarColor(getContext()) != null) {
                            Drawable drawable = new BitmapDrawable(getResources(), TMSharedPUtil.getTMTitleBarColor(getContext()));
                            rlDiscoverTitle.setBackground(drawable);
                        } else if (!TextUtils.isEmpty(TMSharedPUtil.getTMTitleBarRgbColor(getContext()))) {
                            rlDiscoverTitle.setBackgroundColor(CommonUtil.transferColor(TMSharedPUtil.getTMTitleBarRgbColor(getContext())));
                        } else if (!TextUtils.isEmpty(topBackgroundColor)) {
                            rlDiscoverTitle.setBackgroundColor(CommonUtil.transferColor(topBackgroundColor));
                        } else {
                            rlDiscoverTitle.setBackgroundColor(CommonUtil.transferColor(TMSharedPUtil.getTMThemeColor(getContext())));
                        }
                    }
                    // Header entries are removed whether shown or not, so the list afterwards
                    // holds only the content entries.
                    iterator.remove();
                } else if (styleData.getType().equals("tab")) {
                    // Each tab entry appends its pages to the shared fragments list and installs a
                    // new navigator and adapter.
                    initMagicIndicator(styleData.getData());
                }
            }

            // No header was shown but the fragment hides the host bar, and a bitmap exists: the
            // bitmap fills an image whose height is dip2px(48) plus the status-bar height, and the
            // content is pushed down by the status-bar height.
            if (!isShowTitle && isHideTmTitleBar && TMSharedPUtil.getTMTitleBarColor(getContext()) != null) {
                ivNoTitleBar.setVisibility(View.VISIBLE);

                // The cast requires ivNoTitleBar's parent in the layout to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivNoTitleBar.getLayoutParams();
                layoutParams.height = CommonUtil.dip2px(getContext(), 48) + statusHeight;
                ivNoTitleBar.setLayoutParams(layoutParams);

                Drawable drawable = new BitmapDrawable(getResources(), TMSharedPUtil.getTMTitleBarColor(getContext()));
                ivNoTitleBar.setBackground(drawable);
                llContent.setPadding(0, statusHeight, 0, 0);
            } else if (!isShowTitle && isHideTmTitleBar) {
                if (!TextUtils.isEmpty(TMSharedPUtil.getTMTitleBarRgbColor(getContext()))) {
                    flContent.setBackgroundColor(CommonUtil.transferColor(TMSharedPUtil.getTMTitleBarRgbColor(getContext())));
                } else if (!TextUtils.isEmpty(topBackgroundColor)) {
                    flContent.setBackgroundColor(CommonUtil.transferColor(topBackgroundColor));
                } else {
                    flContent.setBackgroundColor(CommonUtil.transferColor(TMSharedPUtil.getTMThemeColor(getContext())));
                }
                llContent.setPadding(0, statusHeight, 0, 0);
            }
        }
    }

    @Override
    public void onLayoutInfoError(Object tag, Throwable e) {
        // Errors and cancellations only stop the indicators, so whatever layout was shown stays in
        // place.
        srlDiscover.finishRefresh();
        srlDiscover.finishLoadMore();
    }

    @Override
    public void onLayoutInfoCancel(Object tag, Throwable cancelException) {
        srlDiscover.finishRefresh();
        srlDiscover.finishLoadMore();
    }

    /**
     * Only jump types 2 and 3 become tabs. Each one adds a title and a fragment in the same pass,
     * so title i and the page it selects come from the same item.
     */
    private void initMagicIndicator(final List<AdvancedStyleData.DataBean> dataBeanList) {
        final List<String> titleDataList = new ArrayList<>();
        for (AdvancedStyleData.DataBean item : dataBeanList) {
            if (item.getJump_type() == 2 || item.getJump_type() == 3) {
                Fragment fragment = null;
                titleDataList.add(item.getText());
                if (item.getJump_type() == 2) {
                    try {
                        // android_url is used as a Fragment class name. Any failure is swallowed,
                        // the fragment stays null, and the error page takes its place.
                        fragment = Fragment.instantiate(getContext(), item.getAndroid_url());
                    } catch (Exception e) {}
                } else {
                    // Type 3 opens jump_url in a web fragment, with the URL and title passed as
                    // JSON under "param".
                    fragment = new TmNewJsFragment();
                    JsonObject data = new JsonObject();
                    data.addProperty("urlStr", item.getJump_url());
                    data.addProperty("title", item.getText());

                    // openAppParams is the same object as data, so item params are merged into it.
                    // A param keyed "title" or "urlStr" overwrites the value set just above.
                    JsonObject openAppParams = data;
                    if (item.getParams() != null) {
                        for (AdvancedStyleData.DataBean.ParamsBean paramsBean : item.getParams()) {
                            openAppParams.addProperty(paramsBean.getKey(), paramsBean.getValue());
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The URL, title and the item's params are passed to the web fragment.
                    bundle.putString("param", new Gson().toJson(data));
                    fragment.setArguments(bundle);
                }
                // The error page stands in for a failed instantiation, so the page count still
                // matches the title count.
                if (fragment == null) {
                    fragment = new DiscoverAdvancedErrorFragment();
                }
                fragments.add(fragment);
            }
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, titles keep their own width instead of being stretched across the
        // bar.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                // The selected title uses the theme colour, others are black, and all titles are
                // 16sp.
                pagerTitleView.setSelectedColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(context)));
                pagerTitleView.setNormalColor(Color.parseColor("#000000"));
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                pagerTitleView.setText(titleDataList.get(index));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title selects the page with the same index.
                        vpDiscoverAdvanced.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line indicator matches each title's content width, with 5dp rounded ends, in
                // the theme colour.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(CommonUtil.dip2px(context, 5));
                indicator.setColors(Color.parseColor(TMSharedPUtil.getTMThemeColor(context)));
                return indicator;
            }
        });

        magicDiscoverAdvanced.setNavigator(commonNavigator);
        DiscoverAdvancedViewPagerAdapter adapter = new DiscoverAdvancedViewPagerAdapter(getChildFragmentManager(),fragments);
        vpDiscoverAdvanced.setAdapter(adapter);
        // The limit equals the page count, so every tab's fragment stays created once the pager
        // has built it.
        vpDiscoverAdvanced.setOffscreenPageLimit(fragments.size());
        // Binding keeps the indicator in sync with pager scrolls and page selection.
        ViewPagerHelper.bind(magicDiscoverAdvanced, vpDiscoverAdvanced);
    }

    /**
     * Each child is removed in its own transaction. commitAllowingStateLoss lets this run even
     * after state is saved, and the list itself keeps its entries.
     */
    public void destroyFragments(){
        for (Fragment fragment:fragments) {
            if(fragment != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }
}
