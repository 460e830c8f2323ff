/*
 * Binds a VideoItem into a card row with an inline list-mode FcPlayer, a source logo and name, a
 * date, and watch, comment and praise counts. The ViewHolder constructor does the one-time work.
 * It sizes the player from the screen width at about 16:9, creates the cover image and orientation
 * helper, and wires the fullscreen, star, casting, share, praise and open-detail clicks. bind()
 * then stores the item in mItem, which every click handler reads, fills the views, and rebuilds
 * the player options with the chosen stream URL and adapter position. onBindViewHolder calls bind
 * and records a show event for the item.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
 * 视频圆角卡片样式的视频
 */
public class VideoRoundCardViewBinder extends ItemViewBinder<VideoItem, VideoRoundCardViewBinder.ViewHolder> {

    /**
     * Passed as the play tag to the player builder in bind, so every player built by this binder
     * carries the same tag.
     */
    public static final String TAG = VideoRoundCardViewBinder.class.getCanonicalName();

    /**
     * Declared as an inner, non-static class so bind can reach the binder's shared mOptions.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWatchCount;
        private ImageView imvScan;
        private ImageView imvSource;
        private TextView tvSourceName;
        private TextView tvSourceDate;
        private TextView tvCommentCount;
        private ImageView ivComment;
        private TextView tvPraiseCount;
        private CheckBox cbPraise;
        private FcPlayer listPlayer;
        /**
         * Set only in bind; the listeners created in the constructor read it at click time, so
         * they act on whatever item the holder shows now, not the one it was built for.
         */
        private VideoItem mItem;
        /**
         * One builder per holder, reused and applied to listPlayer again on every bind.
         */
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;
        private int ItemWidth;
        private int themeColor;
        private ImageView mPlayerCover;//视频首帧封面
        private OrientationUtils mOrientationUtils;

