/*
 * Swipeable preview of the picture addresses in the "img_list" extra, opened at the "position"
 * extra. The right title text deletes the page on screen, and the title shows the current page
 * over the total. Leaving by back, by the back arrow, or by deleting the last picture always
 * returns the remaining list under result code 11.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;

import java.util.ArrayList;

/**
 * Preview of the picked pictures ("img_list", opened at "position"); 删除 drops the one shown. On
 * leaving, the remaining list goes back with result code 11.
 */
public class PlusImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The extra's own list object; deletions are made to it and it is sent back whole in
     * onBackPressed.
     */
    private ArrayList<String> imgList;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_photos_activity);
        imgList = getIntent().getStringArrayListExtra("img_list");
        viewPager = findViewById(R.id.vp_photos);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes the pager drop and rebuild every page after
                // notifyDataSetChanged, so a deleted picture's page does not stay on screen.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(PlusImageActivity.this);
                // Each page is a new PhotoView, so pinch zoom works per page and is lost when the
                // page is destroyed.
                GlideApp.with(PlusImageActivity.this).load(imgList.get(position)).into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // Out-of-range positions are clamped by ViewPager, so a bad extra opens the nearest end
        // instead of failing.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Called by hand because onPageSelected does not fire when the opening position is 0.
        showIndex();
        getTvTitleRight().setText("删除");
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setOnClickListener(this);
        getIvTitleLeft().setOnClickListener(this);
    }

    private void showIndex() {
        // Positions are zero-based, so the second of five pictures shows as 2/5.
        setMyTitle((viewPager.getCurrentItem() + 1) + "/" + imgList.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // Removing the current item shifts the later pictures down by one; after
            // notifyDataSetChanged the pager shows the picture that followed, or the previous one
            // if the last was removed.
            imgList.remove(viewPager.getCurrentItem());
            viewPager.getAdapter().notifyDataSetChanged();
            // While pictures remain, the screen stays open with an updated count; once the list is
            // empty, control falls through and the screen closes.
            if (!imgList.isEmpty()) {
                showIndex();
                return;
            }
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Code 11 rather than RESULT_OK is what the caller must check, and the list is returned
        // even when nothing was deleted.
        setResult(11, new Intent().putStringArrayListExtra("img_list", imgList));
        finish();
    }
}
