/*
 * Full-screen preview of one picture, whose address comes from the "imgurl" extra and is loaded
 * into a zoomable PhotoView. The right title text becomes a delete action that posts a
 * DetailedPhotoBus on the default EventBus. Every click this activity listens to ends by closing
 * the screen.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import android.os.Bundle;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.bus.DetailedPhotoBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the picture picked for a comment ("imgurl"); the title bar's delete mark drops it from the
 * comment.
 */
public class DetailedPhotoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_photo_activity);
        setMyTitle("预览");
        PhotoView pvPhoto = findViewById(R.id.pv_photo);
        // A missing "imgurl" extra passes null to Glide here, rather than failing before the view
        // is set up.
        GlideApp.with(this).load(getIntent().getStringExtra("imgurl")).into(pvPhoto);
        getTvTitleRight().setText("删除");
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setOnClickListener(this);
        getIvTitleLeft().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            // The event carries no picture data; any subscriber on the default bus learns only
            // that delete was tapped.
            EventBus.getDefault().post(new DetailedPhotoBus(""));
        }
        // Both the back arrow and delete reach this line, so each tap closes the preview.
        finish();
    }
}
