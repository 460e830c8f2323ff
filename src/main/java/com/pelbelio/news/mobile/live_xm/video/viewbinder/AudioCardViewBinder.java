/*
 * Binds a VideoItem into an audio card row of a multitype list: title, app name, time, praise,
 * comment and watch counts, a circular logo and an embedded AudioView player. The ViewHolder sets
 * up its click handlers once, in its constructor. Those handlers read mItem, which bind replaces
 * each time the row is reused, so they always act on the item currently shown. A row tap opens the
 * video player or the audio details screen depending on the item type. Praise and share go through
 * VideoPlayRequest and VideoUtils, and playback events from the AudioView are passed to the
 * AudioCardListener given to the constructor.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.player.XAudioPlayer;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoPlayUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.AudioView;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 音频卡片列表的Binder
 */

public class AudioCardViewBinder extends ItemViewBinder<VideoItem, AudioCardViewBinder.ViewHolder> {

    /**
     * Receives playback callbacks from the AudioView of every row; it may be null, in which case
     * those callbacks are dropped by the check in the holder.
     */
    private AudioCardListener audioCardListener;
    //列表圆形图片配置
    private RequestOptions mOptions=new RequestOptions().transform(new CropCircleTransformation());

    /**
     * Exposes the id of the AudioView inside the card layout so code outside this binder can find
     * the player within a row view.
     */
    public static int getAudioViewId(){
        return R.id.audioview;
    }