        ViewHolder(View itemView) {
            super(itemView);
            imvScan = itemView.findViewById(R.id.image_scan);
            tvWatchCount = itemView.findViewById(R.id.watch_count_tv);
            imvSource = itemView.findViewById(R.id.imv_source);
            tvSourceName = itemView.findViewById(R.id.tv_source_name);
            tvSourceDate = itemView.findViewById(R.id.tv_source_date);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            ivComment = itemView.findViewById(R.id.imv_comment);
            tvPraiseCount = itemView.findViewById(R.id.tv_praise_count);
            cbPraise = itemView.findViewById(R.id.cb_praise);
            listPlayer = itemView.findViewById(R.id.list_player);
            // The cover is created in code rather than found in the layout; bind loads the video
            // image into it and hands it to the player as the thumbnail view.
            mPlayerCover = new ImageView(itemView.getContext());
            mPlayerCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            WindowManager wm = (WindowManager) itemView.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // Worked number: a 1080 px wide screen at density 3 gives ItemWidth = 1080 - 72 =
            // 1008, and the next lines set the player height to (int) (1008 / 1.77) = 569.
            ItemWidth = width - CommonUtils.dip2px(itemView.getContext(), 24);
            ViewGroup.LayoutParams param = listPlayer.getLayoutParams();
            param.height = (int) (ItemWidth / 1.77);
            listPlayer.setLayoutParams(param);
            // mOrientationUtils is a field of the holder, so each holder builds its own, bound to
            // this holder's player and activity.
            if (mOrientationUtils == null) {
                mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(itemView.getContext()), listPlayer);
                mOrientationUtils.setRotateWithSystem(false);
                mOrientationUtils.setEnable(false);
            }
            listPlayer.enableListMode();
            // Orientation tracking is switched on only while fullscreen; the quit callback below
            // returns to portrait and switches it off again.
            listPlayer.getFullscreenButton().setOnClickListener(v -> {
                listPlayer.setOpenScreenListener(false);
                mOrientationUtils.setEnable(true);
                listPlayer.startWindowFullscreen(itemView.getContext(), false, true);
            });
            listPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                  public void onQuitFullscreen(String url, Object... objects) {
                    mOrientationUtils.backToProtVideo();
                    mOrientationUtils.setEnable(false);
                    super.onQuitFullscreen(url, objects);
                }
            });

            ImageView imvShare = itemView.findViewById(R.id.imv_share);

            listPlayer.setOnStartDanmuListener(new OnClicksListener() {
                @Override public void onStar(CheckBox box) {
                    // The star state sent is the checkbox's state after this click has toggled it.
                    new VideoPlayRequest(listPlayer.getContext(),mItem).starVideo(box.isChecked(),box,
                            mItem, "视频");


                }

                @Override public void onDlna() {
                    // Pauses inline playback before opening the device search screen, and passes
                    // the raw video_src rather than the transcoded URL that bind may be playing.
                    listPlayer.onVideoPause();
                    Context context = itemView.getContext();
                    Intent intent = new Intent(listPlayer.getContext(),
                            SearchDialogActivity.class);
                    intent.putExtra("video_url", mItem.getVideo_src());
                    context.startActivity(intent);
                }
            });
            itemView.setOnClickListener(v -> {
                // Disables and drops the player's orientation listener before leaving the list, so
                // the row stops reacting to rotation; bind installs a new one when it finds the
                // listener null.
                if (listPlayer.mOrientationEventListener != null &&
                        listPlayer.mOrientationEventListener.canDetectOrientation()) {
                    listPlayer.mOrientationEventListener.disable();
                    listPlayer.mOrientationEventListener = null;
                }
                Intent intent = new Intent();
                Context context = itemView.getContext();
                // Type 2 opens audio details and type 3 opens the audio player keyed only by theme
                // id. Every other type opens the video player, and the click event is logged in
                // all three cases.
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
                GSEventManager.getInstance(context)
                        .itemClickEvent(mItem.getVideo_id(), mItem.getVideo_title());
            });

            //分享
            imvShare.setOnClickListener(v -> {
                VideoUtils.hookShare(v.getContext(),
                        mItem,
                        "视频");

            });

            //点赞
            cbPraise.setOnClickListener(v -> {

                Context context = v.getContext();
                // Blocks repeat taps while the request runs; the box, its post-click checked state
                // and the count view all go to videoPraiseRequest.
                cbPraise.setEnabled(false);
                new VideoPlayRequest(context,mItem).videoPraiseRequest(cbPraise.isChecked(),cbPraise,tvPraiseCount,"视频");


            });

        }

        /**
         * Must run before any click on the row, because every handler reads mItem, which only this
         * method sets.
         */
        private void bind(VideoItem video) {
            mItem = video;
            Context context = imvSource.getContext();
            // The first bind, or the first bind after an item click has cleared the listener,
            // installs a new one that toggles mOrientationUtils; otherwise the existing listener
            // is only disabled.
            if (listPlayer.mOrientationEventListener == null) {
                listPlayer.setOrientation((Activity) itemView.getContext(), true,
                        enable -> mOrientationUtils.setEnable(enable));
            } else {
                listPlayer.mOrientationEventListener.disable();
            }
            tvSourceName.setText(AppInfoUtils.getAppName(context));
            tvSourceDate.setText(video.getTime());
            int num = 0;
            // Items with a matrix id above 0 show default plus real likes (for example 10 + 3 =
            // 13); all others show thumbsUpNumFront as it is.
            if (video.getMatrix_id() > 0) {
                num = video.getDefault_thumbs_up_num() + video.getThumbs_up_num();
            } else {
                num = video.thumbsUpNumFront;
            }
            tvPraiseCount.setText(String.valueOf(num));
            Drawable drawable;
            // A non-zero like id counts as liked, which gives the theme-tinted selected icon and a
            // checked box; zero gives the plain icon and an unchecked box.
            if (video.getLike_id() != 0) {

                drawable = cbPraise.getResources()
                        .getDrawable(R.mipmap.ic_live_play_praise_selected);
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable = cbPraise.getResources()
                        .getDrawable(R.mipmap.ic_live_play_right_praise);
            }

            cbPraise.setBackground(drawable);
            cbPraise.setChecked(video.getLike_id() != 0);
            tvCommentCount.setText(String.valueOf(video.getComment_num()));
            //展示次数要加上默认的次数
            int statsCount = video.getDefault_scan_num() + video.getScan_num();
            // Example: a default of 100 plus 5 real scans shows 105; the same sum is given to the
            // player below as its play count.
            tvWatchCount.setText(String.valueOf(statsCount));
            AppConfig.Config config =
                    AppConfiger.getInstance().getConfig(context);
            RequestBuilder<Drawable> requestBuilder;
            // Falls back to the app's own icon when there is no config or its site logo URL is
            // empty.
            if (config == null || TextUtils.isEmpty(config.siteLogo)) {
                requestBuilder = Glide.with(imvSource).load(AppInfoUtils.getAppBitmap(context));
            } else {

                requestBuilder = Glide.with(imvSource).load(config.siteLogo);
            }
            VideoPlayUtils.setMenuView(config, ivComment, tvCommentCount, tvPraiseCount, cbPraise, tvWatchCount,
                    imvScan, imvSource, tvSourceName);
            // mOptions crops the logo into a circle.
            requestBuilder.apply(mOptions).into(imvSource);
            //设置视频封面图
            if (mPlayerCover.getParent() != null) {
                //解决2个图片切换时父控件已有控件的问题
                //在第二次使用addView等情况下需要先自行移除父控件，否则会直接crash
                ViewGroup parent = (ViewGroup) mPlayerCover.getParent();
                parent.removeView(mPlayerCover);
            }
            Glide.with(mPlayerCover).load(video.getVideo_img()).into(mPlayerCover);
            listPlayer.setParam(video);
            int playNum = (video.getScan_num() + video.getDefault_scan_num());
            listPlayer.setTimeAndCount(playNum + "", video.getVideo_time());
            String url = "";
            // Uses the first transcode URL, and falls back to video_src when the list is null or
            // empty or its first url is empty. Only index 0 is checked, so [{url:""},{url:"x"}]
            // still plays video_src.
            if (video.getTransCode() == null || video.getTransCode().isEmpty()
                    || TextUtils.isEmpty(video.getTransCode().get(0).url)) {
                url = video.getVideo_src();
            } else {
                url = video.getTransCode().get(0).url;
            }
            // Options are reapplied to the same builder on each bind, so the player picks up this
            // item's cover, URL and current adapter position together with TAG.
            gsyVideoOptionBuilder
                    .setThumbImageView(mPlayerCover)
                    .setIsTouchWiget(false)
                    .setIsTouchWigetFull(false)
                    .setCacheWithPlay(false)
                    .setPlayTag(TAG)
                    .setShowFullAnimation(false)
                    .setUrl(url)
                    .setPlayPosition(getAdapterPosition())
                    .build(listPlayer);

        }

    }

    /**
     * A single instance is shared by every holder this binder creates.
     */
    private RequestOptions mOptions =
            new RequestOptions().transform(new CropCircleTransformation());


    /**
     * Inflates the card layout without attaching it to the parent; all listeners and sizing are
     * set up once in the holder constructor.
     */
    @NonNull
    @Override
    protected VideoRoundCardViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                     @NonNull ViewGroup parent) {
        View mView =
                inflater.inflate(R.layout.video_list_round_item_style_card_layout, parent, false);
        return new VideoRoundCardViewBinder.ViewHolder(mView);
    }

    /**
     * A show is tracked each time a row is bound, so a row scrolled back into view is tracked
     * again.
     */
    @Override
    protected void onBindViewHolder(@NonNull VideoRoundCardViewBinder.ViewHolder holder,
                                    @NonNull VideoItem item) {
        holder.bind(item);
        VideoUtils.trackShow(item.getVideo_id(),  "视频");
    }

}
