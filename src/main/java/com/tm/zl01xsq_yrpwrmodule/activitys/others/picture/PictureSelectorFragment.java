/*
 * Keeps a list of picked image paths, shows them in a horizontal strip, and lets the user add more
 * or preview them. A tap on the last visible cell opens the multi-picker for the slots left out of
 * nine, unless nine paths are already held. Any other tap opens PlusImageActivity with the whole
 * list and the tapped position. Picker results append paths and resize the strip. Preview results
 * replace the whole list in place, so the list getPhotos returns always reflects the current set.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.luck.picture.lib2.PictureSelector;
import com.luck.picture.lib2.entity.LocalMedia;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.adapter.GridViewAdapter;
import com.tm.zl01xsq_yrpwrmodule.adapter.PictureSelectorConfig;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseFragment;
import com.tm.zl01xsq_yrpwrmodule.views.HorizontalListView;
import com.tm.zl01xsq_yrpwrmodule.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorFragment extends BaseFragment {
    /**
     * This one list is passed to the adapter constructor, sent to the preview screen and returned
     * by getPhotos. It is only ever changed in place (add, clear, addAll), never reassigned.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private HorizontalListView horizontalListView;
    private NoScrollGridView gridView;
    private GridViewAdapter mGridViewAddImgAdapter;
    /**
     * The gap between strip cells: it is set on the list in initView and added once per gap in the
     * width calculation.
     */
    private static final int DIVIDE_WIDTH = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zl01xsq_yrpwr_fragment_picture_selector, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        horizontalListView = (HorizontalListView) v.findViewById(R.id.hlv);
        horizontalListView.setDividerWidth(DIVIDE_WIDTH);
        initGridView();
    }

    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(getActivity(), mPicList);
        horizontalListView.setAdapter(mGridViewAddImgAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last visible child acts as the add action. With 9 paths it previews like any
                // cell; otherwise the picker is asked for 9 minus the count, e.g. 4 held gives 5.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == 9) {
                        viewPluImg(position);
                    } else {
                        selectPic(9 - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
        // Sizing must follow setAdapter, because the width calculation reads the adapter back from
        // the list and returns early if there is none.
        setListViewHeightBasedOnChildren();
    }

    private void viewPluImg(int position) {
        Intent intent = new Intent(getActivity(), PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        // Request code 10 is matched in onActivityResult, where result code 11 carries the edited
        // list back under the same "img_list" key.
        startActivityForResult(intent,10);
    }

    private void selectPic(int picNum) {
        // Picker data is consumed only when it returns to onActivityResult with request code 188
        // and RESULT_OK.
        PictureSelectorConfig.initMultiConfig(PictureSelectorFragment.this, picNum);
    }

    private void refreshAdapter(List<LocalMedia> images) {
        for (LocalMedia media : images) {
            // The compressed path when there is one, else the original, so every pick is kept.
            mPicList.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended, then the strip width is recomputed so the new cells fit.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(images);
            setListViewHeightBasedOnChildren();
        }
        // the preview screen returns the remaining image list
        if (requestCode == 10&&resultCode==11){
            ArrayList<String> imgList = data.getStringArrayListExtra("img_list");
            // Clearing and refilling keeps the same list object, so anyone holding the result of
            // getPhotos sees the edited set.
            mPicList.clear();
            mPicList.addAll(imgList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }

    public  ArrayList<String> getPhotos(){
        // Returns the live field, not a copy, so later picks and preview edits change what the
        // caller holds.
        return mPicList;
    }

    /**
     * Sets the strip's width, not its height. Each cell is built fresh through getView and
     * measured with zero (unspecified) specs to get its natural width. The widths are summed and
     * one divider is added per gap, e.g. 3 cells of 100 give 300 + 2*20 = 340.
     */
    public void setListViewHeightBasedOnChildren() {
        ListAdapter adapter = horizontalListView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalLength = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, horizontalListView);
            // Cells need layout params before measure. WRAP_CONTENT width makes the measured width
            // follow the content.
            listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            listItem.measure(0, 0);
            totalLength += listItem.getMeasuredWidth();
        }

        ViewGroup.LayoutParams params = horizontalListView.getLayoutParams();
        totalLength += (adapter.getCount() - 1) * DIVIDE_WIDTH;
        params.width = totalLength;
        horizontalListView.setLayoutParams(params);
    }
}
