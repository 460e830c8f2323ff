/*
 * Binds each VideoItem in a multitype RecyclerView list to a card with a title, a source logo,
 * name and date, view, comment and like counts, and an inline list-mode FcPlayer. The binder
 * inflates the layout, hands each item to its holder and records a show event on every bind. The
 * holder wires all its listeners once in its constructor, and they read the mItem field at click
 * time, so they act on whatever item was bound last. Fullscreen and rotation go through one
 * OrientationUtils per holder, which is kept disabled except while the player is fullscreen.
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

public class VideoTitleOutViewBinder extends ItemViewBinder<VideoItem, VideoTitleOutViewBinder.ViewHolder> {
    /**
     * Shared by every holder this binder creates; it crops the source logo into a circle when the
     * logo is loaded in bind.
     */
    private final RequestOptions mOptions = new RequestOptions().transform(new CropCircleTransformation());


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.video_list_item_title_out_style_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull VideoItem videoItem) {
        viewHolder.bind(videoItem);
        // Runs on every bind, so a row that is recycled and then scrolled back into view records
        // another show event.
        VideoUtils.trackShow(videoItem.getVideo_id(),"视频");
    }


   class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOutTitle;
       private ImageView imvScan;
        private TextView tvWatchCount;
        private ImageView imvSource;
        private TextView tvSourceName;
        private TextView tvSourceDate;
        private TextView tvCommentCount;
        private ImageView ivComment;
        private TextView tvPraiseCount;
        private CheckBox cbPraise;
        private FcPlayer listPlayer;
        private ImageView mPlayerCover;
        private GSYVideoOptionBuilder gsyVideoOptionBuilder; //视频播放布局
        private OrientationUtils mOrientationUtils;

        /**
         * The item currently bound; the constructor's click listeners dereference it, so a click
         * before the first bind would have no item.
         */
        private VideoItem mItem;
        /**
         * Read once per holder and used in bind to tint the liked icon.
         */
        private int themeColor;
        /**
         * The usable card width, the screen width minus 24dp, used to size the player.
         */
        private int ItemWidth;


      ViewHolder(View itemView) {
            super(itemView);
          tvOutTitle = itemView.findViewById(R.id.tv_out_video_title);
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
            // Built in code rather than from the layout; it is handed to the option builder as the
            // thumbnail view, which is why bind detaches it from any previous parent.
            mPlayerCover = new ImageView(itemView.getContext());
            mPlayerCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gsyVideoOptionBuilder=new GSYVideoOptionBuilder(); //视频播放布局
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            WindowManager wm = (WindowManager) itemView.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth()- CommonUtils.dip2px(itemView.getContext(),24);
            ItemWidth=width;
            ViewGroup.LayoutParams layoutParams = listPlayer.getLayoutParams();
            // Sets the height from the width at roughly 16:9, e.g. a 1080px screen where dip2px
            // gives 72px yields 1008px, and (int)(1008/1.77) = 569px.
            layoutParams.height= (int) (ItemWidth/1.77);
            listPlayer.setLayoutParams(layoutParams);
            //外部辅助的旋转，帮助全屏
            if (mOrientationUtils == null) {
                mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(itemView.getContext()), listPlayer);
                //初始化不打开外部的旋转
                mOrientationUtils.setRotateWithSystem(false);
                mOrientationUtils.setEnable(false);
            }
            listPlayer.enableListMode();
            // 不显示title和返回键
            listPlayer.enableTitle(false);
            listPlayer.getFullscreenButton().setOnClickListener(view -> {
                // Rotation is enabled before entering fullscreen so the fullscreen player can
                // follow the device orientation.
                listPlayer.setOpenScreenListener(false);
                mOrientationUtils.setEnable(true);
                listPlayer.startWindowFullscreen(itemView.getContext(), false, true);
            });
            listPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    // Undoes the fullscreen tap: forces portrait again and disables rotation,
                    // returning to the list's starting state.
                    mOrientationUtils.backToProtVideo();
                    mOrientationUtils.setEnable(false);
                    super.onQuitFullscreen(url, objects);
                }
            });
            ImageView imvShare = itemView.findViewById(R.id.imv_share);
            listPlayer.setOnStartDanmuListener(new OnClicksListener() {
                @Override
                public void onStar(CheckBox checkBox) {
                    // A new request is built per tap; the checkbox's current checked state is the
                    // star state sent.
                    VideoPlayRequest request = new VideoPlayRequest(listPlayer.getContext(), mItem);
                    request.starVideo(checkBox.isChecked(),checkBox,mItem,"视频");
                }

                @Override
                public void onDlna() {
                    // Inline playback is paused before the cast search screen opens; the raw
                    // video_src is passed, not the transcoded URL chosen in bind.
                    listPlayer.onVideoPause();
                    Context context = itemView.getContext();
                    Intent intent = new Intent(listPlayer.getContext(), SearchDialogActivity.class);
                    intent.putExtra("video_url", mItem.getVideo_src());
                    context.startActivity(intent);
                }
            });

            itemView.setOnClickListener(view -> {
                //打开详情页前关闭方向监听
                if (listPlayer.mOrientationEventListener != null) {
                    if (listPlayer.mOrientationEventListener.canDetectOrientation()) {
                        listPlayer.mOrientationEventListener.disable();
                        listPlayer.mOrientationEventListener = null;
                    }
                }
                Intent intent = new Intent();
                Context context = itemView.getContext();
                int type = mItem.getType();
                // Type 2 opens audio details, type 3 opens the theme player with only the theme
                // id, and any other type opens the video player with the whole item.
                if (type == 2){//音频详情
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail",mItem);
                    intent.putExtra("moduleName","音频");
                    intent.putExtra("video_id",mItem.getVideo_id());
                    context.startActivity(intent);
                }else if(type == 3){
                    //专题详情

                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id",mItem.getThemeId());
                    context.startActivity(intent);
                }else{
                    intent.setClass(context, VideoPlayActivity.class);
                    intent.putExtra("detail",mItem);
                    intent.putExtra("moduleName","视频");
                    intent.putExtra("video_id",mItem.getVideo_id());
                    context.startActivity(intent);
                }

                // Logged after the activity is started, whichever branch ran.
                GSEventManager.getInstance(context).itemClickEvent(mItem.getVideo_id(),mItem.getVideo_title());
            });
          imvShare.setOnClickListener(view -> {
              VideoUtils.hookShare(view.getContext(), mItem,"视频");
          });
              cbPraise.setOnClickListener(view -> {
                Context context = view.getContext();
                //防止重复点击
                cbPraise.setEnabled(false);
                VideoPlayRequest request = new VideoPlayRequest(context, mItem);
                // By the time a CheckBox's click listener runs, the click has already toggled
                // isChecked, so it carries the newly requested like state; the checkbox and count
                // view are passed along to the request.
                request.videoPraiseRequest(cbPraise.isChecked(), cbPraise, tvPraiseCount,"视频");
            });
      }

        private void bind(VideoItem item) {
          mItem = item;
            Context context = imvSource.getContext();
            //外部旋转的方向监听处理
          if (listPlayer.mOrientationEventListener == null) {
              listPlayer.setOrientation((Activity) itemView.getContext(),true,state -> {
                  mOrientationUtils.setEnable(state);
              });
          }else{
              listPlayer.mOrientationEventListener.disable();
          }
          tvSourceName.setText(AppInfoUtils.getAppName(context));
        tvSourceDate.setText(item.getTime());
          int likeNum;
          // Items with a positive matrix id show the default plus the real likes, e.g. 100 + 5 =
          // 105; others use thumbsUpNumFront directly.
          if (item.getMatrix_id()>0) {
              likeNum = item.getDefault_thumbs_up_num() + item.getThumbs_up_num();
          }else{
              likeNum = item.thumbsUpNumFront;
            }
        tvPraiseCount.setText(String.valueOf(likeNum));
         Drawable drawable;
          // A non-zero like_id means the item is liked: the selected icon is tinted with the theme
          // color via SRC_ATOP, and the checked state is set to match so the next tap toggles from
          // the right value.
          if (item.getLike_id() != 0) {
              drawable = cbPraise.getResources().getDrawable(R.mipmap.ic_live_play_praise_selected);
              drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
          } else {
              drawable = cbPraise.getResources().getDrawable(R.mipmap.ic_live_play_right_praise);
          }
          cbPraise.setBackground(drawable);
          cbPraise.setChecked(item.getLike_id() != 0);
          tvCommentCount.setText(String.valueOf(item.getComment_num()));
          // Displayed views are default plus real scans, e.g. 1000 + 23 = 1023; the same sum is
          // handed to the player below.
          int scanNum = item.getDefault_scan_num() + item.getScan_num();
          tvWatchCount.setText(String.valueOf(scanNum));
            tvOutTitle.setText(item.getVideo_title());
          AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
            RequestBuilder<Drawable> requestBuilder ;
          // The configured site logo is used when present and non-empty; otherwise the app's own
          // icon bitmap is loaded.
          if (config != null && !TextUtils.isEmpty(config.siteLogo)) {
              requestBuilder = Glide.with(imvSource).load(config.siteLogo);
          } else {
              requestBuilder = Glide.with(imvSource).load(AppInfoUtils.getAppBitmap(context));
          }
          VideoPlayUtils.setMenuView(config,ivComment,tvCommentCount, tvPraiseCount,cbPraise, tvWatchCount,imvScan,imvSource,tvSourceName);
          requestBuilder.apply(mOptions).into(imvSource);
          // A View that still has a parent cannot be added to another one, so the cover left
          // attached by the previous bind is removed before the builder reuses it.
          if (mPlayerCover.getParent() != null) {
              ViewGroup mPlayerCoverParent = (ViewGroup) mPlayerCover.getParent();
              mPlayerCoverParent.removeView(mPlayerCover);
          }
          Glide.with(mPlayerCover).load(item.getVideo_img()).into(mPlayerCover);
            listPlayer.setParam(item);
            //显示播放量
          int playCount = item.getScan_num() + item.getDefault_scan_num();
          listPlayer.setTimeAndCount(playCount+"",item.getVideo_time());
          String videoUrl;
          // The first transcode URL wins only when the list exists, is non-empty and that URL is
          // non-empty; a null list, an empty list or an empty first URL all fall back to
          // video_src.
          if (item.getTransCode() == null || item.getTransCode().isEmpty() || TextUtils.isEmpty(item.getTransCode().get(0).url)) {
              videoUrl = item.getVideo_src();
          } else {
              videoUrl = item.getTransCode().get(0).url;
          }


            // The holder's builder is reused and every setting is reapplied on each bind; the
            // shared play tag together with the adapter position identifies which row owns
            // playback, caching while playing is off, and touch gestures are off both inline and
            // in fullscreen.
            gsyVideoOptionBuilder
                    .setThumbImageView(mPlayerCover)
                    .setIsTouchWiget(false)
                    .setIsTouchWigetFull(false)
                    .setCacheWithPlay(false)
                    .setPlayTag("video_player_list")
                    .setShowFullAnimation(false)
                    .setUrl(videoUrl)
                    .setPlayPosition(getAdapterPosition())
                    .build(listPlayer);
      }

    }

}
