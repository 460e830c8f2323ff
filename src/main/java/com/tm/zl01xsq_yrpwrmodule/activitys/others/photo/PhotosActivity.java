/*
 * Swipeable gallery of image URLs from the "imglist" extra, opened at the index in "imgnum" and
 * loaded into PhotoView pages with a cross-fade. A two-digit "current/total" counter is set by
 * hand at start-up and then updated in onPageSelected. The download icon saves the URL of the page
 * on screen, and tapping a page or the left title icon closes the screen.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.photo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.SaveImgUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    private ViewPager vpPhotos;
    private TextView tvPhotosLeft;

    /**
     * Image URLs for the pages, swapped for an empty list in initView when the extra is missing so
     * that onClick and getCount never see null.
     */
    private List<String> list;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zl01xsq_yrpwr_photos_activity);

        getIvTitleMore().setVisibility(View.VISIBLE);
        initView();
    }

    private void initView()
    {
        vpPhotos = findViewById(R.id.vp_photos);
        tvPhotosLeft = findViewById(R.id.tv_photos_left);
        TextView tvPhotosRight = findViewById(R.id.tv_photos_right);

        GlideApp.with(this).load(R.drawable.zl01xsq_yrpwr_pic_photo_download_white).into(getIvTitleMore());

        list = getIntent().getStringArrayListExtra("imglist");

        // The adapter is set only when there are images. With no adapter the current item stays 0,
        // so an empty gallery reads "01/00".
        if (list!=null&&list.size()>0)
        {
            vpPhotos.setAdapter(new MyAdapter());
            // ViewPager clamps an out-of-range start index to the pages that exist. Because the
            // page listener is only added further down, this jump does not reach onPageSelected,
            // so the counter is set by hand below.
            vpPhotos.setCurrentItem(getIntent().getIntExtra("imgnum",0));
        }

        // Positions 0 to 8 get a leading zero ("01" to "09"), and position 9 onward prints
        // plainly, so position 3 shows "04" and position 11 shows "12".
        if (vpPhotos.getCurrentItem()<9) tvPhotosLeft.setText("0"+(vpPhotos.getCurrentItem()+1));
        else tvPhotosLeft.setText((vpPhotos.getCurrentItem()+1)+"");

        // A missing "imglist" extra is treated as an empty list.
        if (list==null) list = new ArrayList<>();
        // The total is padded the same way: 7 images gives "/07" and 12 gives "/12".
        if (list.size()<10) tvPhotosRight.setText("/0"+list.size());
        else tvPhotosRight.setText("/"+list.size());

        vpPhotos.addOnPageChangeListener(this);
        getIvTitleLeft().setOnClickListener(this);
        getIvTitleMore().setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_title_left) finish();
        else if (v.getId() == R.id.iv_title_more && !list.isEmpty()) SaveImgUtil.saveImgToGallery(this,list.get(vpPhotos.getCurrentItem()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position)
    {
        // Same padding rule as at start-up, so the counter stays two digits up to position 98.
        if (position<9) tvPhotosLeft.setText("0"+(position+1));
        else tvPhotosLeft.setText((position+1)+"");
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Each page is a new view inflated from the single-photo layout and is removed again in
     * destroyItem. The view itself is the key object that isViewFromObject compares.
     */
    private class MyAdapter extends PagerAdapter
    {
        @Override
        public int getCount() {return list.size();}

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {return view == object;}

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            View view = View.inflate(PhotosActivity.this,R.layout.zl01xsq_yrpwr_photo_activity,null);
            PhotoView photoView = view.findViewById(R.id.pv_photo);

            GlideApp.with(PhotosActivity.this).load(list.get(position)).transition(DrawableTransitionOptions.withCrossFade(800)).into(photoView);

            // The close-on-tap listener is set on the page's root view and not on the PhotoView.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {finish();}
            });

            container.addView(view,0);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {container.removeView((View) object);}
    }
}
