/*
 * Binds a VideoItem to a feed card that plays the clip inline, shows its source logo, name, date
 * and like, comment and watch counts, and opens a detail screen when the card is tapped. The
 * ViewHolder constructor sizes the player and wires every listener once. bind then fills the views
 * for the current item and stores it in mItem, which all those listeners read when they fire.
 * Rotation is driven through the holder's own OrientationUtils by three things: the fullscreen
 * button, the quit-fullscreen callback and the orientation listener installed in bind. After each
 * bind, onBindViewHolder records a show event for the item.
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

public class VideoFullSreenBinder extends ItemViewBinder<VideoItem, VideoFullSreenBinder.ViewHolder> {

    public final static String TAG = VideoFullSreenBinder.class.getName();

    /**
     * Circle-crop options for the source logo, built once per binder and reused by every holder it
     * creates.
     */
    private RequestOptions mOptions;


    public VideoFullSreenBinder() {
        mOptions = new RequestOptions().transform(new CropCircleTransformation());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Item from the most recent bind. The click, share, like, star and DLNA handlers set up in
         * the constructor read it only when they fire, so a recycled card always acts on the item
         * it currently shows.
         */
        private VideoItem mItem;

        private ImageView imvScan; // 浏览次数图标
        private TextView tvWatchCount; // 浏览次数
        private ImageView imvSource; // 来源图标
        private TextView tvSourceName; // 来源名字
        private TextView tvSourceDate; // 来源时间
        private TextView tvCommentCount; // 评论数
        private ImageView ivComment; // 评论图标

        private TextView tvPraiseCount; //点赞数
        private CheckBox cbPraise; // 点赞图标

        private int ItemWidth;
        private FcPlayer listPlayer;

        private ImageView mPlayerCover;
        GSYVideoOptionBuilder gsyVideoOptionBuilder;
        private int themeColor;
        // Per holder, so rotation control always acts on this card's player.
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
            cbPraise =itemView.findViewById(R.id.cb_praise);
            listPlayer = itemView.findViewById(R.id.list_player);
            // The cover is created in code rather than inflated; bind hands it to the player as
            // its thumbnail view.
            mPlayerCover = new ImageView(itemView.getContext());
            mPlayerCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            int screenWidth = ((WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            ItemWidth = screenWidth - CommonUtils.dip2px(itemView.getContext(), 24);
            ViewGroup.LayoutParams params = listPlayer.getLayoutParams();
            // Keeps the player at about 16:9 of the card width. If dip2px turns 24dp into 72px on
            // a 1080px-wide screen, ItemWidth is 1008 and the height is (int)(1008 / 1.77) = 569.
            params.height = (int) (ItemWidth / 1.77);
            listPlayer.setLayoutParams(params);
            // mOrientationUtils is a field of the holder. Each holder creates its own, tied to
            // this holder's player.
            if (mOrientationUtils == null) {
                mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(itemView.getContext()), listPlayer);
                mOrientationUtils.setRotateWithSystem(false);
                // Rotation handling starts switched off and is turned on and off only by the
                // fullscreen button, the quit-fullscreen callback and the landscape callback given
                // in bind.
                mOrientationUtils.setEnable(false);
            }
            listPlayer.enableListMode(); // 是否在列表模式

            /*
             * 页面全屏播放按钮
             * */
            listPlayer.getFullscreenButton().setOnClickListener(v -> {
                // Enables rotation handling before entering window fullscreen, so the player can
                // turn landscape; onQuitFullscreen below reverses this.
                listPlayer.setOpenScreenListener(false);
                mOrientationUtils.setEnable(true);
                listPlayer.startWindowFullscreen(itemView.getContext(), false, true);
            });
            listPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    // Returns to portrait and disables rotation handling again before the default
                    // quit handling runs, so the list card stays portrait after fullscreen.
                    mOrientationUtils.backToProtVideo();
                    mOrientationUtils.setEnable(false);
                    super.onQuitFullscreen(url, objects);
                }
            });
            //分享
            ImageView shareView = itemView.findViewById(R.id.imv_share);
            //播放器右侧按钮监听
            listPlayer.setOnStartDanmuListener(new OnClicksListener() {
                @Override
                public void onStar(CheckBox isLike) {
                    new VideoPlayRequest(listPlayer.getContext(), mItem).starVideo(isLike.isChecked(), isLike, mItem, "视频");
                }

                @Override
                public void onDlna() {
                    // Pauses inline playback before opening the device search. The screen receives
                    // the raw video_src, not the transcoded URL that bind may have chosen for the
                    // player.
                    listPlayer.onVideoPause();
                    //Dlna跳转
                    Context context = itemView.getContext();
                    Intent intent = new Intent(listPlayer.getContext(), SearchDialogActivity.class);
                    intent.putExtra("video_url", mItem.getVideo_src());
                    context.startActivity(intent);
                }
            });
            itemView.setOnClickListener((view) -> {
                // Drops the player's orientation listener before leaving the list. Setting the
                // field to null makes the next bind install a new listener instead of only
                // disabling this one.
                if (listPlayer.mOrientationEventListener != null && listPlayer.mOrientationEventListener.canDetectOrientation()) {
                    listPlayer.mOrientationEventListener.disable();
                    listPlayer.mOrientationEventListener = null;
                }
                Intent intent = new Intent();
                Context context = itemView.getContext();
                // Routes by item type. Type 2 opens audio details with the item, module name and
                // video id. Type 3 opens the audio player with only the theme id. Every other
                // value opens video playback with the same extras as type 2.
                if (mItem.getType() == 2) {
                    //音频
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", mItem);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id",mItem.getVideo_id());
                    context.startActivity(intent);
                } else if (mItem.getType() == 3) {
                    //电台
                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id",mItem.getThemeId());
                    context.startActivity(intent);
                } else {
                    //视频
                    intent.setClass(context, VideoPlayActivity.class);
                    intent.putExtra("detail", mItem);
                    intent.putExtra("moduleName", "视频");
                    intent.putExtra("video_id",mItem.getVideo_id());
                    context.startActivity(intent);
                }
                // Logged after the chosen screen starts, for every type.
                GSEventManager.getInstance(context).itemClickEvent(mItem.getVideo_id(),mItem.getVideo_title());
            });

            shareView.setOnClickListener(v -> {
                VideoUtils.hookShare(v.getContext(), mItem, "视频");
            });

             //点赞
            cbPraise.setOnClickListener(v -> {
                Context context = v.getContext();
                // The checkbox is disabled at once so repeated taps cannot send overlapping
                // requests. Its checked state, which the tap has already toggled, is sent as the
                // desired like state along with the count view to update.
                cbPraise.setEnabled(false);
                new VideoPlayRequest(context, mItem).videoPraiseRequest(cbPraise.isChecked(),cbPraise,tvPraiseCount,"视频");
            });
        }

        private void bind(VideoItem item) {
            mItem = item;
            Context context = imvSource.getContext();
            // 横竖屏点击监听
            if (listPlayer.mOrientationEventListener == null) {
                listPlayer.setOrientation((Activity) itemView.getContext(), true, mlandscape -> mOrientationUtils.setEnable(mlandscape));
            } else {
                listPlayer.mOrientationEventListener.disable();
            }
            tvSourceName.setText(AppInfoUtils.getAppName(context));
            tvSourceDate.setText(item.getTime());
            int count = 0;
            // Matrix items show the server count plus the default offset, e.g. 10 default + 3 real
            // = 13. Other items show the front-end count field instead.
            if(item.getMatrix_id() > 0 ){
                count = item.getDefault_thumbs_up_num() + item.getThumbs_up_num();
            }else{
                count = item.thumbsUpNumFront;
            }
            tvPraiseCount.setText(String.valueOf(count));
            Drawable drawable;
            // A non-zero like_id means the user already liked the item. The selected icon is
            // tinted with the theme colour via SRC_ATOP, and the checked state is kept in step
            // with the icon.
            if((item.getLike_id()) != 0){
                drawable = cbPraise.getResources().getDrawable(R.mipmap.ic_live_play_praise_selected);
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }else{
                drawable = cbPraise.getResources().getDrawable(R.mipmap.ic_live_play_right_praise);
            }
            cbPraise.setBackground(drawable);
            cbPraise.setChecked(item.getLike_id() != 0);
            tvCommentCount.setText(String.valueOf(item.getComment_num()));
            int scanNum = item.getDefault_scan_num() + item.getScan_num();
            tvWatchCount.setText(String.valueOf(scanNum));
            AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
            RequestBuilder<Drawable> builder;
            // Falls back to the app's own icon when there is no config or its site logo is empty.
            // The load is applied only after setMenuView has configured the menu views.
            if (config == null || TextUtils.isEmpty(config.siteLogo)) {
                builder = Glide.with(imvSource).load(AppInfoUtils.getAppBitmap(context));
            } else {
                builder = Glide.with(imvSource).load(config.siteLogo);
            }
            VideoPlayUtils.setMenuView(config, ivComment, tvCommentCount, tvPraiseCount,cbPraise, tvWatchCount, imvScan, imvSource, tvSourceName);
            builder.apply(mOptions).into(imvSource);

            // A view can have only one parent, and the player attaches this cover when the builder
            // runs. It must therefore be detached from its previous player before the item is
            // rebound.
            if (mPlayerCover.getParent() != null) {
                ViewGroup vg = (ViewGroup) (mPlayerCover.getParent());
                vg.removeView(mPlayerCover);
            }
            Glide.with(mPlayerCover).load(item.getVideo_img()).into(mPlayerCover);
            listPlayer.setParam(item);
            int realScan = item.getScan_num() + item.getDefault_scan_num();
            listPlayer.setTimeAndCount(realScan + "", item.getVideo_time());

            String url = null;
            // Prefers the first transcoded URL. video_src is used when the transcode list is null
            // or empty, or when its first entry has an empty url.
            if (item.getTransCode() == null || item.getTransCode().isEmpty() || TextUtils.isEmpty(item.getTransCode().get(0).url)) {
                url = item.getVideo_src();
            } else {
                url = item.getTransCode().get(0).url;
            }

            // Touch gestures and the fullscreen animation are off, and nothing is cached while
            // playing. The tag and adapter position mark which list entry this player belongs to.
            gsyVideoOptionBuilder.setThumbImageView(mPlayerCover)
                    .setIsTouchWiget(false)
                    .setIsTouchWigetFull(false)
                    .setCacheWithPlay(false)
                    .setPlayTag(TAG)
                    .setShowFullAnimation(false)
                    .setUrl(url) // 视频资源
                    .setPlayPosition(getAdapterPosition())
                    .build(listPlayer);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_list_full_screen_item_style_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoItem item) {
        // The show event fires on every bind, so a card scrolled back into view is tracked again.
        holder.bind(item);
        VideoUtils.trackShow(item.getVideo_id(), "视频");
    }
}
