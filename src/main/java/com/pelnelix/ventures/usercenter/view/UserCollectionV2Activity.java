/*
 * Hosts the collection list in a ViewPager whose pages come from the fragments list, which holds a
 * single UserCollectionFragment of type 0. initView must run before initFragment, since the
 * adapter is attached to the pager it finds.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCollectionV2Activity extends UCBaseActivity {

    private ViewPager vpCollection;
    private List<Fragment> fragments;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection_v2);

        initView();
        initFragment();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
    }

    private void initView() {
        vpCollection =(ViewPager) findViewById(R.id.collection_vp);
    }

    private void initFragment() {
        fragments = new ArrayList<>();

        fragments.add(UserCollectionFragment.newInstance(0));


        // With this behavior only the visible page reaches the resumed state; the others stop at
        // started.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        vpCollection.setAdapter(pagerAdapter);
        // Keeps every page in the list alive instead of recreating it when it is swiped away.
        vpCollection.setOffscreenPageLimit(fragments.size());
        vpCollection.setCurrentItem(0);
    }
}
