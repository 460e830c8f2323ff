/*
 * Shows a vertical list of service plates fetched for one plate id, a tab strip of plate names
 * that stays in step with that list, and a search box that lays a child search fragment over the
 * list. onViewCreated reads the plate id from a JSON argument, then loadData fetches the plates
 * off the main thread and, when they arrive, fills the shared plateList and builds both the tab
 * navigator and the list adapter from it. Scrolling the list selects the tab whose name matches
 * the top plate, and tapping a tab scrolls the list to that plate. Pressing Enter runs
 * searchOrBack, which swaps the search fragment in; clearing the text removes it and shows the
 * plate list again.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.adapter.MoreServiceAdapter;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CountUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_discover.common.HistoryManger;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_discover.network.Api;
import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceConfigResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TMDiscoverMain5Fragment extends TMFragment {

    private RecyclerView recycler;
    private MagicIndicator magicIndicator;
    /**
     * Stays null until the first non-empty plate response, so the scroll listener checks it before
     * mapping a plate name to a tab index.
     */
    private PagerNavigator pagerNavigator;
    private Disposables mDisposables = new Disposables();
    /**
     * The one list read by the tab navigator, the list adapter and each search fragment built in
     * searchOrBack; loadData refills it in place rather than replacing the reference.
     */
    private List<Plates.Plate> plateList = new ArrayList<>();
    private MoreServiceAdapter serviceAdapter;
    private LinearLayout linearList;
    /**
     * Selected-title and indicator-line color; it is read in onViewCreated, before any response
     * can reach initIndicatorAndPager.
     */
    private int themeColor;
    private EditText editKey;
    /**
     * The last non-empty keyword whose search fragment was added, or null when no search is
     * showing; searchOrBack uses it to skip repeating the same search.
     */
    private String lastKeyword;
    /**
     * Default plate id, kept when there are no arguments or the JSON has no parseable plantId.
     */
    private int mPlateId = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_discover_main5_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TmDevkit.init(getContext());
        CountUtils.upload(getContext());
        magicIndicator = view.findViewById(R.id.magic_indicator);
        recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The listener is attached before any adapter exists; onScrolled does nothing while the
        // list has no children.
        recycler.addOnScrollListener(new ListIndicatorScroll());
        linearList = view.findViewById(R.id.plate_list);
        themeColor = ServerConfig.getThemeColor(view.getContext());

        editKey = view.findViewById(R.id.edit_key);
        // Gson yields null for a missing json_parameter, leaving the default; a null or
        // non-numeric plantId makes parseInt throw, which is printed and also leaves 2. For
        // example, plantId "7" gives mPlateId 7 and "abc" keeps 2.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String jsonParameter = arguments.getString("json_parameter");
            try {
                ServiceConfigResp serviceConfigResp = new Gson().fromJson(jsonParameter, ServiceConfigResp.class);
                if (serviceConfigResp != null) {
                    mPlateId = Integer.parseInt(serviceConfigResp.plantId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // loadData only starts the request, so plateList stays empty until the response arrives
        // and a search made before then matches nothing.
        loadData();
        initSearch();
    }

    private void initSearch() {

        editKey.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Enter produces both a down and an up event; only ACTION_UP searches, so one
                // press runs one search, and the down event returns false so default handling
                // still sees it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        searchOrBack(editKey.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });
        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a change to empty text acts here: the search fragment is removed and the
                // plate list shown again, which must come after searchOrBack because that call
                // hides the list.
                if (TextUtils.isEmpty(s.toString())) {
                    searchOrBack(null);
                    linearList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Removes any search fragment tagged with the search class name and, for non-empty keys, adds
     * a fresh one over plateList in the same transaction; null or empty keys only remove it.
     * Example: searching "bus" then "bus" again returns early the second time, while "bus" then
     * clearing removes the fragment and resets lastKeyword to null.
     */
    private void searchOrBack(String keys) {

        // Only a repeat of a keyword already shown is skipped; with lastKeyword null, a null or
        // empty key still passes so the remove path runs.
        if (lastKeyword != null && TextUtils.equals(keys, lastKeyword)) {
            LogUtils.i("search", "search same keyword");
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String searchTag = TMDiscoverSearchFragment.class.getName();
        Fragment oldSearchFragment = fragmentManager.findFragmentByTag(searchTag);
        if (oldSearchFragment != null) {
            fragmentTransaction.remove(oldSearchFragment);
        }
        if (!TextUtils.isEmpty(keys)) {
            lastKeyword = keys;
            TMDiscoverSearchFragment searchFragment = TMDiscoverSearchFragment.newInstance(plateList, keys);
            fragmentTransaction.add(R.id.frame_lists, searchFragment, searchTag);
        } else {
            lastKeyword = null;
        }
        // Allows the transaction after the state has been saved, at the cost of the change not
        // surviving a restore.
        fragmentTransaction.commitAllowingStateLoss();
        // The plate list is hidden after every search or clear that gets this far;
        // afterTextChanged shows it again for the empty case.
        linearList.setVisibility(View.GONE);
    }

    /**
     * Requests the plates on the io scheduler and handles them on the main thread; an empty
     * response changes nothing and an error is only printed. The subscription is kept so onDetach
     * can clear it.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.
                getIndex(mPlateId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Plates>() {
                    @Override
                    public void accept(Plates plates) {
                        if (plates != null && plates.plateList.size() > 0) {
                            // Replaces rather than appends, since loadData runs on each
                            // onViewCreated; the tab adapter and the list adapter share this
                            // one list.
                            plateList.clear();
                            plateList.addAll(plates.plateList);
                            // Both the navigator and the new adapter read plateList, so it must be
                            // filled first; each successful load rebuilds both.
                            initIndicatorAndPager();
                            serviceAdapter = new MoreServiceAdapter(plateList);
                            recycler.setAdapter(serviceAdapter);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mDisposables.add(disposable);
    }

    private void initIndicatorAndPager() {

        pagerNavigator = new PagerNavigator(plateList);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(pagerNavigator);
        magicIndicator.setNavigator(commonNavigator);
        // A new navigator starts with the first tab highlighted.
        magicIndicator.onPageSelected(0);
    }


    /**
     * scroll listener related switch tab
     */
    private class ListIndicatorScroll extends RecyclerView.OnScrollListener {
        /**
         * Maps the topmost attached row to a tab: its adapter position indexes plateList, so this
         * relies on list positions being plate indexes. The plate name is matched through
         * indexTitle and that tab is selected.
         */
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int itemCount = recyclerView.getChildCount();
            if (itemCount > 0) {
                View firstView = recyclerView.getChildAt(0);
                int postion = recyclerView.getChildAdapterPosition(firstView);
                String category = plateList.get(postion).plateName;
                if (!TextUtils.isEmpty(category)) {
                    if (pagerNavigator != null) {
                        int index = pagerNavigator.indexTitle(category);
                        magicIndicator.getNavigator().notifyDataSetChanged();
                        magicIndicator.onPageSelected(index);
                    }
                }
            }
        }
    }

    /**
     * title navigator
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        /**
         * The fragment's own plateList, so later refills change what getCount and getTitleView
         * see.
         */
        private List<Plates.Plate> categoryList;

        PagerNavigator(List<Plates.Plate> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            // A null list gives zero tabs.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // Each title is 16dp text, gray when normal and the theme color when selected.
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            colorTransitionPagerTitleView.setText(categoryList.get(index).plateName);
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops any fling first so the list does not keep moving past the target and
                    // trigger onScrolled to select another tab.
                    recycler.stopScroll();
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
                    // Puts the plate at this tab's index flush with the top of the list.
                    layoutManager.scrollToPositionWithOffset(index, 0);
                    magicIndicator.getNavigator().notifyDataSetChanged();
                    magicIndicator.onPageSelected(index);
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // A fixed-width line (MODE_EXACTLY) 20dp long and 2dp high, with 4dp rounded corners,
            // in the theme color.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(CommonUtils.dip2px(context, 20));
            indicator.setLineHeight(CommonUtils.dip2px(context, 2));
            indicator.setRoundRadius(CommonUtils.dip2px(context, 4));
            indicator.setColors(themeColor);
            return indicator;
        }

        /**
         * Linear search by plate name; the first match wins when names repeat, and no match or a
         * null list gives 0. Example: with names A, B, C, "C" returns 2 and "Z" returns 0.
         */
        private int indexTitle(String title) {
            if (categoryList != null) {
                for (int i = 0; i < categoryList.size(); i++) {
                    if (TextUtils.equals(categoryList.get(i).plateName, title)) {
                        return i;
                    }
                }
            }
            return 0;
        }

    }


    @Override
    public void onDetach() {
        // Clears the subscriptions collected by loadData before the fragment leaves its activity.
        mDisposables.clear();
        HistoryManger.getInstance().destroy();
        super.onDetach();
    }
}
