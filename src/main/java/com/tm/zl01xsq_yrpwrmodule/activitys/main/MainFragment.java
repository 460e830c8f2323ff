/*
 * Shows a three-page tabbed screen (TopicFragment, ChoiceFragment, CircleFragment) in a ViewPager
 * and colors its header and tab strip from stored configuration. It also keeps static state that
 * other screens read directly: the current user and the "title" argument. When the view is
 * created, it registers for login changes, sets RetrofitUtil's base URL and context, and loads the
 * user. A login or logout re-reads the user and posts a LoginChangeBus event on the default
 * EventBus so that subscribers can reload. The listener registered in onCreateView is removed in
 * onDestroyView.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.choice.home.ChoiceFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.circle.home.CircleFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicFragment;
import com.tm.zl01xsq_yrpwrmodule.bus.LoginChangeBus;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.ScreenUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends TMFragment implements TMLoginManager.OnLoginListener {
    /**
     * Static so other screens can read the signed-in user without a reference to this fragment;
     * CommentActivity compares its member id with a comment's author. It is re-read from shared
     * preferences on view creation, login and logout.
     */
    public static TMUser tmUser;
    /**
     * Precondition: the fragment must be created with an arguments Bundle, because getArguments()
     * is dereferenced here without a check.
     */
    public static String name;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zl01xsq_yrpwr_main_fragment, container, false);
        if (getActivity() instanceof TitleChange) {
            ((TitleChange) getActivity()).hideTitle();
        }
        // Any host whose class name does not contain "BottomNavigationActivity" is treated as a
        // standalone screen. The fragment then shows its own back button, which finishes the host,
        // and hides the host's title_container if the host has one.
        if(!this.getActivity().getClass().getName().contains("BottomNavigationActivity")) {
            TextView tvBack = view.findViewById(R.id.tvBack);
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // The null check lets hosts whose layouts lack title_container skip the hiding step.
            if(getActivity().findViewById(R.id.title_container)!=null){
                getActivity().findViewById(R.id.title_container).setVisibility(View.GONE);
            }


        }
        // Between this call and onDestroyView, onLogin and onLogout are invoked on this fragment.
        TMLoginManager.registerLoginChangeListener(this);
        // Set before the pages load, because RetrofitUtil.URL is the prefix other screens put
        // before relative image paths; CommentActivity does this for avatars.
        RetrofitUtil.URL = TMSharedPUtil.getTMBaseConfig(getActivity()).getDomain();
        tmUser = TMSharedPUtil.getTMUser(getActivity());

        initView(view);
        RetrofitUtil.mContext = getActivity();
        name = getArguments().getString("title");
        return view;
    }

    private void initView(View view) {
        LinearLayout llMain = view.findViewById(R.id.ll_main);
        View viewMain = view.findViewById(R.id.view_main);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewMain.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(getActivity());
        viewMain.setLayoutParams(layoutParams);
        SlidingTabLayout mainTab = view.findViewById(R.id.st_main);
        ViewPager viewPager = view.findViewById(R.id.vp_main);
        // With three pages, a limit of 2 keeps every page alive once built: from page 0, pages 1
        // and 2 both fall inside the limit.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // Titles map to adapter positions: 0 is TopicFragment, 1 is ChoiceFragment and 2 is
        // CircleFragment. The array length must match getCount().
        mainTab.setViewPager(viewPager, new String[]{"话题", "精选", "朋友圈"});
        //获取TabBarColor
        Bitmap tabBarColor = TMSharedPUtil.getTMTitleBarColor(getActivity());
        // A stored title-bar bitmap takes priority over the theme color for the header. All tab
        // colors come from the stored title text color. The unselected color adds alpha "99" in
        // front of that color, so "#FFFFFF" becomes "#99FFFFFF", about 60% opaque; this expects a
        // six-digit value.
        if (tabBarColor != null) {
            llMain.setBackground(new BitmapDrawable(getResources(), tabBarColor));
        } else {
            //获取TMThemeColor
            llMain.setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(getActivity())));
        }
        //设置Tab指示器颜色
        mainTab.setIndicatorColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(getActivity())));
        //设置Tab选择颜色
        mainTab.setTextSelectColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(getActivity())));
        //设置Tab未选中颜色
        mainTab.setTextUnselectColor(Color.parseColor("#99" + TMSharedPUtil.getTMTitleTextColor(getActivity()).replace("#", "")));
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops login callbacks from reaching a fragment whose view is
        // gone.
        TMLoginManager.unregisterLoginChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onLogin() {
        // The same steps run on logout: re-read the user, then tell EventBus subscribers to
        // LoginChangeBus that login state changed.
        tmUser = TMSharedPUtil.getTMUser(getActivity());
        EventBus.getDefault().post(new LoginChangeBus());
    }

    @Override
    public void onLogout() {
        tmUser = TMSharedPUtil.getTMUser(getActivity());
        EventBus.getDefault().post(new LoginChangeBus());
    }

    /**
     * Creates its three child pages once, in the constructor, and getItem returns those same
     * instances. Because it is built on the child fragment manager, the pages belong to this
     * fragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list = new ArrayList<>();

        MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
            list.add(new TopicFragment());
            list.add(new ChoiceFragment());
            list.add(new CircleFragment());
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }
}
