/*
 * Turns a list of wrapped photo entries into pager pages: an entry holding a photo item becomes a
 * photo fragment for its image path, and any other entry becomes an about fragment built from its
 * abouts. A null list gives zero pages, and getItemData returns null for it.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnelix.ventures.tm_qing_news.pojo.PhotoItemWarp;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosAboutFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosFragment;

import java.util.List;

public class PhotosPagerAdapter extends FragmentPagerAdapter {

    private List<PhotoItemWarp> datas;

    public PhotosPagerAdapter(@NonNull FragmentManager fm, List<PhotoItemWarp> photoItems) {
        super(fm);
        this.datas = photoItems;
    }

    public PhotoItemWarp getItemData(int position) {
        if (datas == null) {
            return null;
        }
        return datas.get(position);
    }

    /**
     * The framework asks for a fragment only for pages it has not created yet, so later edits to
     * the list do not replace pages already built.
     */
    @Override
    public Fragment getItem(int position) {
        PhotoItemWarp photoItem = datas.get(position);
        if (photoItem.photoItem != null) {
            return TMNewsPhotosFragment.newInstance(photoItem.photoItem.imgPath);
        } else {
            return TMNewsPhotosAboutFragment.newInstance(photoItem.abouts);
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }
}
