/*
 * Shows a configurable discovery page as a vertical list of styled sections built from a JSON
 * layout, which comes either from the fragment arguments or from a request by page id. The layout
 * JSON reaches onLayoutInfoNext, which drops or flags the header, recently_used, weather and
 * banner sections, sets up the title bar and background, and loads the remaining sections into the
 * list the adapter displays. The weather and banner sections then start follow-up requests, and
 * their callbacks update the matching list entries in place. Location results return through a
 * main-looper handler that holds the fragment weakly. Item clicks either open a "more" page, or
 * record a recently-used entry and then launch the target.
 */
package com.quavovik.tm_own_find.view.advanced;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMLocationInfo;
import com.pelnelix.ventures.bean.utils.TMLocationUtilsV2;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.quavovik.tm_own_find.Adapter.advanced.DiscoverAdvancedAdapter;
import com.quavovik.tm_own_find.Listener.OnDiscoverAdvancedItemClickListener;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.config.TMUCConstant;
import com.quavovik.tm_own_find.event.AddRecentUsedEvent;
import com.quavovik.tm_own_find.server.TMDiscoverAjaxModel;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.server.bean.WeatherData;
import com.quavovik.tm_own_find.server.impl.TMDiscoverAjaxModelImpl;
import com.quavovik.tm_own_find.utils.AppUtil;
import com.quavovik.tm_own_find.utils.CommonUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.quavovik.tm_own_find.utils.OnRequestPermissionListener;
import com.quavovik.tm_own_find.utils.TMFindPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on the inherited pageID field and layout callbacks of its base class. Pull-to-refresh is
 * handed to the parent fragment, so this fragment must be hosted inside a
 * DiscoverAdvancedEntranceFragment.
 */
public class DiscoverAdvancedLevel1Fragment extends DiscoverAdvancedBaseFragment {
    private static final String TAG = "DiscoverAdvancedLevel1Fragment";

    /**
     * Starts as the inverse of the "is_need_title_bar" argument in the bottom-navigation host, and
     * is then overridden when the page params contain tmHideNavgation.
     */
    private boolean isHideTmTitleBar = false;//是否隐藏TM标题栏
    private boolean isBottomNavigation = false;//底部导航
    private String topBackgroundColor = "";//自定义标题背景颜色

    /**
     * True from the start of a pull-to-refresh until a layout callback resets it. getLocation
     * passes it to the permission request.
     */
    private boolean isUserRefresh = false;

    /**
     * Set when a service is launched from a click. onResume reports and clears the pair, so each
     * launch is reported at most once.
     */
    private String clickServiceId = "";
    private String clickServiceName = "";
    /**
     * Raw layout JSON passed in the arguments. When it is non-empty, loadLazyData parses it
     * directly instead of requesting the layout.
     */
    private String advancedStyleData = "";

    private RelativeLayout rlDiscoverTitle;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ImageView ivNoTitleBar;
    private FrameLayout flContent;
    private LinearLayout llContent;
    private RecyclerView rvDiscoverAdvanced;
    private SmartRefreshLayout srlDiscover;

    private DiscoverAdvancedAdapter discoverAdvancedAdapter;
    /**
     * Filtered sections in display order. The follow-up callbacks find entries here by type and
     * use the index for notifyItemChanged, so the list must match what the adapter shows.
     */
    private List<AdvancedStyleData> advancedStyleDataList;

