/*
 * Builds ViewPager pages from RoomTab entries, each giving a Fragment class name and an optional
 * argument Bundle. Because getItemPosition returns POSITION_NONE, the pager treats every page as
 * changed on each data-set notification.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelbelio.news.mobile.live_xm.pojo.RoomTab;

import java.util.List;

public class LiveRoomTabAdapter extends FragmentPagerAdapter {

    private List<RoomTab> _roomTabs;
    private Context _ctx;
    public LiveRoomTabAdapter(Context ctx,FragmentManager fm, List<RoomTab> list) {
        super(fm);
        this._roomTabs = list;
        this._ctx=ctx;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            RoomTab tab = _roomTabs.get(position);
            // Creates the fragment reflectively from its class name; any failure prints the trace
            // and returns null instead of a page.
            fragment = Fragment.instantiate(_ctx, tab.fragmentName);
            if(tab.argument!=null) {
                fragment.setArguments(tab.argument);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero pages.
        return _roomTabs == null ? 0 : _roomTabs.size();
    }

    @Override
    public long getItemId(int position) {
        // The default id is the position, and FragmentPagerAdapter tags fragments by it, so an
        // existing fragment at a position is reattached rather than rebuilt by getItem.
        return super.getItemId(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
