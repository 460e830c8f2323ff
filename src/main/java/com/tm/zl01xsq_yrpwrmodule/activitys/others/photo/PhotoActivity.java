/*
 * Full-screen viewer for one image, whose URL comes from the "imgurl" extra and is loaded into a
 * zoomable PhotoView with an 800 ms cross-fade. The title bar's right icon becomes a download icon
 * that shows a loading dialog and saves that same URL through SaveImgUtil. Tapping the photo or
 * the left title icon closes the screen.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.photo;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.SaveImgUtil;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;

public class PhotoActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zl01xsq_yrpwr_photo_activity);

        // The right title icon is hidden unless it is shown here, and initView then loads the
        // download image into it.
        getIvTitleMore().setVisibility(View.VISIBLE);

        initView();
    }

    private void initView()
    {
        PhotoView pvPhoto = findViewById(R.id.pv_photo);

        GlideApp.with(this).load(R.drawable.zl01xsq_yrpwr_pic_photo_download_white).into(getIvTitleMore());

        getIvTitleLeft().setOnClickListener(this);
        getIvTitleMore().setOnClickListener(this);

        GlideApp.with(this).load(getIntent().getStringExtra("imgurl")).transition(DrawableTransitionOptions.withCrossFade(800)).into(pvPhoto);

        // A tap anywhere on the photo closes the viewer.
        pvPhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {finish();}
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_title_left) finish();
        else if (v.getId() == R.id.iv_title_more)
        {
            LoadingDialog.showLoading(this);

            // The URL is read again from the intent, so the saved image is the same one that was
            // displayed.
            SaveImgUtil.saveImgToGallery(this,getIntent().getStringExtra("imgurl"));
        }
    }
}
