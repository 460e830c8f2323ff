/*
 * The bottom tabs come from the navigation array in the stored base config. onCreate creates one
 * fragment per item in the static FragmentUtil.mMainFragments list and one equal-width TextView
 * tab per item, then selects the first. select adds a fragment the first time it is shown, hides
 * the others and colours the chosen tab, so tabs and mMainFragments must stay index-aligned.
 * Campaign popups are then requested with the user's token and shown when the reply arrives. A
 * back press goes first to the current fragment, if it handles back presses.
 */
package com.pelnelix.ventures.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.activity.popup.ActivityPopupLoader;
import com.pelnelix.ventures.activity.popup.api.ActivityApiModel;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.bean.BottomNavigationBean;
import com.pelnelix.ventures.navigation.util.FragmentUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;
import com.pelnelix.ventures.tools.change_activity.TablayoutChange;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部导航，各页由基础配置的 navigation 列表经 FragmentUtil 生成
 */
public class BottomNavigationActivity extends TMActivity implements TablayoutChange, TitleChange {

    /**
     * Kept in the same order as FragmentUtil.mMainFragments; index i in both lists belongs to the
     * same navigation item.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private LinearLayout tabBar;
    /**
     * Stays -1 until the first select; onBackPressed checks this before reading a fragment.
     */
    private int current = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that it is already true if the base class reads it there.
        oneLevelPage = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_navigation);
        tabBar = findViewById(R.id.bottom_tab_bar);
        // The list is static and outlives this activity, so it is emptied before refilling.
        // Without this, a recreated activity would append a second set of fragments and break the
        // index match with tabs.
        FragmentUtil.mMainFragments.clear();
        for (BottomNavigationBean item : readItems()) {
            FragmentUtil.mMainFragments.add(FragmentUtil.createFragment(this, getSupportFragmentManager(), item, false));
            TextView tab = new TextView(this);
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            // Fixed per tab for the lambda; tabs.size() before the add equals this item's
            // position, for example 2 for the third tab.
            final int index = tabs.size();
            tab.setOnClickListener(v -> select(index));
            tabs.add(tab);
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // An empty or missing navigation config leaves no tabs and no page shown, and current
        // stays -1.
        if (!tabs.isEmpty()) {
            select(0);
        }
        // the campaign popups of the moment, shown over the home screen
        TMUser user = TMSharedPUtil.getTMUser(this);
        // With no stored user the request still goes out, with an empty token.
        ActivityApiModel.getInstance(this).getHaveTask(user == null ? "" : user.getToken(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // The reply is stored first, then the popups are shown over this screen.
                ActivityPopupLoader.getInstance().savePopupList(BottomNavigationActivity.this, response);
                ActivityPopupLoader.getInstance().show(BottomNavigationActivity.this);
            }

            // Errors and cancellations are ignored, so the home screen just shows no popups.
            @Override
            public void onError(Object tag, Throwable e) {
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
    }

    /**
     * Returns an empty list when the config string is empty, parses to null or has no navigation
     * key. Otherwise Gson maps the array into beans in config order.
     */
    private List<BottomNavigationBean> readItems() {
        String config = TMSharedPUtil.getTMBaseConfigString(this);
        if (TextUtils.isEmpty(config)) {
            return new ArrayList<>();
        }
        JsonObject obj = GsonUtil.gson.fromJson(config, JsonObject.class);
        if (obj == null || !obj.has("navigation")) {
            return new ArrayList<>();
        }
        return GsonUtil.gson.fromJson(obj.get("navigation"), new TypeToken<List<BottomNavigationBean>>() {
        }.getType());
    }

    /**
     * 切换到第 index 个导航页
     */
    public void select(int index) {
        // All show and hide changes go into one transaction. commitNowAllowingStateLoss applies it
        // before current is updated and does not throw when a tap comes after state was saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < FragmentUtil.mMainFragments.size(); i++) {
            Fragment fragment = FragmentUtil.mMainFragments.get(i);
            if (i == index) {
                // Fragments are added only on first selection and afterwards only hidden and
                // shown, so each keeps its view and state across tab switches.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_container, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            // The selected tab takes the theme colour and the rest turn grey; for example,
            // select(1) with three tabs colours tab 1 and greys tabs 0 and 2.
            tabs.get(i).setTextColor(i == index ? Color.parseColor(TMSharedPUtil.getTMThemeColor(this)) : Color.GRAY);
        }
        transaction.commitNowAllowingStateLoss();
        current = index;
    }

    @Override
    public void showTablayout() {
        tabBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTablayout() {
        // GONE, unlike INVISIBLE, also gives the bar's space back to the layout.
        tabBar.setVisibility(View.GONE);
    }

    /**
     * The TitleChange methods have empty bodies, so calling them has no effect on this screen.
     */
    @Override
    public void showTitle() {
    }

    @Override
    public void hideTitle() {
    }

    @Override
    public void onBackPressed() {
        if (current >= 0) {
            Fragment fragment = FragmentUtil.mMainFragments.get(current);
            // A fragment that implements BackPressListener and returns true consumes the press;
            // otherwise the activity handles it as usual.
            if (fragment instanceof BackPressListener && ((BackPressListener) fragment).onBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
