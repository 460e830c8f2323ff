/*
 * Shows one OCR record passed as the Parcelable extra "ocr": its recognised text, and its source
 * picture loaded by Glide, under a title bar in the theme colour.
 */
package com.pelnelix.ventures.tm_ocr.view;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_ocr.R;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;
import com.pelnelix.ventures.tm_ocr.utils.ToolUtil;

/**
 * One OCR record (extra "ocr"): the picture and the recognised text, which can be selected.
 */
public class TMOCRDetailActivity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_ocr_detail_activity);
        ToolUtil.translucentStatusBar(this, true);
        // The title bar takes the stored theme colour each time the page opens.
        findViewById(R.id.title_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        TMMemoryEntity entity = getIntent().getParcelableExtra("ocr");
        // Without the extra, the page stays blank except for the title bar.
        if (entity != null) {
            ((TextView) findViewById(R.id.content_tv)).setText(entity.getContent());
            // imagePath holds the picked image's Uri text, which Glide loads as given.
            Glide.with(this).load(entity.getImagePath()).into((ImageView) findViewById(R.id.image_iv));
        }
    }
}
