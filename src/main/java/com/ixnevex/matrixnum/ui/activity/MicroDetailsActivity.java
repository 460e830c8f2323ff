/*
 * Shows a details screen for one "mic" entry with the fixed title "动态详情". It reads the long
 * "mic_id" extra and places a MicDetailsFragment for that id in R.id.framlayout. The back icon
 * closes the screen.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.MicDetailsFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class MicroDetailsActivity extends TMActivity {
    /**
     * Stays 0 when the launching intent has no "mic_id".
     */
    private long micId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_details);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }

        UITools.initTitleBar(MicroDetailsActivity.this, findViewById(R.id.mic_details_framelayout));

        TextView imageTitle = findViewById(R.id.image_media_title);// 标题
        ImageView imageBack = findViewById(R.id.image_media_back);// 返回
        imageTitle.setText("动态详情");
        UITools.setImageColor(imageBack);
        UITools.setTitleColor(imageTitle);
        imageBack.setOnClickListener(v -> {
            finish();
        });

        // 动态id
        micId = getIntent().getLongExtra("mic_id", 0);

        // 切换动态信息fragment
        MicDetailsFragment micDetailsFragment = MicDetailsFragment.newInstance(micId);
        // replace leaves a single details fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.framlayout, micDetailsFragment).commit();
    }
}
