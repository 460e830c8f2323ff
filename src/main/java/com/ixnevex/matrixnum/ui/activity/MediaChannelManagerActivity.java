/*
 * Hosts one channel-management fragment in R.id.fragmet_manager, chosen from the launching
 * intent's extras or, if neither extra is present, from ServerConfig.recommendSecend. Exactly one
 * branch commits the single transaction.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.ClassChannelManagerFragment;
import com.ixnevex.matrixnum.ui.MediaChannelManagerFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

/**
 * 媒体号频道管理功能
 */

public class MediaChannelManagerActivity extends TMActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_channel_manager);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }

        UITools.initTitleBar(this, findViewById(R.id.title_container));
        // 返回按钮
        ImageView imageBack = findViewById(R.id.iv_back);
        UITools.setImageColor(imageBack);
        imageBack.setOnClickListener(v -> {
            finish();
        });

        // One transaction is started here and committed inside whichever branch below applies.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The key's presence is checked, not its value. If both extras are sent,
        // "only_show_attented" wins. If its value is not a boolean, getBooleanExtra falls back to
        // false.
        if (getIntent().hasExtra("only_show_attented")) {
            // 仅显示关注的，通过前面页面传参判断
            boolean boolExtra = getIntent().getBooleanExtra("only_show_attented", false);
            transaction.replace(R.id.fragmet_manager, MediaChannelManagerFragment.newInstance(boolExtra)).commit();
        } else if (getIntent().hasExtra("show_all")) {
            // 通过前面页面传参判断是全部
            transaction.replace(R.id.fragmet_manager, new MediaChannelManagerFragment()).commit();
        } else {
            // 根据推荐配置选择频道管理页面
            if (ServerConfig.recommendSecend == 2) {
                transaction.replace(R.id.fragmet_manager, new ClassChannelManagerFragment()).commit();
            } else {
                transaction.replace(R.id.fragmet_manager, new MediaChannelManagerFragment()).commit();
            }
        }
    }
}
