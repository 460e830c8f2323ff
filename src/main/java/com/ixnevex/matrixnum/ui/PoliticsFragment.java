/*
 * Builds the political-affairs home page. At the top are a header image, a four-column navigation
 * grid and several entry images, whose content and click targets come from a server config. Below
 * them is a three-tab pager. onViewCreated finds the views, starts loadConfig and sets up the
 * pager; when the config arrives, setView applies each enabled entry according to its key. The
 * first two tabs are PoliticReplyFragment lists. The third is a placeholder that launches
 * PoliticalistActivity and then returns the pager to the first tab.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.PoliticalNavigationAdapter;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.PoliticalistActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 这是政务号首页界面
 */
public class PoliticsFragment extends TMFragment {

    private ImageView imageHead;
    private RecyclerView recycler;
    private TextView tvSearch;
    private ImageView ivAsk;
    private ImageView imageAskLeader;
    private ImageView ivDepart;
    private ImageView ivReply;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private Disposables disposables = new Disposables();
    private PoliticalNavigationAdapter navigationAdapter;
    /**
     * Pages for the ViewPager, in the same order as the tab titles built in onViewCreated. Like
     * configList, this list belongs to the fragment instance and outlives its view.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<PoliticalConfig> configList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_matrix_politic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MatrixnumUtis.initModule(getContext());
        imageHead = view.findViewById(R.id.image_head);
        recycler = view.findViewById(R.id.recycler);
        // Lays out four navigation entries per row.
        GridLayoutManager manager = new GridLayoutManager(view.getContext(), 4);
        recycler.setLayoutManager(manager);
        tvSearch = view.findViewById(R.id.tv_search);
        ivAsk = view.findViewById(R.id.iv_ask);
        imageAskLeader = view.findViewById(R.id.image_ask_leader);
        ivDepart = view.findViewById(R.id.iv_depart);
        ivReply = view.findViewById(R.id.iv_reply);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewPager);
        // The config request runs alongside the pager setup. The views it fills keep their layout
        // defaults until the response arrives, and keep them if the request fails.
        loadConfig();
        List<String> stringList = new ArrayList<>();
        stringList.add("最新发布");
        stringList.add("最新回复");
        stringList.add("问政榜单");
        // Cleared first because the list survives view recreation and would otherwise gain three
        // more pages each time.
        fragmentList.clear();
        // Index 0 passes new_push, which PoliticReplyFragment does not match against new_reply, so
        // that page loads getLatestReply. Index 1 loads getNewReply. Index 2 is an empty Fragment
        // that onPageSelected never leaves selected for long.
        fragmentList.add(PoliticReplyFragment.newInstance("new_push"));
        fragmentList.add(PoliticReplyFragment.newInstance("new_reply"));
        fragmentList.add(new Fragment());
        initIndicatorAndPager(stringList);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    private void loadConfig() {
        Disposable disposable = Api.getInstance().service.getPoliticalConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listTResult -> {
                    if (listTResult.data != null) {
                        // The response replaces the whole config list, and setView runs only when
                        // the response carries data.
                        configList = listTResult.data;
                        setView();
                    }
                }, throwable -> throwable.printStackTrace());
        disposables.add(disposable);
    }

    /**
     * Each config entry is matched by key, and keys other than the five handled here are ignored.
     * An entry is skipped when is_show is not 1 or it has no values, and a skipped navigation
     * entry also hides the grid. Every other handled key reads value.get(0) for its image, so a
     * shown entry always has at least one value.
     */
    private void setView() {
        for (PoliticalConfig config : configList) {
            if (config.is_show != 1 || config.value == null || config.value.isEmpty()) {
                if (TextUtils.equals(config.key, "navigation")) {
                    recycler.setVisibility(View.GONE);
                }
                continue;
            }
            if (TextUtils.equals(config.key, "topBg")) {
                Glide.with(getContext()).load(config.value.get(0).img).into(imageHead);
            } else if (TextUtils.equals(config.key, "navigation")) {
                // The grid receives every value of the navigation entry; for example, eight values
                // give two rows of four.
                navigationAdapter = new PoliticalNavigationAdapter(config.value);
                recycler.setAdapter(navigationAdapter);
            } else if (TextUtils.equals(config.key, "search")) {
                Glide.with(getContext()).load(config.value.get(0).img).into(ivAsk);
                ivAsk.setOnClickListener(v -> {
                    // The click handler passes JumpUtils.politicalEvent the same value entry the
                    // image came from.
                    JumpUtils.politicalEvent(getContext(), config.value.get(0));
                });
            } else if (TextUtils.equals(config.key, "banner")) {
                Glide.with(getContext()).load(config.value.get(0).img).into(imageAskLeader);
                imageAskLeader.setOnClickListener(v -> {
                    JumpUtils.politicalEvent(getContext(), config.value.get(0));
                });
            } else if (TextUtils.equals(config.key, "menu")) {
                Glide.with(getContext()).load(config.value.get(0).img).into(ivDepart);
                ivDepart.setOnClickListener(v -> {
                    JumpUtils.politicalEvent(getContext(), config.value.get(0));
                });
                // The menu entry fills ivDepart from its first value and fills ivReply only when a
                // second value exists. With one value, ivReply keeps its layout image and gets no
                // click handler.
                if (config.value.size() > 1) {
                    Glide.with(getContext()).load(config.value.get(1).img).into(ivReply);
                    ivReply.setOnClickListener(v -> {
                        JumpUtils.politicalEvent(getContext(), config.value.get(1));
                    });
                }
            }
        }
    }

    private void initIndicatorAndPager(List<String> stringList) {
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        // Adjust mode spreads the three titles evenly across the indicator width.
        navigator.setAdjustMode(true);
        PagerNavigator pagerAdapter = new PagerNavigator(stringList, viewPager);
        navigator.setAdapter(pagerAdapter);

        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList);
        // A limit of 8 exceeds the three pages, so every page stays created when switching tabs
        // and its list is not rebuilt.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);
        magicIndicator.setNavigator(navigator);
        // Binding keeps the indicator's selected tab and scroll offset in step with the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 第三页不展示内容，打开榜单页面后切回第一页
                if (position == 2) {
                    Intent intent = new Intent(getContext(), PoliticalistActivity.class);
                    startActivity(intent);
                    // The switch back is delayed by 1000 ms, so it happens after the new activity
                    // has started. Selecting the third tab again repeats the launch.
                    viewPager.postDelayed(() -> {
                        viewPager.setCurrentItem(0);
                    }, 1000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
