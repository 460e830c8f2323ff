/*
 * Drives the inline player overlay: the play-count and duration labels, a star toggle, a
 * projection button, a title for list mode, and the pause and water ad layers. init binds the
 * views from the FcPlayer and wires their clicks to the player's onStar, onDlna and external ad
 * URLs. The star's check listener does the icon tinting, so setParam only sets the checked state.
 * enableListMode and enableTitle set the flags that setParam reads, so both must be called before
 * setParam for the title to appear.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

public class NormalPlayerDelegate extends BasePlayerDelegate {
    private CheckBox mCbStar;
    private TextView mTvCount, mTvTime;
    private View mCountsTimeLayout, mBack, mPauseLayout, mWaterLayout;
    //播放器
    private FcPlayer mGSYVideoPlayer;
    private PlayerLoadingView loadingView;
    //顶部标题
    private TextView videoTitle;
    //选集模式
    private boolean listMode = false;
    //选集顶部标题是否显示
    private boolean needTitle = true;
    private ImageView imageDlna;
    /**
     * App config read at construction.
     */
    private AppConfig.Config config;

    public NormalPlayerDelegate(Context context) {
        super(context);
        config = AppConfiger.getInstance().getConfig(context);

    }

    @Override
    protected void init(Context context, FcPlayer mGSYVideoPlayer) {
        this.mGSYVideoPlayer = mGSYVideoPlayer;
        mCountsTimeLayout = mGSYVideoPlayer.findViewById(R.id.ll_counts_time);
        mBack = mGSYVideoPlayer.findViewById(R.id.back);
        mTvCount = mGSYVideoPlayer.findViewById(R.id.tv_counts);
        mTvTime = mGSYVideoPlayer.findViewById(R.id.tv_time_long);
        mPauseLayout = mGSYVideoPlayer.findViewById(R.id.pause_video_ad_layout);
        mWaterLayout = mGSYVideoPlayer.findViewById(R.id.water_ad_layout);
        mCbStar = mGSYVideoPlayer.findViewById(R.id.cb_star);
        videoTitle = mGSYVideoPlayer.findViewById(R.id.tv_video_title);
        loadingView = mGSYVideoPlayer.findViewById(R.id.loading_constom);
        imageDlna = mGSYVideoPlayer.findViewById(R.id.image_dlna);

        mCbStar.setOnClickListener(v -> mGSYVideoPlayer.onStar(mCbStar));
        imageDlna.setOnClickListener(v -> mGSYVideoPlayer.onDlna());

        // A null config or a false projectionSwitch hides the projection button.
        if (config == null || !config.projectionSwitch) {
            imageDlna.setVisibility(View.GONE);
        }

        // Recolours the star on each change of its checked state: the pressed icon tinted with the
        // theme color when checked, the plain icon otherwise. A bad color string is printed and
        // leaves the background unchanged.
        mCbStar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        String color = TMSharedPUtil.getTMThemeColor(mCbStar.getContext().getApplicationContext());
                        int primaryColor = Color.parseColor(color);
                        Drawable drawables = mCbStar.getResources().getDrawable(R.mipmap.ic_live_play_title_collect_pressed);
                        //修改图片颜色
                        drawables.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
                        mCbStar.setBackground(drawables);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Drawable drawables = mCbStar.getResources().getDrawable(R.mipmap.ic_live_play_title_collect);
                        mCbStar.setBackground(drawables);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        });

        TextView mCloseAD = mPauseLayout.findViewById(R.id.text_close_ad);
        mCloseAD.setOnClickListener(view -> mPauseLayout.setVisibility(View.GONE));

        // Opens the pause ad's external page and hides the layer; the water ad click below opens
        // its page but leaves that layer shown.
        mPauseLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, ExternalH5Activity.class);
            intent.putExtra("h5_url", mGSYVideoPlayer.pauseExternal);
            context.startActivity(intent);
            mPauseLayout.setVisibility(View.GONE);
        });
        TextView mCloseWaterAD = mWaterLayout.findViewById(R.id.text_remark_close_ad);
        mCloseWaterAD.setOnClickListener(view -> mWaterLayout.setVisibility(View.GONE));
        mWaterLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, ExternalH5Activity.class);
            intent.putExtra("h5_url", mGSYVideoPlayer.waterExternal);
            context.startActivity(intent);
        });

    }

    @Override
    protected void hideCustomLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.stop();
        }
    }

    @Override
    protected void showCustomLoading() {
        hideCustomLoading();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    @Override
    protected void setParam(VideoItem param) {
        // CompoundButton only notifies its listener when the state actually changes, so the icon
        // updates only on a real change.
        if (param == null || param.getStar_id() == 0) {
            mCbStar.setChecked(false);
        } else {
            mCbStar.setChecked(true);
        }
        //选集标题
        if (param != null && listMode && needTitle) {
            videoTitle.setText(param.getVideo_title());
        }
    }

    @Override
    protected void changeUiToNormal() {
        // Counts and time are shown only while the player is in a playing state.
        if (mGSYVideoPlayer.isInPlayingState()) {
            mCountsTimeLayout.setVisibility(View.VISIBLE);
        } else {
            mCountsTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        mCountsTimeLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setTimeAndCount(String counts, String time) {
        String countStr = "";
        try {
            // More than four digits are shown in units of ten thousand with one truncated decimal:
            // "123456" becomes "12.3万次", while "4567" becomes "4567次". A null counts throws inside
            // the try and leaves the label empty.
            if (counts.length() > 4) {
                countStr = counts.substring(0, counts.length() - 4) + "." + counts.substring(counts.length() - 4, counts.length() - 3) + "万次";
            } else {
                countStr = counts + "次";
            }
        } catch (Exception e) {
        }

        if (mTvCount != null) {
            mTvCount.setText(countStr);
        }
        if (mTvTime != null) {
            mTvTime.setText(time);
        }
    }

    @Override
    protected void showPauseAd(String imgUrl, String targetUrl) {
        mPauseLayout.setVisibility(View.VISIBLE);
        ImageView mIvPauseUrl = mPauseLayout.findViewById(R.id.image_ad);
        Glide.with(mPauseLayout).load(imgUrl).into(mIvPauseUrl);
    }

    @Override
    protected void hidePauseAD() {
        if (mPauseLayout != null) {
            mPauseLayout.setVisibility(View.GONE);
        }

    }


    @Override
    protected void showWaterAd(String imgUrl, String targetUrl) {
        mWaterLayout.setVisibility(View.VISIBLE);
        ImageView mIvPauseUrl = mWaterLayout.findViewById(R.id.image_remark_ad);
        Glide.with(mWaterLayout).load(imgUrl).into(mIvPauseUrl);
    }

    @Override
    public void enableTitle(boolean isShow) {
        needTitle = isShow;
    }

    @Override
    protected void enableListMode() {
        // Hides the back, star and projection buttons; the flag makes later setParam calls show
        // the video title.
        listMode = true;
        if (mBack != null) {
            mBack.setVisibility(View.GONE);
        }
        if (mCbStar != null) {
            mCbStar.setVisibility(View.GONE);
        }
        if (imageDlna != null) {
            imageDlna.setVisibility(View.GONE);
        }

    }

    @Override
    protected void release() {

    }


}
