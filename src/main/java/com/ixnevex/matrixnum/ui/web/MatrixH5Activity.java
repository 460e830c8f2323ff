/*
 * Hosts a web page in MatrixH5Fragment under a title bar with back, share and star buttons.
 * onCreate reads the title, URL, description, thumbnail and info id from the launch extras,
 * finishes early when the extras or URL are missing, and adds the fragment. updateJsInfo sets
 * button visibility and the star icon, and it replaces the title, description and share image that
 * share uses later. A nonzero info id pairs Track.showDetail in onCreate with Track.disDetail in
 * onDestroy, both using one UUID.
 */
package com.ixnevex.matrixnum.ui.web;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import java.util.HashMap;

public class MatrixH5Activity extends TMActivity implements H5Callback {

    /**
     * Keys read from the launch intent's extras in onCreate; callers must use these exact strings.
     */
    private static final String TITLE = "TITLE";
    private static final String LOAD_URL = "LOAD_URL";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String THUMBNAIL = "THUMBNAIL";
    private static final String INFO_ID = "info_id";

    private MatrixH5Fragment h5Fragment;
    private String title;
    private String description;
    private String thumbnail;
    private String loadUrl;

    private ImageView imvShare;
    private ImageView imvStar;

    /**
     * Tints the star once it is set. Color.parseColor throws IllegalArgumentException if the
     * stored color string cannot be parsed.
     */
    private int themeColor;

    private int mInfoId;
    private String mUUID;
    /**
     * Image address taken from JSInfo.share_pic and used as the share thumbnail; the link itself
     * comes from the fragment.
     */
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_h5);
        UITools.initTitleBar(MatrixH5Activity.this, findViewById(R.id.title_container));
        TextView tvTitle = findViewById(R.id.dc_title_tv);

        imvStar = findViewById(R.id.star);

        ImageView imvBack = findViewById(R.id.iv_back);

        // The Activity is the listener for all three buttons, and onClick tells them apart by view
        // id.
        imvBack.setOnClickListener(this);
        imvShare = findViewById(R.id.share);
        imvShare.setOnClickListener(this);
        imvStar.setOnClickListener(this);

        UITools.setImageColor(imvBack);
        UITools.setImageColor(imvShare);
        UITools.setImageColor(imvStar);

        themeColor = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this));

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            title = extras.getString(TITLE);
            loadUrl = extras.getString(LOAD_URL);
            description = extras.getString(DESCRIPTION);
            thumbnail = extras.getString(THUMBNAIL);
            // A missing id defaults to 0, which turns tracking off.
            mInfoId = extras.getInt(INFO_ID, 0);
        } else {
            // Finishing and returning here means no fragment is added, so h5Fragment stays null.
            UITools.toastShowLong(MatrixH5Activity.this, "参数错误");
            finish();
            return;
        }

        if (TextUtils.isEmpty(loadUrl)) {
            UITools.toastShowLong(MatrixH5Activity.this, "H5地址不能为空");
            finish();
            return;
        }

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        Bundle mBundle = new Bundle();
        // The fragment reads the URL under "load_url", a key different from LOAD_URL.
        mBundle.putString("load_url", loadUrl);
        h5Fragment = MatrixH5Fragment.newInstance(mBundle);
        transaction.add(R.id.common_content_ll, h5Fragment, MatrixH5Fragment.class.getName());
        transaction.commit();

        // The UUID is kept so onDestroy can report the matching dismiss event.
        if (mInfoId != 0) {
            mUUID = TrackUtils.createUUID();
            Track.showDetail(mInfoId, mUUID);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.share) {
            share();
        } else if (id == R.id.star) {
            // h5Fragment is null when onCreate returned early.
            if (h5Fragment != null) {
                h5Fragment.handleStar();
            }
        }
    }

    @Override
    public void updateJsInfo(JSInfo jsInfo) {
        // With no info or an informationId of 0, the star is hidden and share is shown. The title,
        // description and shareUrl keep their earlier values.
        if (jsInfo == null || jsInfo.informationId == 0) {
            /**
             * 没有点赞关注可分享
             */
            imvStar.setVisibility(View.GONE);
            imvShare.setVisibility(View.VISIBLE);
            return;
        }

        if (jsInfo.isShowShare == 0) {
            imvShare.setVisibility(View.GONE);
        } else {
            imvShare.setVisibility(View.VISIBLE);
        }
        if (jsInfo.isShowStar == 0) {
            imvStar.setVisibility(View.GONE);
        } else {
            imvStar.setVisibility(View.VISIBLE);
        }

        // A nonzero starId means starred, shown with a yellow icon tinted themeColor.
        // clearColorFilter runs first so the old tint does not carry over to the new image.
        if (jsInfo.starId != 0) {
            imvStar.clearColorFilter();
            imvStar.setImageResource(R.mipmap.matrix_h5_star_yellow);
            imvStar.setColorFilter(themeColor);
        } else {
            imvStar.clearColorFilter();
            imvStar.setImageResource(R.mipmap.matrix_h5_star_white);
            UITools.setImageColor(imvStar);
        }

        // These overwrite the values from the intent, even with null; share falls back to the
        // title when the description is empty.
        title = jsInfo.title;
        description = jsInfo.description;
        shareUrl = jsInfo.share_pic;
    }

    @Override
    public void onBackPressed() {
        // Fragments get the first chance; the default back runs only when none consumes it.
        if (!FragmentBackHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the UUID created in onCreate so the dismiss event matches the show event.
        if (mInfoId != 0) {
            Track.disDetail(mInfoId, mUUID);
        }
        super.onDestroy();
    }

    /**
     * Sharing needs the fragment and its canReprint permission. The thumbnail is share_pic if set,
     * otherwise the first comma-separated entry of the intent thumbnail, otherwise null. Only
     * onComplete acts, telling the fragment; errors and cancels are ignored.
     */
    private void share() {
        if (h5Fragment != null && h5Fragment.canReprint()) {
            String text = TextUtils.isEmpty(this.description) ? title : this.description;
            String title = this.title;
            TMLinkShare linkShare = new TMLinkShare();

            linkShare.setDescription(text);
            linkShare.setTitle(title);
            linkShare.setUrl(h5Fragment.getShareLoadUrl());

            String thumb = null;
            if (!TextUtils.isEmpty(shareUrl)) {
                thumb = shareUrl;
            } else if (!TextUtils.isEmpty(thumbnail)) {
                // For example "a.jpg,b.jpg" gives "a.jpg", and a string with no comma gives itself
                // as the only element.
                String[] strs = thumbnail.split(",");
                if (strs.length >= 1) {
                    thumb = strs[0];
                }
            }
            linkShare.setThumb(thumb);

            TMShareUtil.getInstance(this).shareLink(linkShare, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    LogUtils.d("info", "===分享成功==");

                    if (h5Fragment != null) {
                        h5Fragment.handleShareCallback();
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        } else {
            // Shown when canReprint returns false or the fragment is missing.
            UITools.toastShowLong(MatrixH5Activity.this, "不允许分享");
        }
    }
}
