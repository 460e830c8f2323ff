/*
 * Hosts a web page fragment under a title bar with back, star and share buttons. The static
 * starters put title, URL, description, thumbnail and id into intent extras, and onCreate reads
 * them (or a JSON "paramStr"/"multi_window_arguments" string instead). It then attaches a fragment
 * tagged with the H5Fragment class name, or reuses one already there. The fragment reports back
 * through updateJsInfo, which sets button visibility and replaces title, description and share
 * picture. While the id is nonzero, onCreate, onResume, reportTrack and onDestroy report exposure
 * and stay data, and a completed share is mapped to channel numbers and reported.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.QQ;
import cn.sharesdk.framework.QZone;
import cn.sharesdk.framework.ShortMessage;
import cn.sharesdk.framework.WeChat;
import cn.sharesdk.framework.WechatMoments;
import cn.sharesdk.framework.Weibo;

import com.bumptech.glide.Glide;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;

import java.util.HashMap;

public class H5Activity extends TMActivity implements H5Callback {
    /**
     * Bundle keys shared by the three starters and onCreate; the fragment arguments built in
     * onCreate use separate literal keys, some of which match these values.
     */
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String EXTERNAL = "EXTERNAL";
    private static final String EXTERNAL_CAN_SHARE = "EXTERNAL_CAN_SHARE";
    private static final String IS_RECOMMEND = "is_recommend";
    private static final String TITLE = "TITLE";
    private static final String LOAD_URL = "LOAD_URL";
    private static final String THUMBNAIL = "THUMBNAIL";
    private static final String INFO_ID = "info_id";

    private ImageView imvShare;
    private ImageView imvStar;
    private String loadUrl;
    private String title;
    private String description;
    /**
     * Zero means no information id; every Track and GSEventManager call in this class is skipped
     * while it is zero.
     */
    private int mInfoId;
    private BaseH5Fragment h5Fragment;

    // 是否是圈外链接
    private boolean isExternal;
    /**
     * Only startExternalH5 sets this, and share() reads it only when isExternal is true.
     */
    private boolean isExternalShared;

    /**
     * Holds the share_pic value from updateJsInfo and is the second choice for the share
     * thumbnail.
     */
    private String shareUrl;
    // 标题文字颜色
    private int themeColor;
    /**
     * May hold several comma-separated entries; share() uses only the first.
     */
    private String thumbnail;

    /**
     * 详情页追踪UUID
     */
    private String mUUID;

    /**
     * 进入详情页的时间
     */
    private long mComeInTime = 0;

    /**
     * Sets neither the external nor the recommend flag, so onCreate does not force the share
     * button visible.
     */
    public static void startH5(Context context, String title, String loadUrl, String description, String thumbnail, int infoId) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LOAD_URL, loadUrl);
        bundle.putString(DESCRIPTION, description);
        bundle.putString(THUMBNAIL, thumbnail);
        bundle.putInt(INFO_ID, infoId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The canShare flag alone decides whether share() lets this external page be shared.
     */
    public static void startExternalH5(Context context, String title, String loadUrl, String description, String thumbnail, int infoId, boolean canShare) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LOAD_URL, loadUrl);
        bundle.putString(DESCRIPTION, description);
        bundle.putString(THUMBNAIL, thumbnail);
        bundle.putBoolean(EXTERNAL, true);
        bundle.putInt(INFO_ID, infoId);
        bundle.putBoolean(EXTERNAL_CAN_SHARE, canShare);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The recommend flag makes onCreate show the share button and is passed on to the fragment.
     */
    public static void startRecommendH5(Context context, String title, String loadUrl, String description, String thumbnail, int infoId) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LOAD_URL, loadUrl);
        bundle.putString(DESCRIPTION, description);
        bundle.putString(THUMBNAIL, thumbnail);
        bundle.putInt(INFO_ID, infoId);
        bundle.putBoolean(IS_RECOMMEND, true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_h5);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));

        imvStar = findViewById(R.id.star);
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView back = findViewById(R.id.back);
        ImageView imvLogo = findViewById(R.id.image_title_logo);

        back.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        imvShare = findViewById(R.id.share);
        imvShare.setOnClickListener(this);
        imvStar.setOnClickListener(this);

        CommonUtils.setTitleColor(back);
        CommonUtils.setImageColor(ivBack);
        CommonUtils.setImageColor(imvShare);
        CommonUtils.setImageColor(imvStar);

        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        if (config != null && config.detailShowLogo) {
            Glide.with(this)
                    .load(config.siteHomeLogo)
                    .into(imvLogo);
            imvLogo.setVisibility(View.VISIBLE);
        } else {
            imvLogo.setVisibility(View.GONE);
        }

        boolean isRecommend = false;

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the color
        // later tints the starred icon.
        themeColor = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this));

        // A JSON argument takes precedence over the bundle, and only the URL and external flag are
        // read from it, so title, description and thumbnail stay null and the id stays 0.
        String mStr = getIntent().getStringExtra("paramStr");
        if (TextUtils.isEmpty(mStr)) {
            mStr = getIntent().getStringExtra("multi_window_arguments");
        }

        // 通过json参数打开
        if (!TextUtils.isEmpty(mStr)) {
            Star star = JsonUtils.fromJson(mStr, Star.class);
            // Unparsable JSON or an empty h5url ends the screen before any fragment is created.
            if (star == null || TextUtils.isEmpty(star.h5url)) {
                ToastUtils.showToast(this, "参数错误");
                finish();
                return;
            } else {
                String url = star.h5url;
                loadUrl = url;
                // Only the value 1 marks the link as external.
                isExternal = star.extUrl == 1;
            }

        } else {
            Bundle bundle = getIntent().getExtras();
            // Having no extras at all is treated the same as bad parameters.
            if (bundle == null) {
                ToastUtils.showToast(this, "参数错误");
                finish();
                return;
            }

            title = bundle.getString(TITLE);
            loadUrl = bundle.getString(LOAD_URL);
            description = bundle.getString(DESCRIPTION);
            thumbnail = bundle.getString(THUMBNAIL);
            isExternal = bundle.getBoolean(EXTERNAL, false);
            isRecommend = bundle.getBoolean(IS_RECOMMEND, false);
            isExternalShared = bundle.getBoolean(EXTERNAL_CAN_SHARE, false);
            // The share button is shown up front only for external or recommend pages;
            // updateJsInfo may change this later.
            if (isExternal || isRecommend) {
                imvShare.setVisibility(View.VISIBLE);
            }
            mInfoId = bundle.getInt(INFO_ID, 0);
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("load_url", loadUrl);
        args.putBoolean("EXTERNAL", isExternal);
        args.putBoolean("is_recommend", isRecommend);
        args.putInt("plate_id", mInfoId);
        // After the activity is recreated the fragment manager can already hold a fragment under
        // this tag; reusing it avoids adding a second copy, and the args built above then go
        // unused.
        Fragment existing = fragmentManager.findFragmentByTag(H5Fragment.class.getName());
        if (existing instanceof BaseH5Fragment) {
            h5Fragment = (BaseH5Fragment) existing;
        } else {
            h5Fragment = H5Fragment.newInstance(args);
            transaction.add(R.id.common_content_ll, h5Fragment, H5Fragment.class.getName());
            transaction.commit();
        }

        // 上报详情页曝光
        if (mInfoId != 0) {
            // This UUID pairs the exposure reported here with the Track.disDetail call in
            // onDestroy.
            mUUID = TrackUtils.createUUID();
            Track.showDetail(mInfoId, mUUID);
        }

        // Start time for the stay duration computed in onDestroy.
        mComeInTime = System.currentTimeMillis();
        // Sent with "0" on entry even when the id is 0, whereas the matching report with "1" and a
        // duration in onDestroy happens only for a nonzero id.
        StatisticsManager.showDetails(ServerConfig.getUserMobile(this), String.valueOf(mInfoId), title, "", "0", 0, "4", "0"
                , "com.pelnelix.ventures.tm_qing_news.web.H5Activity", description);

    }

    @Override
    protected void onResume() {

        if (mInfoId != 0) {
            // Passes false here, whereas reportTrack and onDestroy pass true, together with the
            // fragment's current getPercent value.
            GSEventManager.getInstance(this).detailsStay(mInfoId, title, loadUrl, false, h5Fragment.getPercent());
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the branches below handle back, share and star.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.back || id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.share) {
            share();
        } else if (id == R.id.star) {
            if (h5Fragment != null) {
                // Starring is delegated to the fragment; the star icon itself is only redrawn in
                // updateJsInfo.
                h5Fragment.handleStar();
            }
        }
    }

    @Override
    public void updateJsInfo(JSInfo info) {
        // Null info or a zero informationId hides the star and shows share, leaving title,
        // description and share picture unchanged.
        if (info == null || info.informationId == 0) {
            // 该url不是内部资讯，隐藏收藏按钮
            imvStar.setVisibility(View.GONE);
            imvShare.setVisibility(View.VISIBLE);
        } else {
            if (info.isShowShare == 0) {
                imvShare.setVisibility(View.GONE);
            } else {
                imvShare.setVisibility(View.VISIBLE);
            }

            if (info.isShowStar == 0) {
                imvStar.setVisibility(View.GONE);
            } else {
                imvStar.setVisibility(View.VISIBLE);
            }

            // A nonzero starId shows the yellow icon tinted with the theme color, otherwise the
            // white icon tinted by CommonUtils; clearing the filter first drops the previous tint.
            if (info.starId != 0) {
                imvStar.clearColorFilter();
                imvStar.setImageResource(R.mipmap.tm_qing_news_star_yellow);
                imvStar.setColorFilter(themeColor);
            } else {
                imvStar.clearColorFilter();
                imvStar.setImageResource(R.mipmap.tm_qing_news_star_white);
                CommonUtils.setImageColor(imvStar);
            }

            // These overwrite the values from the extras, so later shares and stay reports use the
            // page's own title and description.
            title = info.title;
            description = info.description;
            shareUrl = info.share_pic;

        }
    }

    @Override
    public void reportTrack() {
        if (mInfoId != 0) {
            GSEventManager.getInstance(this).detailsStay(mInfoId, title, loadUrl, true, h5Fragment.getPercent());
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments get the first chance to consume the back press; the activity closes only if
        // FragmentBackHelper reports it unhandled.
        if (!FragmentBackHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mInfoId != 0) {
            // Closes the exposure opened with mUUID in onCreate before the final stay report.
            Track.disDetail(mInfoId, mUUID);
            GSEventManager.getInstance(this).detailsStay(mInfoId, title, loadUrl, true, h5Fragment.getPercent());

            // 计算页面停留时间
            int duration = (int) ((System.currentTimeMillis() - mComeInTime) / 1000);
            StatisticsManager.showDetails(ServerConfig.getUserMobile(this), String.valueOf(mInfoId), title, "", "1", duration, "4",
                    String.valueOf(System.currentTimeMillis()), "com.pelnelix.ventures.tm_qing_news.web.H5Activity", description);
        }

        super.onDestroy();
    }

    /**
     * 分享
     */
    private void share() {

        // Internal pages need the fragment's canReprint to be true; external pages need the
        // canShare flag from startExternalH5.
        if (!isExternal) {
            if (h5Fragment == null || !h5Fragment.canReprint()) {
                ToastUtils.showToast(this, "不允许分享");
                return;
            }
        } else if (!isExternalShared) {
            ToastUtils.showToast(this, "不允许分享");
            return;
        }

        TMLinkShare share = new TMLinkShare();
        share.setDescription(description);
        share.setTitle(title);
        // The shared URL comes from the fragment, not from loadUrl.
        share.setUrl(h5Fragment.getShareLoadUrl());

        // Thumbnail order: config shareLogo, then the page's share picture, then the first
        // thumbnail entry, then the site logo. For example, thumbnail "a.jpg,b.jpg" with neither
        // of the first two set gives "a.jpg".
        String shareLogo = null;
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
            shareLogo = config.shareLogo;
        } else if (!TextUtils.isEmpty(shareUrl)) {
            shareLogo = shareUrl;
        } else if (!TextUtils.isEmpty(thumbnail)) {
            String[] thumbnails = thumbnail.split(",");
            // The check matters: a thumbnail of only commas, such as ",", splits into an empty
            // array and leaves the logo null.
            if (thumbnails.length >= 1) {
                shareLogo = thumbnails[0];
            }
        } else if (config != null) {
            shareLogo = config.siteLogo;
        }

        share.setThumb(shareLogo);
        TMShareUtil.getInstance(this).shareLink(share, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("info", "===分享成功==");
                if (h5Fragment != null) h5Fragment.handleShareCallback();
                trackShare(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    /**
     * Maps the platform name to a share type for the fragment statistics and a channel number for
     * GSEventManager.
     */
    private void trackShare(String platform) {
        int shareType;
        int shareChannel;

        // contains() matches substrings and the Moments name contains the WeChat name, so WeChat
        // leaves Moments out.
        if (platform.contains(WeChat.NAME) && !platform.contains(WechatMoments.NAME)) {
            // 微信
            shareType = 0;
            shareChannel = 1;
        } else if (platform.contains(WechatMoments.NAME)) {
            // 朋友圈
            shareType = 0;
            shareChannel = 2;

        } else if (platform.contains(Weibo.NAME)) {
            // 微博
            shareType = 1;
            shareChannel = 3;

        } else if (platform.contains(QQ.NAME)) {
            // QQ
            shareType = 2;
            shareChannel = 6;
        } else if (platform.contains(QZone.NAME)) {
            // QQ空间
            shareType = 2;
            shareChannel = 5;
        } else if (platform.contains(ShortMessage.NAME)) {
            // 短信
            shareType = 3;
            shareChannel = 7;
        } else {
            // Any other platform falls back to type 3 with channel 0.
            shareType = 3;
            shareChannel = 0;
        }

        // 复制与短信统一回调 GS 平台标识等于 7
        if (shareChannel == 7) {
            // Channel 7 is reported through copyEvent instead of shareEvent.
            GSEventManager.getInstance(this).copyEvent(mInfoId, title, loadUrl);
        } else {
            GSEventManager.getInstance(this).shareEvent(mInfoId, title, loadUrl, shareChannel);
        }
        // The type computed above, not the channel, goes to the fragment's statistics.
        h5Fragment.trackShareStatistics(shareType, String.valueOf(mInfoId), title);


    }
}
