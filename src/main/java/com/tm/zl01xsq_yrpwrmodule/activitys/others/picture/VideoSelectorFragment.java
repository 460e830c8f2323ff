/*
 * Keeps a list of picked video paths in a horizontal strip and lets the user pick or preview them.
 * A tap on the last visible cell opens the single-selection picker unless exactly one path is
 * held. In that case, as with any other tap, it opens PlusImageActivity2 with the list and
 * position. Picker results append paths and resize the strip, and preview results replace the list
 * in place. getVideo returns this same list, so callers read the current selection.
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
import com.tm.zl01xsq_yrpwrmodule.adapter.GridViewAdapter2;
import com.tm.zl01xsq_yrpwrmodule.adapter.VideoSelectorConfig;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseFragment;
import com.tm.zl01xsq_yrpwrmodule.views.HorizontalListView;
import com.tm.zl01xsq_yrpwrmodule.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectorFragment extends BaseFragment {
    /**
     * Holds video paths. The field goes to the adapter constructor and the preview screen and is
     * returned by getVideo. It is only changed in place, never reassigned.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private HorizontalListView horizontalListView;
    private NoScrollGridView gridView;
    private GridViewAdapter2 mGridViewAddImgAdapter;
    /**
     * Used here only in the width sum; initView does not call setDividerWidth.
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
        initGridView();
    }

    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter2(getActivity(), mPicList);
        horizontalListView.setAdapter(mGridViewAddImgAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // E.g. with 0 paths the last cell opens the picker, with 1 it opens the preview,
                // and any other cell always previews.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == 1) {
                        viewPluImg(position);
                    } else {
                        selectPic();
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
        // Runs after setAdapter, because the width calculation returns early when the list has no
        // adapter.
        setListViewHeightBasedOnChildren();
    }

    private void viewPluImg(int position) {
        Intent intent = new Intent(getActivity(), PlusImageActivity2.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        // Request 10 is matched in onActivityResult together with result code 11, which carries
        // the edited "img_list" back.
        startActivityForResult(intent, 10);
    }

    private void selectPic() {
        // No count is passed, unlike the image picker. The result is read back only under request
        // code 188 with RESULT_OK.
        VideoSelectorConfig.initSingleConfig(VideoSelectorFragment.this);

    }

    private void refreshAdapter(List<LocalMedia> images) {
        for (LocalMedia media : images) {
            // The compressed output is taken when the picker made one, otherwise the source path.
            // The adapter is refreshed after each path is added.
            if (media.isCompressed()) {
                String path = media.getCompressPath();
                mPicList.add(path);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            } else {
                String path = media.getPath();
                mPicList.add(path);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New paths are appended rather than replacing the list, then the strip is resized to the
        // new cell count.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(images);
            setListViewHeightBasedOnChildren();
        }
        // the preview screen returns the remaining video list
        if (requestCode == 10 && resultCode == 11) {
            ArrayList<String> imgList = data.getStringArrayListExtra("img_list");
            // Clearing and refilling keeps the list object that getVideo hands out.
            mPicList.clear();
            mPicList.addAll(imgList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<String> getVideo() {
        // Returns the live field, not a copy.
        return mPicList;
    }

    /**
     * Sets the strip's width: each cell's natural width, measured with zero (unspecified) specs,
     * plus 20 per gap, e.g. 1 cell of 120 gives 120 + 0*20 = 120.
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
            // Cells need layout params before measure, and WRAP_CONTENT width lets the measured
            // width follow the content.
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
