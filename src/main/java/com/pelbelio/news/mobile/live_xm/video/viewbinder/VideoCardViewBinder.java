/*
 * Binds a VideoItem into a card row with an inline list player, the source logo and name, praise,
 * comment and watch counters, and share, cast and star actions. The ViewHolder constructor runs
 * once per holder: it fixes the player height from the screen width and wires every listener. bind
 * runs for each item and stores it in mItem, which the click listeners read when tapped, so they
 * act on the item bound most recently. The orientation helper starts disabled; the fullscreen
 * button enables it and leaving fullscreen disables it again.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.player.FcPlayer;
import com.pelbelio.news.mobile.live_xm.player.OnClicksListener;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoPlayUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 卡片样式的视频列表项
 */
public class VideoCardViewBinder extends ItemViewBinder<VideoItem, VideoCardViewBinder.ViewHolder> {
    /**
     * Shared by all holders of this binder; bind applies it to the source logo so the logo is
     * cropped to a circle.
     */
    private final RequestOptions mOptions = new RequestOptions()
            .transform(new CropCircleTransformation());

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.video_list_item_style_card_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull VideoItem videoItem) {
        viewHolder.bind(videoItem);
        // Runs on every bind, so a row scrolled back into view is reported again.
        VideoUtils.trackShow(videoItem.getVideo_id(), "视频");
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imvScan;
        private TextView tvWatchCount;
        private ImageView imvSource;
        private TextView tvSourceName;
        private TextView tvSourceDate;
        private TextView tvCommentCount;
        private ImageView ivComment;
        private TextView tvPraiseCount;
        private CheckBox cbPraise;
        private FcPlayer listPlayer;  //视频
        private ImageView mPlayerCover;
        /**
         * Reused across binds; bind sets a new thumbnail, URL and position on it and builds it
         * onto listPlayer each time.
         */
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;
        /**
         * Set by bind; the click listeners dereference it, so they rely on bind having run at
         * least once.
         */
        private VideoItem mItem;
        private int themeColor;
        /**
         * Card width in pixels: the display width less a 24dp margin.
         */
        private int ItemWidth;
        private OrientationUtils mOrientationUtils;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imvScan = (ImageView) itemView.findViewById(R.id.image_scan);
            tvWatchCount = (TextView) itemView.findViewById(R.id.watch_count_tv);
            imvSource = (ImageView) itemView.findViewById(R.id.imv_source);
            tvSourceName = (TextView) itemView.findViewById(R.id.tv_source_name);
            tvSourceDate = (TextView) itemView.findViewById(R.id.tv_source_date);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            ivComment = (ImageView) itemView.findViewById(R.id.imv_comment);
            tvPraiseCount = (TextView) itemView.findViewById(R.id.tv_praise_count);
            cbPraise = (CheckBox) itemView.findViewById(R.id.cb_praise);
            listPlayer = (FcPlayer) itemView.findViewById(R.id.list_player);
            //封面
            mPlayerCover = new ImageView(itemView.getContext());
            mPlayerCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover ImageView above is created in code rather than inflated, and bind passes
            // it to this builder as the player thumbnail.
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            //按屏幕宽度计算播放器高度
            WindowManager windowManager = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // For example, on a 1080px-wide display where 24dp converts to 72px, ItemWidth is
            // 1008.
            ItemWidth = display.getWidth()-CommonUtils.dip2px(itemView.getContext(),24f);
            ViewGroup.LayoutParams layoutParams = listPlayer.getLayoutParams();
            // Dividing by 1.77 gives roughly a 16:9 player; with ItemWidth 1008 this is 569.49,
            // which the cast truncates to 569.
            layoutParams.height = (int) (ItemWidth / 1.77);
            listPlayer.setLayoutParams(layoutParams);
            //横竖屏切换工具
            if (mOrientationUtils == null) {
                mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(itemView.getContext()), listPlayer);
                // Rotation does not follow the system auto-rotate setting.
                mOrientationUtils.setRotateWithSystem(false);
                //是否可以横竖屏
                mOrientationUtils.setEnable(false);
            }
            listPlayer.enableListMode();
            // Fullscreen button: turns off the player's open-screen listener, enables rotation,
            // and then opens fullscreen from this row's context.
            listPlayer.getFullscreenButton().setOnClickListener(v -> {
                listPlayer.setOpenScreenListener(false);
                mOrientationUtils.setEnable(true);
                listPlayer.startWindowFullscreen(itemView.getContext(), false, true);
            });
            // On leaving fullscreen, forces portrait and disables rotation again before the base
            // callback runs.
            listPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    //返回竖屏
                    mOrientationUtils.backToProtVideo();
                    mOrientationUtils.setEnable(false);
                    super.onQuitFullscreen(url, objects);
                }
            });
            ImageView imvShare = itemView.findViewById(R.id.imv_share);
            listPlayer.setOnStartDanmuListener(new OnClicksListener() {
                @Override
                public void onStar(CheckBox checkBox) {
                    // Passes the checkbox's checked state after the tap, together with the
                    // checkbox and the bound item.
                    new VideoPlayRequest(listPlayer.getContext(), mItem).starVideo(checkBox.isChecked(), checkBox, mItem, "视频");
                }

                @Override
                public void onDlna() {
                    // Pauses inline playback, then opens the cast device search screen with the
                    // item's raw video_src; the transcoded URL chosen in bind is not used here.
                    listPlayer.onVideoPause();
                    Context context = itemView.getContext();
                    Intent intent = new Intent(listPlayer.getContext(), SearchDialogActivity.class);
                    intent.putExtra("video_url", mItem.getVideo_src());
                    context.startActivity(intent);
                }
            });
            itemView.setOnClickListener(v -> {
                // Turns off the player's orientation listener and clears it before leaving the
                // list; bind installs a new one when the field is null.
                if (listPlayer.mOrientationEventListener != null && listPlayer.mOrientationEventListener.canDetectOrientation()) {
                    //关闭自动横竖屏切换
                    listPlayer.mOrientationEventListener.disable();
                    listPlayer.mOrientationEventListener = null;
                }
                //跳转详情
                Intent intent = new Intent();
                Context context = itemView.getContext();
                // Type 2 opens audio details, type 3 opens the audio player with only the theme
                // id, and any other type opens the video player. The click event is logged in all
                // three cases.
                if (mItem.getType() == 2) {
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", mItem);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id", mItem.getVideo_id());
                    context.startActivity(intent);
                } else if (mItem.getType() == 3) {
                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id", mItem.getThemeId());
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, VideoPlayActivity.class);
                    intent.putExtra("detail", mItem);
                    intent.putExtra("moduleName", "视频");
                    intent.putExtra("video_id", mItem.getVideo_id());
                    context.startActivity(intent);
                }
                GSEventManager.getInstance(context).itemClickEvent(mItem.getVideo_id(), mItem.getVideo_title());
            });
            //分享
            imvShare.setOnClickListener(v -> VideoUtils.hookShare(v.getContext(), mItem, "视频"));
            //点赞
            cbPraise.setOnClickListener(v -> {
                Context context = v.getContext();
                // The checkbox is disabled before the request is sent so further taps are not
                // delivered; the request receives both the checkbox and the praise count view.
                cbPraise.setEnabled(false);
                new VideoPlayRequest(context, mItem).videoPraiseRequest(cbPraise.isChecked(), cbPraise, tvPraiseCount, "视频");
            });
        }

        private void bind(VideoItem item) {
            mItem = item;
            Context context = imvSource.getContext();
            // With no orientation listener, one is installed whose callback enables or disables
            // mOrientationUtils; otherwise the existing listener is disabled. The context is cast
            // to Activity, so the row must be inflated with an Activity context.
            if (listPlayer.mOrientationEventListener == null) {
                listPlayer.setOrientation((Activity) itemView.getContext(), true, isOpen -> mOrientationUtils.setEnable(isOpen));
            } else {
                listPlayer.mOrientationEventListener.disable();
            }
            tvSourceName.setText(AppInfoUtils.getAppName(context));
            tvSourceDate.setText(item.getTime());
            int praiseNum;
            // For example, with a matrix id of 5, a default count of 10 and an own count of 3, the
            // card shows 13; with a matrix id of 0 or less it shows thumbsUpNumFront.
            if (item.getMatrix_id() > 0) {
                //视频组件的点赞数为默认点赞数+视频自己点赞数
                praiseNum = item.getDefault_thumbs_up_num() + item.getThumbs_up_num();
            } else {
                praiseNum = item.thumbsUpNumFront;
            }
            tvPraiseCount.setText(String.valueOf(praiseNum));
            Drawable drawable;
            // A non-zero like_id counts as liked, which selects the tinted selected icon and
            // checks the box below.
            if (item.getLike_id() != 0) {
                drawable = cbPraise.getResources().getDrawable(R.mipmap.ic_live_play_praise_selected);
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable = cbPraise.getResources().getDrawable(R.mipmap.ic_live_play_right_praise);
            }
            cbPraise.setBackground(drawable);
            cbPraise.setChecked(item.getLike_id() != 0);
            tvCommentCount.setText(String.valueOf(item.getComment_num()));
            // Default plus real scans: 100 and 7 show 107. The same sum is passed to the player
            // below.
            int watchNum = item.getDefault_scan_num() + item.getScan_num();
            tvWatchCount.setText(String.valueOf(watchNum));
            RequestBuilder<Drawable> requestBuilder;
            AppConfig.Config appConfig = AppConfiger.getInstance().getConfig(context);
            // Falls back to the app's own icon when there is no config or the site logo is empty.
            if (appConfig == null || TextUtils.isEmpty(appConfig.siteLogo)) {
                requestBuilder = Glide.with(imvSource).load(AppInfoUtils.getAppBitmap(context));
            } else {
                requestBuilder = Glide.with(imvSource).load(appConfig.siteLogo);
            }
            // appConfig can still be null when it is passed here.
            VideoPlayUtils.setMenuView(appConfig, ivComment, tvCommentCount, tvPraiseCount, cbPraise, tvWatchCount, imvScan, imvSource, tvSourceName);
            requestBuilder.apply(mOptions).into(imvSource);

            // A View can have only one parent, and Android throws if it is added while still
            // attached. Because holders are recycled, the cover is detached from its previous
            // container before the builder uses it again.
            if (mPlayerCover.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) mPlayerCover.getParent();
                viewGroup.removeView(mPlayerCover);
            }
            Glide.with(mPlayerCover).load(item.getVideo_img()).into(mPlayerCover);
            listPlayer.setParam(item);
            int scanNum = item.getScan_num() + item.getDefault_scan_num();
            listPlayer.setTimeAndCount("" + scanNum, item.getVideo_time());

            String url;
            // Uses the first transcode entry only when the list exists, is non-empty and its URL
            // is non-empty; otherwise it uses the raw video_src.
            if (item.getTransCode() != null && !item.getTransCode().isEmpty() && !TextUtils.isEmpty(item.getTransCode().get(0).url)) {
                url = item.getTransCode().get(0).url;
            } else {
                url = item.getVideo_src();
            }
            // Disables touch gestures both inline and in fullscreen and turns off caching while
            // playing. The play tag plus the adapter position identify this row to the player
            // library.
            gsyVideoOptionBuilder.setThumbImageView(mPlayerCover)
                    .setIsTouchWiget(false)
                    .setIsTouchWigetFull(false)
                    .setCacheWithPlay(false)
                    .setPlayTag("video_player_list")
                    .setShowFullAnimation(false)
                    .setUrl(url)
                    .setPlayPosition(getAdapterPosition()).build(listPlayer);
        }
    }
}
