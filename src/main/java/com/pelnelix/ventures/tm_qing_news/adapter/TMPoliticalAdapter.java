/*
 * Pages one TMNewsLisMoreFragment per plate, passing the plate id and its template style as
 * arguments. Fragments are tagged by plateId, and every data change rebuilds all pages.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsLisMoreFragment;

import java.util.List;

public class TMPoliticalAdapter extends FragmentPagerAdapter {
    private List<Plates.Plate> mPlateList;

    public TMPoliticalAdapter(FragmentManager fm, List<Plates.Plate> list) {
        super(fm);
        mPlateList = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The style stays null when the plate has no templateConf, so the fragment receives a null
        // "plate_style".
        Plates.Plate plate = mPlateList.get(position);
        String style = null;
        if (plate.templateConf != null) {
            style = plate.templateConf.style;
        }

        TMNewsLisMoreFragment fragment = new TMNewsLisMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("plate_id", plate.plateId);
        bundle.putString("plate_style", style);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPlateList == null ? 0 : mPlateList.size();
    }

    @Override
    public long getItemId(int position) {
        // Tags cached fragments by plateId, so a plate keeps its fragment when the list is
        // reordered.
        return mPlateList != null ? mPlateList.get(position).plateId : position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every page to be recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
