/*
 * Applies server config switches to a video item's menu row. Each of four boolean flags in
 * AppConfig.Config shows or hides one pair of views together. Hidden views use GONE, so they take
 * no layout space and their neighbours close the gap.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.devkit.pojo.AppConfig;

public class VideoPlayUtils {

    public static final String TAG = "video_player_list";

    /**
     * 根据接口字段判断是否显示
     * @param config
     */
    public static void setMenuView(AppConfig.Config config, ImageView icComment, TextView tvCommentNum, TextView tvLikeNum,
                                   CheckBox cbLike, TextView tvScanNum, ImageView scanIcon, ImageView ivLogo, TextView tvName) {
        // With a null config nothing changes, so each view keeps the visibility set by its layout
        // or by an earlier call.
        if(config != null) {
            if(config.isEnableCommentNum) {
                icComment.setVisibility(View.VISIBLE);
                tvCommentNum.setVisibility(View.VISIBLE);
            } else {
                icComment.setVisibility(View.GONE);
                tvCommentNum.setVisibility(View.GONE);
            }

            if(config.isEnableLikeNum) {
                tvLikeNum.setVisibility(View.VISIBLE);
                cbLike.setVisibility(View.VISIBLE);
            } else {
                tvLikeNum.setVisibility(View.GONE);
                cbLike.setVisibility(View.GONE);
            }

            if(config.isEnableScanNum) {
                tvScanNum.setVisibility(View.VISIBLE);
                scanIcon.setVisibility(View.VISIBLE);
            } else {
                tvScanNum.setVisibility(View.GONE);
                scanIcon.setVisibility(View.GONE);
            }

            // The logo and name follow isShowLogoAndName, while the three counter pairs above each
            // follow their own isEnable flag.
            if(config.isShowLogoAndName) {
                ivLogo.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
            } else {
                ivLogo.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
            }
        }

    }

}
