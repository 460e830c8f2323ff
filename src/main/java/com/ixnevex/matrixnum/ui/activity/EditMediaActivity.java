/*
 * Hosts one of three content editors, chosen by the "class_type" extra and given the "content_id"
 * extra, and routes the header's post button to the editor that is showing. onCreate styles the
 * header, then commits a single fragment transaction into R.id.fragment_media, and postMedia calls
 * the matching fragment's send method.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.AtlasFragment;
import com.ixnevex.matrixnum.ui.MediaArticleFragment;
import com.ixnevex.matrixnum.ui.MediaVideoFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class EditMediaActivity extends TMActivity {
    /**
     * Values a caller passes as "class_type" to pick the article, video or atlas editor.
     */
    public static final String ARTICLE_TYPE = "manus_article_type";
    public static final String VIDEO_TYPE = "manus_video_type";
    public static final String ATLAS_TYPE = "manus_Atlas_type";
    private FragmentManager mManager;
    private FragmentTransaction mTransation;
    private MediaArticleFragment articleFragment;
    private MediaVideoFragment videoFragment;
    private AtlasFragment atlasFragment;

    private String classType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_post_media);
        if (this instanceof TitleChange) ((TitleChange) this).hideTitle();
        UITools.initTitleBar(this, findViewById(R.id.frame_head_media));
        ImageView imageBack = findViewById(R.id.image_back);
        TextView tvCancel = findViewById(R.id.tv_cancle);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvPost = findViewById(R.id.tv_post);
        UITools.setImageColor(imageBack);
        UITools.setTitleColor(tvTitle);
        UITools.setTitleColor(tvPost);
        UITools.setTitleColor(tvCancel);
        tvCancel.setOnClickListener(v -> EditMediaActivity.this.finish());
        tvPost.setOnClickListener(v -> postMedia());
        mManager = getSupportFragmentManager();
        // One transaction is begun here and committed in whichever branch matches.
        mTransation = mManager.beginTransaction();
        // classType must be present; a value matching none of the three constants leaves the
        // fragment container empty.
        classType = getIntent().getStringExtra("class_type");
        // Defaults to 0 when the caller passes no content id.
        int contentId = getIntent().getIntExtra("content_id", 0);

        if (classType.equals(ARTICLE_TYPE)) {

            articleFragment = MediaArticleFragment.newInstance(contentId);
            mTransation.replace(R.id.fragment_media, articleFragment).commit();

        } else if (classType.equals(VIDEO_TYPE)) {
            // The video editor gets its own title and no post button, so postMedia is never
            // reached for it.
            tvTitle.setText("编辑信息");
            tvPost.setVisibility(View.GONE);
            videoFragment = MediaVideoFragment.newInstance(contentId);
            mTransation.replace(R.id.fragment_media, videoFragment).commit();

        } else if (classType.equals(ATLAS_TYPE)) {
            tvTitle.setText("发布图集");
            atlasFragment = AtlasFragment.newInstance(contentId);
            mTransation.replace(R.id.fragment_media, atlasFragment).commit();
        }
    }

    /**
     * Forwards the post tap to the article or atlas fragment; for any other type it does nothing.
     */
    private void postMedia() {
        if (classType.equals(ARTICLE_TYPE)) {

            articleFragment.sendMediaMsg();
        } else if (classType.equals(ATLAS_TYPE)) {
            atlasFragment.pushAtlas();
        }
    }


}
