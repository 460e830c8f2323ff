/*
 * Confirms an accepted application. The home button and the back key both set RESULT_OK before
 * closing. The home button also posts the string "uploadMenu" on the default EventBus. The opening
 * screen finishes itself on any return from here.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import org.greenrobot.eventbus.EventBus;

public class MediaAssetSuccActivity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_asset_succ_activity);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.frame_head_asset_succ));
        ImageView iv_back = (ImageView) findViewById(R.id.image_media_back);
        TextView tv_title = (TextView) findViewById(R.id.image_media_title);
        UITools.setImageColor(iv_back);
        UITools.setTitleColor(tv_title);

        tv_title.setText("认证成功");

        // Sets the result before finishing so the caller receives it, then tells EventBus
        // subscribers to refresh.
        findViewById(R.id.btn_back_home).setOnClickListener((view) -> {
            setResult(RESULT_OK);
            EventBus.getDefault().post("uploadMenu");
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which closes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