    public AudioCardViewBinder(AudioCardListener audioCardListener){
        super();
        this.audioCardListener=audioCardListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the root layout params suited to the list.
        View root = inflater.inflate(R.layout.audio_list_item_style_card_layout,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, VideoItem item) {
        holder.bind(item);
        // A show event is recorded on every bind, so a row that is scrolled away and bound again
        // counts again.
        VideoUtils.trackShow(item.getVideo_id(),"音频");
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private AudioView audioView;//播放器
        private CheckBox cbPraise;//点赞框
        private ImageView ivComment;//评论
        private TextView tvPraiseCount;//点赞计数
        private TextView tvCommentCount;//评论计数
        private TextView tvSourceDate;//时间
        private TextView tvSourceName;//媒体名称
        private ImageView imvSource;//Logo图标
        private TextView tvVideoTitle;//标题
        private TextView tvWatchCount;//播放量计数
        private ImageView imvScan;//扫码
        private int themeColor;//主题色
        private VideoItem mItem;//视频数据

        ViewHolder(View itemView){
            super(itemView);
            // Read once per holder and used later in bind to tint the selected praise icon.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            //扫码
            imvScan=itemView.findViewById(R.id.image_scan);
            //播放量计数
            tvWatchCount=itemView.findViewById(R.id.watch_count_tv);
            //标题
            tvVideoTitle=itemView.findViewById(R.id.tv_video_title);
            //logo图标
            imvSource=itemView.findViewById(R.id.imv_source);
            //播放器
            audioView=itemView.findViewById(R.id.audioview);
            //媒体名称
            tvSourceName=itemView.findViewById(R.id.tv_source_name);
            //发布时间记录
            tvSourceDate=itemView.findViewById(R.id.tv_source_date);
            //评论计数
            tvCommentCount=itemView.findViewById(R.id.tv_comment_count);
            //点赞计数
            tvPraiseCount=itemView.findViewById(R.id.tv_praise_count);
            //点赞
            cbPraise=itemView.findViewById(R.id.cb_praise);
            //评论
            ivComment=itemView.findViewById(R.id.imv_comment);
            //分享
           ImageView imvShare = itemView.findViewById(R.id.imv_share);
           //整个条目的点击跳转逻辑
            itemView.setOnClickListener(v -> {
                Context context = v.getContext();
                // Type 1 opens the video player and type 2 opens the audio details; for any other
                // type nothing opens, but the click event below is still sent.
                if (mItem.getType() == 1) {
                    // Only the video branch releases all audio players before leaving, so list
                    // audio is stopped before the video screen plays.
                    XAudioPlayer.releaseAllAudios();
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("detail",mItem);
                    intent.putExtra("moduleName","音频");
                    intent.putExtra("video_id",mItem.getVideo_id());
                    context.startActivity(intent);
                }else if(mItem.getType() == 2){
                    Intent intent = new Intent(context, AudioDetailsActivity.class);
                    intent.putExtra("detail",mItem);
                    intent.putExtra("moduleName","音频");
                    intent.putExtra("video_id",mItem.getVideo_id());
                    // Only the audio details intent carries come_type.
                    intent.putExtra("come_type","audio");
                    context.startActivity(intent);
                }
                GSEventManager.getInstance(context).itemClickEvent(mItem.getVideo_id(), mItem.getVideo_title());
            });
            imvShare.setOnClickListener(v->{
                VideoUtils.hookShare(v.getContext(),mItem,"音频");
            });
            //底部点赞
            cbPraise.setOnClickListener(v -> {
                Context context = v.getContext();
                // Disabled before the request so repeated taps cannot start overlapping praise
                // requests; nothing in this holder enables it again, so that is left to the
                // request, which also gets the count view.
                cbPraise.setEnabled(false);
                VideoPlayRequest videoPlayRequest = new VideoPlayRequest(context, mItem);
                // A CheckBox toggles before its click listener runs, so isChecked here is the new
                // state: true means the user is liking the item.
                videoPlayRequest.videoPraiseRequest(cbPraise.isChecked(), cbPraise,tvPraiseCount,"音频");
            });
            //音频播放回调
            audioView.setAudioPlayListener(item -> {
                if(audioCardListener!=null){
                    // The holder's own AudioView is passed along with the item so the listener can
                    // act on the player in this row.
                    audioCardListener.OnAudioListener(item,audioView);
                }
            });
        }

        /**
         * Stores the item for the click handlers first, then refills every view, because the
         * holder may still show a previous item.
         */
        private void bind(VideoItem item){
            this.mItem = item;
            Context context = imvSource.getContext();
            //视频标题
            tvVideoTitle.setText(item.getVideo_title());
            String name = AppInfoUtils.getAppName(context);
            tvSourceName.setText(name);
            //发布记录时间
            tvSourceDate.setText(item.getTime());
            //点赞计数
            int praiseCount = item.getDefault_thumbs_up_num() + item.getThumbs_up_num();
            tvPraiseCount.setText(String.valueOf(praiseCount));
            //点赞图片
            Drawable drawable;
            //是否点赞过
            if(item.getLike_id()!=0){
                drawable = cbPraise.getResources().getDrawable(R.mipmap.ic_live_play_praise_selected);
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }else{
                drawable = cbPraise.getResources().getDrawable(R.mipmap.ic_live_play_right_praise);
            }
            cbPraise.setBackground(drawable);
            // The checked state follows like_id so that the next tap reports the toggled value to
            // the request.
            cbPraise.setChecked(item.getLike_id()!=0);
            //评论计数
            tvCommentCount.setText(String.valueOf(item.getComment_num()));
            //播放计数
            int watchCount = item.getDefault_scan_num() + item.getScan_num();
            tvWatchCount.setText(String.valueOf(watchCount));
            AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
            RequestBuilder rb;
            // Falls back to the app's own bitmap when there is no config or the config has no site
            // logo; both sources get the circular crop from mOptions.
            if(config == null || TextUtils.isEmpty(config.siteLogo)){
                rb = Glide.with(imvSource).load(AppInfoUtils.getAppBitmap(context));
            }else {
                rb = Glide.with(imvSource).load(config.siteLogo);
            }
            //媒体Logo
            rb.apply(mOptions).into(imvSource);
            //根据配置设置菜单显示
            VideoPlayUtils.setMenuView(config, ivComment, tvCommentCount, tvPraiseCount, cbPraise, tvWatchCount, imvScan, imvSource, tvSourceName);
            //记录所在列表位置
            audioView.positionInList = getAdapterPosition();
            //初始化视频配置
            audioView.setParam(item);
            //显示视频图片
            Glide.with(audioView.thumb).load(item.getVideo_img()).into(audioView.thumb);
            //时长+播放量
            int playCount = item.getScan_num() + item.getDefault_scan_num();
            // Same sum as the watch count above, handed to the player as a string together with
            // the item's duration.
            audioView.setTimeCount(""+playCount,item.getVideo_time());
            //刷新播放器界面
            audioView.updataUI();
        }

    }


    /**
     * Callback for playback events raised by the AudioView of a card, together with the item and
     * player involved.
     */
    public interface AudioCardListener {
        public void OnAudioListener(VideoItem item, AudioView audioView);
    }

}