    /**
     * Created in onViewCreated, before any location request can post to it.
     */
    private LocationHandler locationHandler;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_discover_advanced_level1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard stops a recreated view from registering twice, because EventBus throws when an
        // already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        locationHandler = new LocationHandler(this);
        initView(view);
        initAdvancedStyleAdapter();
        Bundle arguments = getArguments();
        if (arguments != null) {
            String param = "";
            // The host activity's class name decides which argument keys are read. The
            // bottom-navigation host uses "androidParam" and "is_need_title_bar"; any other host
            // uses "param" and never hides the bar from arguments alone.
            if (getActivity().getClass().getName().equals(TMUCConstant.Config.ACTIVITY_NAME_BOTTOM_NAV)) {
                param = arguments.getString("androidParam", "");
                isHideTmTitleBar = !arguments.getBoolean("is_need_title_bar", true);
                isBottomNavigation = true;
            } else {
                param = arguments.getString("param", "");
                isBottomNavigation = false;
            }
            // The params JSON can set pageID, topBackgroundColor and tmHideNavgation. For example,
            // {"pageID":"12","tmHideNavgation":1} sets pageID to "12" and hides the title bar,
            // whatever is_need_title_bar said.
            if (!TextUtils.isEmpty(param)) {
                JsonObject jsonObject = new Gson().fromJson(param, JsonObject.class);
                if (jsonObject != null && jsonObject.has("pageID")) {
                    pageID = jsonObject.get("pageID").getAsString();
                }
                if (jsonObject != null && jsonObject.has("topBackgroundColor")) {
                    topBackgroundColor = jsonObject.get("topBackgroundColor").getAsString();
                }
                if (jsonObject != null && jsonObject.has("tmHideNavgation")) {
                    isHideTmTitleBar = jsonObject.get("tmHideNavgation").getAsInt() == 1;
                }
            }
            // Read for both host types, after the params, so loadLazyData can choose between
            // preloaded and fetched layouts.
            advancedStyleData = arguments.getString("advanced_style_data", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void loadLazyData() {
        // An empty preloaded layout means requesting it by pageID. Otherwise the stored JSON goes
        // through the same handler as a network response, with an empty tag.
        if (TextUtils.isEmpty(advancedStyleData)) {
            getAdvancedLayoutInfo(pageID);
        } else {
            onLayoutInfoNext("", advancedStyleData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both values must be present. After reporting (type 2), they are cleared so a later
        // resume without a new launch reports nothing.
        if (!TextUtils.isEmpty(clickServiceId) && !TextUtils.isEmpty(clickServiceName)) {
            AppUtil.reportPageDurationEvent(clickServiceId, clickServiceName, 2);
            clickServiceId = "";
            clickServiceName = "";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Runs on the main thread because it can lead to toasts and adapter updates. Events without an
     * item are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addRecentUsedEvent(AddRecentUsedEvent event) {
        if (event.getItem() != null) {
            addRecentUsed(pageID, event.getItem().getContent_id(), event.getItem());
        }
    }

    private void initView(View view) {
        rlDiscoverTitle = view.findViewById(R.id.rlDiscoverTitle);
        rlBack = view.findViewById(R.id.rlBack);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivNoTitleBar = view.findViewById(R.id.ivNoTitleBar);
        flContent = view.findViewById(R.id.flContent);
        llContent = view.findViewById(R.id.llContent);
        rvDiscoverAdvanced = view.findViewById(R.id.rvDiscoverAdvanced);
        srlDiscover = view.findViewById(R.id.srlDiscover);
        // Only pull-to-refresh is used; every layout callback still calls finishLoadMore, which
        // has no effect here.
        srlDiscover.setEnableLoadMore(false);
        srlDiscover.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Set before reloading so that a permission prompt started by a weather section in
                // the refreshed layout knows the user triggered the refresh.
                isUserRefresh = true;
                ((DiscoverAdvancedEntranceFragment) getParentFragment()).getAdvancedLayoutInfo(pageID);
            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        // The title, back text and back icon all use the same stored title text color. Each view
        // is null-checked, so layouts that lack one of them still inflate.
        if (tvTitle != null) {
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

    private void initAdvancedStyleAdapter() {
        advancedStyleDataList = new ArrayList<>();
        discoverAdvancedAdapter = new DiscoverAdvancedAdapter(getContext(), advancedStyleDataList);
        // Pass-through of the adapter's section position: parentPosition indexes
        // advancedStyleDataList.
        rvDiscoverAdvanced.setNestedScrollingEnabled(false);
        rvDiscoverAdvanced.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDiscoverAdvanced.setAdapter(discoverAdvancedAdapter);
        discoverAdvancedAdapter.setOnDiscoverAdvancedItemClickListener(new OnDiscoverAdvancedItemClickListener() {
            @Override
            public void onItemClick(Object clickParam, int parentPosition) {
                discoverAdvancedItemClick(clickParam, parentPosition);
            }
        });
    }

    /**
     * Parses a layout response and rebuilds the section list, title bar and background from it.
     */
    @Override
    protected void onLayoutInfoNext(Object tag, String result) {
        super.onLayoutInfoNext(tag, result);
        // Refresh indicators are stopped and the flag cleared before any early return, so the
        // spinner also ends on empty or invalid responses.
        srlDiscover.finishRefresh();
        srlDiscover.finishLoadMore();
        isUserRefresh = false;
        // An empty body or an empty JSON array leaves the current page unchanged.
        if (result.equals("[]") || result.equals("[ ]") || TextUtils.isEmpty(result)) {
            return;
        }
        TMLog.i(TAG, "getAdvancedLayoutInfo = " + result);
        // Expected shape is {"data":{"id":...,"param":"<JSON array as a string>"}}. The param
        // value is a string holding JSON, so it is parsed a second time into the section list.
        JsonObject json = new Gson().fromJson(result,
                JsonObject.class);
        if (json == null || !json.has("data") || json.get("data").isJsonNull()) {
            return;
        }
        JsonObject dataJson = json.getAsJsonObject("data");
        if (dataJson == null || !dataJson.has("param") || dataJson.get("param").isJsonNull()) {
            return;
        }
        String param = dataJson.get("param").getAsString();
        List<AdvancedStyleData> data = new Gson().fromJson(param, new TypeToken<List<AdvancedStyleData>>() {
        }.getType());
        if (data == null || data.isEmpty()) {
            return;
        }
        // pageID is replaced with the server id only once a non-empty section list has been
        // parsed. Later refreshes and recent-used calls then use that id.
        pageID = dataJson.get("id").getAsString();

        int statusHeight = TMStatusBarUtil.getStatusBarHeight(getContext());
        // A user counts as logged in when a stored user exists and has a non-zero member id.
        boolean isLogin = false;
        if (TMSharedPUtil.getTMUser(getContext()) != null && TMSharedPUtil.getTMUser(getContext()).getMember_id() != 0) {
            isLogin = true;
        }
        boolean hasWeather = false;
        boolean hasBanner = false;
        boolean hasHeader = false;

        // Everything is reset to hidden before scanning, so a refreshed layout without a header
        // also clears a header shown earlier.
        rlDiscoverTitle.setVisibility(View.GONE);//默认不显示头部
        rlBack.setVisibility(View.GONE);//默认不显示返回按钮
        ivNoTitleBar.setVisibility(View.GONE);//默认不显示背景占位图
        // An iterator allows sections to be removed during the scan. Section types not matched
        // below stay in the list unchanged.
        Iterator<AdvancedStyleData> iterator = data.listIterator();
        while (iterator.hasNext()) {
            AdvancedStyleData advancedStyleData = iterator.next();
            switch (advancedStyleData.getType()) {
                // Header entries are removed in every case, shown or not, because the header is
                // drawn by the title bar views and not by the adapter.
                case "header":
                    if (advancedStyleData.isShow_header()) {
                        hasHeader = true;
                        rlDiscoverTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(advancedStyleData.getHeader_text());
                        // The back button appears only when the TM bar is hidden and the host is
                        // not the bottom-navigation activity. For example, hidden plus a
                        // non-bottom host shows the back button.
                        if (isHideTmTitleBar && !isBottomNavigation) {
                            rlBack.setVisibility(View.VISIBLE);
                        } else {
                            rlBack.setVisibility(View.GONE);
                        }
                        // With the TM bar hidden, the custom header is padded by the status bar
                        // height so its content sits below the status bar.
                        if (isHideTmTitleBar) {
                            rlDiscoverTitle.setPadding(0, statusHeight, 0, 0);
                        }
                        // Background priority: the TM image (type 1), then the stored TM color
                        // (type 2), then topBackgroundColor from the params, and finally the
                        // stored theme color.
                        if (TMColorUtil.getInstance().getTitleBarBgType() == 1) {//图片
                            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), TMColorUtil.getInstance().getTitleBarBgBitmap());
                            rlDiscoverTitle.setBackground(drawable);
                        } else if (TMColorUtil.getInstance().getTitleBarBgType() == 2) {//颜色值
                            rlDiscoverTitle.setBackgroundColor(CommonUtil.transferColor(TMSharedPUtil.getTMTitleBarRgbColor(getContext())));
                        } else {
                            if (!TextUtils.isEmpty(topBackgroundColor)) {
                                rlDiscoverTitle.setBackgroundColor(CommonUtil.transferColor(topBackgroundColor));
                            } else {
                                rlDiscoverTitle.setBackgroundColor(CommonUtil.transferColor(TMSharedPUtil.getTMThemeColor(getContext())));
                            }
                        }
                    }
                    iterator.remove();
                    break;
                case "recently_used":
                    // A recently used section survives only for a logged-in user with at least one
                    // item.
                    if (!isLogin || advancedStyleData.getData() == null || advancedStyleData.getData().isEmpty()) {
                        iterator.remove();
                    }
                    break;
                case "weather":
                    // A weather section survives only when is_show is set, and keeping it triggers
                    // a location lookup after the scan.
                    if (advancedStyleData.isIs_show()) {
                        hasWeather = true;
                    } else {
                        iterator.remove();
                    }
                    break;
                case "banner":
                    // Banner sections are always kept; the flag triggers a request for the
                    // banner_show value.
                    hasBanner = true;
                    break;
            }
        }

        // The list is refilled and the adapter notified before the follow-up requests start,
        // because their callbacks look up entries in this list.
        advancedStyleDataList.clear();
        advancedStyleDataList.addAll(data);
        discoverAdvancedAdapter.notifyDataSetChanged();
        if (hasWeather) {
            getLocation();
        }
        if (hasBanner) {
            getBannerShow();
        }
        // Covers pages with no header and the TM bar hidden. If a stored title bar bitmap exists,
        // it fills an image sized 48dp plus the status bar height. For example, if dip2px gives
        // 144 and the status bar is 72, the image is 216 pixels high.
        if (!hasHeader && isHideTmTitleBar && TMSharedPUtil.getTMTitleBarColor(getContext()) != null) {//没配置头部，有配置TM背景图，显示背景图，并且隐藏标题
            ivNoTitleBar.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivNoTitleBar.getLayoutParams();
            layoutParams.height = CommonUtil.dip2px(getContext(), 48) + statusHeight;
            ivNoTitleBar.setLayoutParams(layoutParams);
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(), TMSharedPUtil.getTMTitleBarColor(getContext()));
            ivNoTitleBar.setBackground(drawable);
        } else if (!hasHeader && isHideTmTitleBar && TMColorUtil.getInstance().getTitleBarBgType() == 2) {//没配置头部，没有配置TM背景图，TM头部配置了颜色值，显示颜色，并且隐藏标题
            flContent.setBackgroundColor(TMColorUtil.getInstance().getTitleBarColor());
        } else if (!hasHeader && isHideTmTitleBar) {
            if (!TextUtils.isEmpty(topBackgroundColor)) {
                flContent.setBackgroundColor(CommonUtil.transferColor(topBackgroundColor));
            } else {
                flContent.setBackgroundColor(TMColorUtil.getInstance().getThemeColor());//没配置头部，没有配置TM背景图，TM头部没有配置颜色值，显示主题色
            }
        }
        // In all three no-header cases, the content is padded by the status bar height so the list
        // starts below the colored strip.
        if (!hasHeader && isHideTmTitleBar) {
            llContent.setPadding(0, statusHeight, 0, 0);
        }
    }

    /**
     * Failures only end the refresh state; the sections already shown stay as they are.
     */
    @Override
    protected void onLayoutInfoError(Object tag, Throwable e) {
        super.onLayoutInfoError(tag, e);
        isUserRefresh = false;
        srlDiscover.finishRefresh();
        srlDiscover.finishLoadMore();
    }

    /**
     * Same handling as an error: the refresh state is reset and the list is left untouched.
     */
    @Override
    protected void onLayoutInfoCancel(Object tag, Throwable e) {
        super.onLayoutInfoCancel(tag, e);
        isUserRefresh = false;
        srlDiscover.finishRefresh();
        srlDiscover.finishLoadMore();
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a destroyed
     * fragment alive. Using the main looper means the weather request and its UI updates start on
     * the main thread, whatever thread delivered the location.
     */
    private static class LocationHandler extends Handler {

        WeakReference<DiscoverAdvancedLevel1Fragment> mainFragmentWeakReference;

        LocationHandler(DiscoverAdvancedLevel1Fragment mainFragment) {
            super(Looper.getMainLooper());
            mainFragmentWeakReference = new WeakReference<>(mainFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // What value 1 carries a location result posted by getLocation. If the
                    // fragment has already been collected, the result is dropped.
                    if (mainFragmentWeakReference.get() != null) {
                        mainFragmentWeakReference.get().getWeather((TMLocationInfo) msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Requests weather for the location's coordinates and writes the result into every weather
     * section.
     */
    private void getWeather(final TMLocationInfo info) {
        // Without coordinates there is nothing to query, so the weather section stays without
        // data.
        if (info == null || info.getLocation() == null) {
            return;
        }
        TMDiscoverAjaxModelImpl.getInstance(getContext()).getWeather(5, info.getLocation().getLatitude(), info.getLocation().getLongitude(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String result) {
                if (result.equals("[]") || result.equals("[ ]") || TextUtils.isEmpty(result)) {
                    return;
                }
                TMLog.i(TAG, "getWeather = " + result);
                JsonObject json = new Gson().fromJson(result,
                        JsonObject.class);
                // Province, city and district come from the location's address component, not from
                // the weather response.
                if (json != null && json.has("data") && !json.get("data").isJsonNull()) {
                    JsonObject weatherJson = json.get("data").getAsJsonObject();
                    WeatherData weatherData = new Gson().fromJson(weatherJson, WeatherData.class);
                    weatherData.setProvince(info.getAddressComponent().getProvince());
                    weatherData.setCity(info.getAddressComponent().getCity());
                    weatherData.setDistrict(info.getAddressComponent().getDistrict());
                    // There is no break, so every weather section receives the same data, and the
                    // list is scrolled back to the top after each update.
                    for (int i = 0; i < advancedStyleDataList.size(); i++) {
                        AdvancedStyleData advancedStyleData = advancedStyleDataList.get(i);
                        if (advancedStyleData.getType().equals("weather")) {
                            advancedStyleData.setWeather(weatherData);
                            discoverAdvancedAdapter.notifyItemChanged(i);
                            rvDiscoverAdvanced.scrollToPosition(0);
                        }
                    }
                }
            }

            // Weather failures are ignored; the section keeps whatever it showed before.
            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Requests the location permissions when they are missing. After a grant, it calls itself
     * again, and that second pass then fetches the location.
     */
    private void getLocation() {
        final String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        if (!TMFindPermission.getInstance().hasPermission(getActivity(), locationPermissions)) {
            TMFindPermission.getInstance().request(getActivity(), new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    for (String granted : permissions) {
                        // Arrays.toString joins both names into one string, so contains tests
                        // whether the granted name is one of them. The break ensures a single
                        // retry, even when both permissions are granted.
                        if (Arrays.toString(locationPermissions).contains(granted)) {
                            getLocation();
                            break;
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {

                }
            }, isUserRefresh, locationPermissions);
        } else {
            // The result is not used directly here; it is forwarded as what 1 through the
            // main-looper handler.
            TMLocationUtilsV2.getInstance().getLocation(requireActivity(), info -> {
                Message message = new Message();
                message.what = 1;
                message.obj = info;
                locationHandler.sendMessage(message);
            });
        }
    }

    /**
     * Sends the item to the server as recently used for this layout; it does nothing when no user
     * is logged in.
     */
    private void addRecentUsed(String layout_id, String content_id, AdvancedStyleData.DataBean recent_data) {
        if (TMSharedPUtil.getTMUser(getContext()) != null && TMSharedPUtil.getTMUser(getContext()).getMember_id() != 0) {
            TMDiscoverAjaxModel tmDiscoverAjaxModel = TMDiscoverAjaxModelImpl.getInstance(getContext());
            JsonObject paramJs = new JsonObject();
            paramJs.addProperty("layout_id", layout_id);
            paramJs.addProperty("content_id", content_id);
            // recent_data is the whole item serialized by Gson and re-parsed as a JSON object, so
            // it can be nested in the request body.
            paramJs.add("recent_data", new Gson().fromJson(new Gson().toJson(recent_data), JsonObject.class));
            tmDiscoverAjaxModel.addRecentUsed(TMSharedPUtil.getTMToken(getContext()), paramJs.toString(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String result) {
                    Log.d(TAG, "onNext: addRecentUsed" + result);
                    JsonObject resultJs = new Gson().fromJson(result, JsonObject.class);
                    // A response without a code is treated as a network error and shown as a
                    // toast.
                    if (resultJs == null || !resultJs.has("code")) {
                        Toast.makeText(getContext(), "网络错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Code 200 reloads the recent list for the current page. Any other code shows
                    // the server's msg text.
                    if (200 == resultJs.get("code").getAsInt()) {
                        getRecentUsed(pageID);
                    } else {
                        Toast.makeText(getContext(), resultJs.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });
        }
    }

    /**
     * Fetches the recent list and copies it into the first recently_used section on screen. The
     * response has the same data/param shape as the layout.
     */
    private void getRecentUsed(String layout_id) {
        if (TMSharedPUtil.getTMUser(getContext()) != null && TMSharedPUtil.getTMUser(getContext()).getMember_id() != 0) {
            TMDiscoverAjaxModelImpl.getInstance(getContext()).getRecentUsed(TMSharedPUtil.getTMToken(getContext()), layout_id, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String result) {
                    TMLog.i(TAG, "getRecentUsed = " + result);
                    JsonObject json = new Gson().fromJson(result,
                            JsonObject.class);
                    if (json == null || !json.has("data") || json.get("data").isJsonNull()) {
                        return;
                    }
                    JsonObject dataJson = json.getAsJsonObject("data");
                    if (dataJson == null || !dataJson.has("param") || dataJson.get("param").isJsonNull()) {
                        return;
                    }
                    String param = dataJson.get("param").getAsString();
                    List<AdvancedStyleData> data = new Gson().fromJson(param, new TypeToken<List<AdvancedStyleData>>() {
                    }.getType());
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    // If no recently_used section is in the list, for example because it was
                    // dropped for being empty, the new data is not shown until the layout is
                    // reloaded.
                    for (AdvancedStyleData styleData : data) {
                        if ("recently_used".equals(styleData.getType())) {
                            for (int i = 0; i < advancedStyleDataList.size(); i++) {
                                AdvancedStyleData advancedStyleData = advancedStyleDataList.get(i);
                                if (advancedStyleData.getType().equals("recently_used")) {
                                    advancedStyleData.setData(styleData.getData());
                                    discoverAdvancedAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Errors and cancels go to the layout handlers, which stop the refresh indicators
                // and clear isUserRefresh.
                @Override
                public void onError(Object tag, Throwable e) {
                    onLayoutInfoError(tag, e);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    onLayoutInfoCancel(tag, e);
                }
            });
        }
    }

    /**
     * Only DataBean click parameters are handled; any other click type is ignored.
     */
    private void discoverAdvancedItemClick(Object clickParam, int parentPosition) {
        if (clickParam == null) return;
        if (clickParam instanceof AdvancedStyleData.DataBean) {
            AdvancedStyleData.DataBean dataBean = (AdvancedStyleData.DataBean) clickParam;
            String componentId = dataBean.getComponent_id();
            // The "more" entry opens a separate page, passing the whole parent section serialized
            // under "data". That is why parentPosition must index advancedStyleDataList.
            if (!TextUtils.isEmpty(componentId) && componentId.equals("more")) {//点击更多跳转独立页面
                Intent intent = new Intent(getContext(), DiscoverAdvancedMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(advancedStyleDataList.get(parentPosition)));
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            } else {
                // The recent use is recorded before the jump type is checked, so even items with
                // jump_type 0 are recorded.
                if (!TextUtils.isEmpty(dataBean.getContent_id())) {
                    addRecentUsed(pageID, dataBean.getContent_id(), dataBean);
                }
                // Key/value params are flattened into one JSON object; for duplicate keys, the
                // later value replaces the earlier one.
                JsonObject paramJs = new JsonObject();
                if (dataBean.getParams() != null) {
                    for (AdvancedStyleData.DataBean.ParamsBean paramBean : dataBean.getParams()) {
                        paramJs.addProperty(paramBean.getKey(), paramBean.getValue());
                    }
                }
                // jump_type 0 does nothing more, and 1 opens the mini-program with the params. Any
                // other type is remembered for duration reporting and launched through
                // clickService with flag 1 for type 2 and 0 otherwise; for example, type 3 passes
                // 0.
                if (dataBean.getJump_type() == 0) {
                    return;
                } else if (dataBean.getJump_type() == 1) {
                    AppUtil.goWxApp(getContext(), paramJs);
                    return;
                }
                clickServiceId = dataBean.getContent_id();
                clickServiceName = dataBean.getText();
                AppUtil.clickService(getContext(), dataBean.getJump_type() == 2 ? 1 : 0, dataBean.getContent_id(), dataBean.getText(), dataBean.getJump_url(), dataBean.getAndroid_url(), paramJs);
            }
        }
    }

    /**
     * Requests the banner_show value and writes it into the first banner section. Failures and
     * cancels are ignored.
     */
    private void getBannerShow() {
        TMDiscoverAjaxModelImpl.getInstance(getContext()).getBannerShow(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String result) {
                if (result.equals("[]") || result.equals("[ ]") || TextUtils.isEmpty(result)) {
                    return;
                }
                TMLog.i(TAG, "getWeather = " + result);
                JsonObject json = new Gson().fromJson(result,
                        JsonObject.class);
                if (json != null && json.has("data") && !json.get("data").isJsonNull()) {
                    JsonObject dataJs = json.getAsJsonObject("data");
                    // Requires data.banner_show to be present; it is read as an integer, and only
                    // the first banner entry is updated.
                    if (dataJs != null && dataJs.has("banner_show")) {
                        for (int i = 0; i < advancedStyleDataList.size(); i++) {
                            AdvancedStyleData advancedStyleData = advancedStyleDataList.get(i);
                            if (advancedStyleData.getType().equals("banner")) {
                                advancedStyleData.setBanner_show(dataJs.get("banner_show").getAsInt());
                                discoverAdvancedAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }
}
