package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.event.TrimVideoEvent;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirms a recorded or picked video before posting (the video is used whole: there is no trimming
 * tool here). A video picked to replace one ("type" = "modify") goes back to the open post; any
 * other opens a new post.
 */
public class VideoTrimActivity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_video_trim);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        // Treated as a file path, because it is checked with File.exists below.
        String path = getIntent().getStringExtra("extra_result_video_uri");
        // A missing or deleted file closes the screen at once, so the buttons below never see a
        // bad path.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            UITools.toastShowLong(this, "视频路径不存在");
            finish();
            return;
        }
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.image_video));
        ((TextView) findViewById(R.id.tv_video_path)).setText(new File(path).getName());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The type extra is read at tap time; any value other than "modify", including none,
            // starts a new post.
            if ("modify".equals(getIntent().getStringExtra("type"))) {
                EventBus.getDefault().post(new TrimVideoEvent(path));
            } else {
                PushShortActivity.pushNewVideo(this, path);
            }
            // Both branches close this screen.
            finish();
        });
    }
}
