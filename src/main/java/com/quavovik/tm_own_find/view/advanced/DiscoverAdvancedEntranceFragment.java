/*
 * Top-level advanced-layout page that reads a page id from its arguments, loads that page's
 * layout, and shows it in a child fragment. A successful response is validated, and any error
 * children are removed. The response then goes either to the current child, when its page id
 * matches data.id, or to a new level-1 or level-2 child chosen by data.type, which replaces the
 * old one. On failure an error child is added and pull-to-refresh is enabled as a retry. A pull,
 * or a RefreshDiscoverAdvancedLayoutEvent received while the view exists, repeats the request.
 */
package com.quavovik.tm_own_find.view.advanced;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.log.TMLog;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.event.RefreshDiscoverAdvancedLayoutEvent;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 高级装修入口页
 */
public class DiscoverAdvancedEntranceFragment extends DiscoverAdvancedBaseFragment {

    private static final String TAG = "DiscoverAdvancedEntranceFragment";
    private SmartRefreshLayout srlDiscoverParent;
    /**
     * Child now shown in flDiscoverAdvanced; null until createLayout first runs and reset whenever
     * it is replaced.
     */
    private Fragment currentFragment;
    /**
     * This private field hides the inherited pageID, so getPageID() on this fragment reads the
     * base-class field, not this one.
     */
    private String pageID = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_advanced_entrance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so refresh events reach this fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        initView(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // "androidParam" wins; "param" is read only when it is absent or empty. For example,
            // param = {"pageID":"12"} with no androidParam sets pageID to "12".
            String androidParam = bundle.getString("androidParam", "");
            if (TextUtils.isEmpty(androidParam)) {
                androidParam = bundle.getString("param", "");
            }
            if (!TextUtils.isEmpty(androidParam)) {
                JsonObject paramObj = new Gson().fromJson(androidParam, JsonObject.class);
                if (paramObj != null && paramObj.has("pageID")) {
                    // Without a pageID key the id stays "" and the request is sent with an empty
                    // id.
                    pageID = paramObj.get("pageID").getAsString();
                }
            }
        }
    }

    @Override
    protected void loadLazyData() {
        getAdvancedLayoutInfo(pageID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDiscoverAdvancedLayout(RefreshDiscoverAdvancedLayoutEvent event) {
        getAdvancedLayoutInfo(pageID);
    }

    private void initView(View view) {
        srlDiscoverParent = view.findViewById(R.id.srlDiscoverParent);
        // Refresh starts disabled; only onLayoutInfoError turns it on and the next successful
        // response turns it off, so pulling acts as a retry after a failure.
        srlDiscoverParent.setEnableLoadMore(false);
        srlDiscoverParent.setEnableRefresh(false);
        srlDiscoverParent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getAdvancedLayoutInfo(pageID);
            }
        });
    }

    @Override
    protected void onLayoutInfoNext(Object tag, String response) {
        super.onLayoutInfoNext(tag, response);
        srlDiscoverParent.finishLoadMore();
        srlDiscoverParent.finishRefresh();
        srlDiscoverParent.setEnableRefresh(false);
        // Removes the status-bar top padding that onLayoutInfoError adds.
        srlDiscoverParent.setPadding(0, 0, 0, 0);
        // An empty array or empty text is treated as a failure and thrown out of the callback.
        if (response.equals("[]") || response.equals("[ ]") || TextUtils.isEmpty(response)) {
            throw new RuntimeException("load failed");
        }
        TMLog.i(TAG, "getAdvancedLayoutInfo = " + response);
        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
        // Expected shape: {"data":{"id":…,"type":1 or 2,"param":"[…]"}}, where param is a JSON
        // string that is parsed a second time into the style list. If data is missing or null, the
        // method returns without any change.
        if (jsonObject != null && jsonObject.has("data") && !jsonObject.get("data").isJsonNull()) {
            JsonObject dataObj = jsonObject.getAsJsonObject("data");
            if (dataObj != null && dataObj.has("param") && !dataObj.get("param").isJsonNull()) {
                String param = dataObj.get("param").getAsString();
                List<AdvancedStyleData> advancedStyleDataList = new Gson().fromJson(param, new TypeToken<List<AdvancedStyleData>>() {
                }.getType());
                if (advancedStyleDataList == null || advancedStyleDataList.isEmpty()) {
                    throw new RuntimeException("加载失败");
                }
                // A layout arrived, so an error view left by an earlier failure is taken away.
                for (Fragment child : getChildFragmentManager().getFragments()) {
                    if (child instanceof DiscoverAdvancedErrorFragment) {
                        getChildFragmentManager().beginTransaction().remove(child).commitAllowingStateLoss();
                    }
                }
                String pageId = dataObj.get("id").getAsString();
                if (currentFragment != null) {
                    // Same page: the existing child parses the response itself, so it is not
                    // rebuilt. The cast requires every child to be a DiscoverAdvancedBaseFragment.
                    if (pageId.equals(((DiscoverAdvancedBaseFragment) currentFragment).getPageID())) {
                        ((DiscoverAdvancedBaseFragment) currentFragment).onLayoutInfoNext(tag, response);
                    } else {
                        // A level-2 child gets destroyFragments before removal.
                        if (currentFragment instanceof DiscoverAdvancedLevel2Fragment) {
                            ((DiscoverAdvancedLevel2Fragment) currentFragment).destroyFragments();
                        }
                        getChildFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                        // Cleared before createLayout so that, if an unknown type throws, no
                        // removed child is still referenced.
                        currentFragment = null;
                        createLayout(response, dataObj);
                    }
                } else {
                    createLayout(response, dataObj);
                }
            } else {
                throw new RuntimeException("加载失败");
            }
        }
    }

    private void createLayout(String response, JsonObject dataObj) {
        // The fragment's own arguments bundle is modified and shared with the child. The response
        // goes in under "advanced_style_data" for the child to read.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString("advanced_style_data", response);
        // Type 1 gives a level-1 child and type 2 a level-2 child; any other value is thrown as a
        // failure.
        if (dataObj.get("type").getAsInt() == 1) {
            currentFragment = new DiscoverAdvancedLevel1Fragment();
            currentFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.flDiscoverAdvanced, currentFragment).commitAllowingStateLoss();
        } else if (dataObj.get("type").getAsInt() == 2) {
            currentFragment = new DiscoverAdvancedLevel2Fragment();
            currentFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.flDiscoverAdvanced, currentFragment).commitAllowingStateLoss();
        } else {
            throw new RuntimeException("加载失败");
        }
    }

    /**
     * Only error is overridden; a cancelled request leaves the view as it was.
     */
    @Override
    protected void onLayoutInfoError(Object tag, Throwable e) {
        super.onLayoutInfoError(tag, e);
        // Pushes the error content below the status bar; a later success resets the padding to 0.
        int statusHeight = TMStatusBarUtil.getStatusBarHeight(getActivity());
        srlDiscoverParent.setPadding(0, statusHeight, 0, 0);
        srlDiscoverParent.finishLoadMore();
        srlDiscoverParent.finishRefresh();
        srlDiscoverParent.setEnableRefresh(true);
        // A new error fragment is added on each failure, and it receives this fragment's
        // arguments.
        DiscoverAdvancedErrorFragment fragment = new DiscoverAdvancedErrorFragment();
        fragment.setArguments(getArguments());
        // The error view is added over the layout; the next layout that arrives removes it.
        getChildFragmentManager().beginTransaction().add(R.id.flDiscoverAdvanced, fragment).commitAllowingStateLoss();
    }
}
