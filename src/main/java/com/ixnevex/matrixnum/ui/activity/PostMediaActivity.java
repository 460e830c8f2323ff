/*
 * Hosts one of several publishing screens in a single container, chosen by the "class_type" intent
 * extra, and sets up the shared head bar around it. onCreate picks the fragment and adjusts the
 * title text and the visibility of the post button for that type. The post button calls postMedia,
 * which forwards to the submit method of whichever fragment onCreate created. The video and live
 * types hide the post button and have no branch in postMedia. progressBarShow exposes one progress
 * dialog that callers can show or hide.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.AddLiveFragment;
import com.ixnevex.matrixnum.ui.AtlasFragment;
import com.ixnevex.matrixnum.ui.MediaArticleFragment;
import com.ixnevex.matrixnum.ui.MediaVideoFragment;
import com.ixnevex.matrixnum.ui.QAPushFragment;
import com.ixnevex.matrixnum.ui.QaPolitcFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class PostMediaActivity extends TMActivity {
    private String classType;
    private MediaArticleFragment articleFragment;
    public final static String ARTICLE_TYPE = "article_type";
    public final static String VIDEO_TYPE = "video_type";
    public final static String QA_TYPE = "QA_type";
    public final static String LIVE_TYPE = "live_type";
    public final static String ATLAS_TYPE = "Atlas_type";
    public final static String QA_POLITIC = "qa_politic";
    private FragmentManager mManager;
    private FragmentTransaction mTransation;
    private MediaVideoFragment videoFragment;
    private QAPushFragment qaPushFragment;
    private AddLiveFragment addLiveFragment;
    private MDProgressDialog mdProgressDialog;
    private AtlasFragment atlasFragment;
    private QaPolitcFragment qaPolitcFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_post_media);
        // The check passes only if this class or a subclass implements TitleChange; hideTitle then
        // runs before the layout's own head bar is set up.
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.frame_head_media));
        ImageView imageBack = findViewById(R.id.image_back);
        TextView tvCancel = findViewById(R.id.tv_cancle);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvPost = findViewById(R.id.tv_post);

        UITools.setImageColor(imageBack);
        UITools.setTitleColor(tvTitle);
        UITools.setTitleColor(tvPost);
        UITools.setTitleColor(tvCancel);

        tvCancel.setOnClickListener(v -> finish());
        tvPost.setOnClickListener(v -> postMedia());
        mdProgressDialog = new MDProgressDialog(this);
        mManager = getSupportFragmentManager();
        // One transaction is begun here and each branch commits it once; if classType matches none
        // of the six constants, nothing is committed and the container stays empty.
        mTransation = mManager.beginTransaction();
        // The extra must be present, because equals is called on it directly below.
        classType = getIntent().getStringExtra("class_type");
        if(classType.equals(ARTICLE_TYPE)){
            articleFragment = new MediaArticleFragment();
            mTransation.replace(R.id.fragment_media,articleFragment).commit();
        }else if(classType.equals(VIDEO_TYPE)){
            tvTitle.setText("编辑信息");
            // The post button is hidden for video, so postMedia is never reached for this type.
            tvPost.setVisibility(View.GONE);
            videoFragment = MediaVideoFragment.newInstance(getIntent().getStringExtra("extra_result_video_uri"));
            mTransation.replace(R.id.fragment_media, videoFragment).commit();
        } else if (classType.equals(QA_TYPE)) {
            tvTitle.setVisibility(View.GONE);
            // Missing extras fall back to a matrix id of 0 and ban_change_matrix false.
            qaPushFragment = QAPushFragment.newInstance(getIntent().getIntExtra("matrix_id",0),
                    getIntent().getStringExtra("matrix_name"), getIntent().getBooleanExtra("ban_change_matrix",false));
            mTransation.replace(R.id.fragment_media, qaPushFragment).commit();
        }else if(classType.equals(LIVE_TYPE)){
            // The streaming SDK is initialised with the application context only on the live path,
            // before the live fragment is created.
            StreamingEnv.init(getApplicationContext());
            tvTitle.setText("发起直播");
            tvPost.setVisibility(View.GONE);
            addLiveFragment = AddLiveFragment.newInstance(getIntent().getIntExtra("matrix_id",0));
            mTransation.replace(R.id.fragment_media, addLiveFragment).commit();
        } else if (classType.equals(ATLAS_TYPE)) {
            tvTitle.setText("发布图集");
            atlasFragment = AtlasFragment.newInstance();
            mTransation.replace(R.id.fragment_media, atlasFragment).commit();
        } else if (classType.equals(QA_POLITIC)){
            tvTitle.setText("发布问政");
            qaPolitcFragment = QaPolitcFragment.newInstance(getIntent().getIntExtra("mayor",0));
            mTransation.replace(R.id.fragment_media, qaPolitcFragment).commit();
        }

    }


    /**
     * Each branch uses the fragment field that onCreate set for the same classType, so the two
     * if-chains must stay in step when a type is added.
     */
    private void postMedia() {
        if (classType.equals(ARTICLE_TYPE)) {
            articleFragment.sendMediaMsg();
        } else if (classType.equals(QA_TYPE)) {
            qaPushFragment.pushQuestion();
        } else if(classType.equals(ATLAS_TYPE)){
            atlasFragment.pushAtlas();
        }else if (classType.equals(QA_POLITIC)){
            qaPolitcFragment.pushQuestion();
        }
    }
    public void progressBarShow(boolean visibility){
        // The dialog is recreated if it is null, so callers need not know whether onCreate has
        // run.
        if (mdProgressDialog == null){
            mdProgressDialog = new MDProgressDialog(this);
        }
        if (visibility){
            mdProgressDialog.show();
        }else {
            mdProgressDialog.dismiss();
        }

    }
}
