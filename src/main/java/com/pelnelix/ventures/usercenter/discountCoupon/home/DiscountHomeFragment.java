/*
 * Hosts the coupon home screen: a horizontal title strip above a ViewPager of category pages, with
 * a search entry and a status-bar strip tinted in the theme color. onViewCreated builds the
 * presenter, finds the views and then calls presenter.start(). start() calls back into
 * setTitleAdapter and setViewPagerAdapter, so the views must already be found. Page swipes reach
 * the presenter through onPageSelected to move the title highlight, while title clicks travel the
 * other way through setPagerCurrentItem.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discountCoupon.DiscountBaseFragment;
import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountTitleAdapter;
import com.pelnelix.ventures.usercenter.discountCoupon.search.DiscountSearchActivity;

public class DiscountHomeFragment extends DiscountBaseFragment
        implements DiscountHomeContract.View, ViewPager.OnPageChangeListener {
    private DiscountHomeContract.Presenter presenter;
    private RecyclerView titleRv;
    private ViewPager contentViewPager;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discount_home, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the host activity's title bar only when the activity supports it, since this
        // screen draws its own title area.
        if (getActivity() instanceof TitleChange) {
            ((TitleChange) getActivity()).hideTitle();
        }
        // The fragment is passed both as the view and as the fragment whose child fragment manager
        // owns the category pages.
        presenter = new DiscountHomePresenter(this, getActivity(),
                this);
        titleRv = view.findViewById(R.id.title_recycler_view);
        contentViewPager = (ViewPager) view.findViewById(R.id.discount_view_pager);
        contentViewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive, so swiping between nearby
        // categories does not rebuild them.
        contentViewPager.setOffscreenPageLimit(2);
        // Must run after titleRv and contentViewPager are assigned, because start() uses both of
        // them at once through the view callbacks.
        presenter.start();
        // Registering the fragment itself needs it to be a click listener. onClick below treats
        // both ids the same way and opens the search screen.
        view.findViewById(R.id.search_ll).setOnClickListener(this);
        view.findViewById(R.id.search_tv).setOnClickListener(this);
        initTheme();
    }

    @Override
    public void setTitleAdapter(DiscountTitleAdapter adapter,
                                LinearLayoutManager linearLayoutManager) {
        titleRv.setLayoutManager(linearLayoutManager);
        titleRv.setAdapter(adapter);
    }

    @Override
    public void onClick(android.view.View v) {
        if(v.getId() == R.id.search_ll || v.getId() == R.id.search_tv){
            startActivity(new Intent(getActivity(),DiscountSearchActivity.class));
        }
    }

    @Override
    public void setViewPagerAdapter(FragmentPagerAdapter adapter) {
        contentViewPager.setAdapter(adapter);
        // Starts on the first category each time an adapter is set.
        contentViewPager.setCurrentItem(0);
    }

    @Override
    public void setPagerCurrentItem(int position) {
        contentViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires after a swipe and after setPagerCurrentItem alike, so a title click and a swipe
        // both end with the matching title highlighted.
        presenter.setSelectTitlePosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initTheme(){
        // Sizes the strip to the status bar height so the title area starts below the system bar.
        // It then paints the strip and the title bar with the stored theme color. Color.parseColor
        // throws if the stored string is not a color it can parse.
        View base_status_ll = view.findViewById(R.id.base_status_ll);
        ViewGroup.LayoutParams layoutParams = base_status_ll.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        base_status_ll.setLayoutParams(layoutParams);
        int themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getActivity()));
        base_status_ll.setBackgroundColor(themeColor);
        view.findViewById(R.id.discount_home_title).setBackgroundColor(themeColor);
    }

    protected int getStatusBarHeight() {
        int result = 0;
        try {
            // Looks up the platform's own status_bar_height dimension by name; an id of 0 means it
            // was not found.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to 20dp when the lookup fails or yields 0. For example, at density 2.75 this
        // is ceil(20 × 2.75) = 55 px.
        if (result == 0) {
            result = (int) Math.ceil(20F * getResources().getDisplayMetrics().density);
        }

        return result;
    }
}
