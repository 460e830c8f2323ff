/*
 * Drives the full-screen player overlay: the pause and water ad layers, screenshot sharing, the
 * star toggle and a danmaku layer fed from the video's first page of comments. init binds the
 * views and click handlers, and it must run before setParam, which uses mCbStar. setParam stores
 * the VideoItem and calls loadDanmuData. On a non-empty response that method copies the texts into
 * mListDanmu, releases the DanmakuView and calls initDanmaku to prepare it again; the prepared
 * callback then queues each message 1.5 s apart. release clears mDisposables and releases the
 * danmaku view, then nulls it.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.BitmapUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class FullPlayerDelegate extends BasePlayerDelegate {
    private CheckBox mCbStar;
    private CheckBox mCbDM;
    /**
     * Ad layers: clicking either one opens ExternalH5Activity with the player's pauseExternal or
     * waterExternal URL.
     */
    private View mPauseLayout, mWaterLayout;
    private PlayerLoadingView loadingView;
    //弹幕
    private DanmakuContext mDanmakuContext;
    private BaseDanmakuParser mParser;
    private XEmoticon xEmoticon;
    private Context mContext;
    /**
     * Current video, which is null until setParam runs; loadDanmuData and the share statistic in
     * sharePic skip their work while it is null.
     */
    private VideoItem mParam;

    /**
     * Holds the comment request subscription so that release can clear it.
     */
    private Disposables mDisposables = new Disposables();
    /**
     * Danmaku texts shared between setListDanmu on the main thread and generateSomeDanmaku; both
     * lock on this list object, which is only assigned in the constructor.
     */
    private List<String> mListDanmu;

    /**
     * No-op proxy passed with SpannedCacheStuffer in initDanmaku, so nothing is prepared or freed
     * for each danmaku.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };
    /**
     * Rotation helper that init creates with rotation turned off.
     */
    private OrientationUtils mOrientationUtils;

    /**
     * Nulled by release; generateSomeDanmaku checks for null before it starts its thread.
     */
    private DanmakuView mDmView;

    public FullPlayerDelegate(Context context) {
        super(context);

        this.mContext = context;
        mListDanmu = new ArrayList<>();
        // Emoticon parser used to build each danmaku's text, with XlhResolverFactory added before
        // DefResolverFactory.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        // Parser that yields an empty Danmakus, so a freshly prepared view shows nothing until
        // messages are added through addDanmaku.
        mParser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    @Override
    protected void init(Context context, FcPlayer mGSYVideoPlayer) {

        mDmView = mGSYVideoPlayer.findViewById(R.id.dm_view);
        mCbDM = mGSYVideoPlayer.findViewById(R.id.cb_danmu);
        mCbStar = mGSYVideoPlayer.findViewById(R.id.cb_star);
        mPauseLayout = mGSYVideoPlayer.findViewById(R.id.pause_video_ad_layout);
        mWaterLayout = mGSYVideoPlayer.findViewById(R.id.water_ad_layout);
        loadingView = mGSYVideoPlayer.findViewById(R.id.loading_constom);
        // The close text hides the pause ad without opening its page.
        TextView mCloseAD = mPauseLayout.findViewById(R.id.text_close_ad);
        mCloseAD.setOnClickListener(view -> mPauseLayout.setVisibility(View.GONE));

        // Opens the pause ad's external page and then hides the layer; the water ad handler below
        // leaves its layer visible.
        mPauseLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ExternalH5Activity.class);
            intent.putExtra("h5_url", mGSYVideoPlayer.pauseExternal);
            mContext.startActivity(intent);
            mPauseLayout.setVisibility(View.GONE);

        });
        TextView mCloseWaterAD = mWaterLayout.findViewById(R.id.text_remark_close_ad);
        mCloseWaterAD.setOnClickListener(view -> mWaterLayout.setVisibility(View.GONE));

        mWaterLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ExternalH5Activity.class);
            intent.putExtra("h5_url", mGSYVideoPlayer.waterExternal);
            mContext.startActivity(intent);
        });

        // Grabs the current frame and shares it through shotImage.
        mGSYVideoPlayer.findViewById(R.id.full_portrait_cut_ib).setOnClickListener(v -> {
            shotImage(mGSYVideoPlayer);
        });
        mGSYVideoPlayer.findViewById(R.id.iv_share).setOnClickListener(v -> mGSYVideoPlayer.onShare());

        mCbStar.setOnClickListener(v -> mGSYVideoPlayer.onStar(mCbStar));

        // Every prepare of the view hides and pauses drawing, so checking this box is what makes
        // messages appear; the icon is tinted with the theme color only in the checked state.
        mCbDM.setOnClickListener(v -> {
            if (mCbDM.isChecked()) {
                //显示弹幕
                if (!mDmView.isShown()) {
                    mDmView.showAndResumeDrawTask(0L);
                }
                //初始化图片  大小
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_danmu_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //修改图片颜色
                int color = ServerConfig.getThemeColor(context);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                //绑定图片到textView
                mCbDM.setCompoundDrawables(null, null, drawable, null);//left,top,right,bottom
                mCbDM.setCompoundDrawablePadding(4);
            } else {
                //关闭弹幕
                if (mDmView.isShown()) {
                    mDmView.hideAndPauseDrawTask();
                }
                //初始化图片  大小
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_danmu_close);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //绑定图片到textView
                mCbDM.setCompoundDrawables(null, null, drawable, null);//left,top,right,bottom
                mCbDM.setCompoundDrawablePadding(4);
            }
        });


        //外部辅助的旋转，帮助全屏
        mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(context), mGSYVideoPlayer);
        //初始化不打开外部的旋转
        mOrientationUtils.setRotateWithSystem(false);
        mOrientationUtils.setEnable(false);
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
        // Stops first, so every call starts the animation from a stopped state.
        hideCustomLoading();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    @Override
    protected void enableTitle(boolean isShow) {

    }

    @Override
    protected void changeUiToNormal() {

    }

    @Override
    protected void changeUiToPreparingShow() {

    }

    @Override
    protected void setTimeAndCount(String counts, String time) {

    }

    @Override
    protected void showPauseAd(String imgUrl, String targetUrl) {
        // Shows the layer and loads imgUrl with Glide; the click target comes from the player's
        // pauseExternal, which init wires up.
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
    protected void enableListMode() {
    }

    @Override
    protected void showWaterAd(String imgUrl, String targetUrl) {
        mWaterLayout.setVisibility(View.VISIBLE);
        ImageView mIvPauseUrl = mWaterLayout.findViewById(R.id.image_remark_ad);
        Glide.with(mWaterLayout).load(imgUrl).into(mIvPauseUrl);
    }

    @Override
    protected void release() {
        // Clears mDisposables, which holds the comment subscription, then releases the danmaku
        // view and nulls it.
        mDisposables.clear();
        mDmView.release();
        mDmView = null;
    }

    @Override
    protected void setParam(VideoItem param) {
        mParam = param;
        // Starts the asynchronous comment fetch; the star update below finishes before any danmaku
        // arrive.
        loadDanmuData();
        // A null item or a star_id of 0 shows the plain star; any other star_id shows the pressed
        // icon tinted with the theme color. Exceptions, such as Color.parseColor rejecting the
        // stored color string, are printed and leave the previous background in place.
        if (mParam == null || mParam.getStar_id() == 0) {
            mCbStar.setChecked(false);
            try {
                Drawable drawables = mCbStar.getResources().getDrawable(R.mipmap.ic_live_play_title_collect);
                mCbStar.setBackground(drawables);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mCbStar.setChecked(true);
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
        }
    }

    /**
     * 截图
     */
    void shotImage(StandardGSYVideoPlayer mGSYVideoPlayer) {
        // taskShotPic hands back the captured frame; when the bitmap is null, nothing is shared.
        mGSYVideoPlayer.taskShotPic(bitmap -> {
            if (bitmap != null) {
                //保存分享
                sharePic(mGSYVideoPlayer.getContext(), bitmap);
            }
        });
    }


    /**
     * 保存截图并分享
     */
    private void sharePic(Context context, Bitmap bitmap) {
        String imagePath = "";
        if (bitmap != null) {
            // Saved as a timestamp-named .jpg under Pictures/Screenshots on external storage; if
            // BitmapUtils returns a null path, sharing is skipped.
            imagePath = BitmapUtils.saveBitmap(context, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/Screenshots", System.currentTimeMillis() + ".jpg", bitmap);
            if (imagePath != null) {
                TMPictureShare pictureShare = new TMPictureShare();
                pictureShare.setContent(imagePath);
                TMShareUtil.getInstance(context).shareImagePath(pictureShare);
            }
        }
        // The share statistic is sent whenever a video is set, even when the bitmap was null or
        // saving failed.
        if (mParam != null) {
            StatisticsManager.shareInfo(CommonUtils.getUserMobile(mContext),
                    String.valueOf(mParam.getVideo_id()), mParam.getVideo_title(), 3, 0);
        }
    }

    /**
     * Builds the danmaku context and prepares mDmView with the empty parser; preparation ends in
     * the prepared callback, which posts mListDanmu. It runs again after each successful comment
     * load, right after the view is released.
     */
    public void initDanmaku() {
        //设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuContext = DanmakuContext.create();
        // Stroke style with width 3, no merging of duplicate texts, a speed factor and text scale
        // of 1.2, and a margin of 5; scrolling danmaku are capped at 5 rows, and overlap
        // prevention is on for the scrolling and top-fixed types.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)  // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(5);

        mDmView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Starts the timer but hides and pauses drawing, so messages stay invisible until
                // the danmaku checkbox shows the view.
                mDmView.start();
                mDmView.hideAndPauseDrawTask();

                generateSomeDanmaku(mListDanmu);

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });

        mDmView.prepare(mParser, mDanmakuContext);
        mDmView.showFPS(false);
        mDmView.enableDanmakuDrawingCache(true);
    }


    /**
     * Copies the list under its lock so a later setListDanmu cannot change it mid-loop, then
     * creates the danmaku on a new thread.
     */
    private void generateSomeDanmaku(List<String> danmakuMsgList) {

        if (danmakuMsgList == null) {
            return;
        }
        final List<String> msgList;
        synchronized (danmakuMsgList) {
            msgList = new ArrayList<>(danmakuMsgList);
        }
        // Locals keep the view and context that the worker thread uses, even if release nulls
        // mDmView afterwards.
        final DanmakuView dmView = mDmView;
        final DanmakuContext dmContext = mDanmakuContext;
        if (dmView == null || dmContext == null) {
            return;
        }
        //每隔1.5秒依次发布弹幕
        Runnable task = () -> {
            for (int i = 0; i < msgList.size(); i++) {
                String msg = msgList.get(i);
                BaseDanmaku danmaku = null;
                danmaku = dmContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                danmaku.padding = 5;
                danmaku.textSize = sp2px(20);
                danmaku.textColor = Color.WHITE;
                danmaku.textShadowColor = Color.TRANSPARENT;
                // Staggered from the view's current time: three messages posted at time t appear
                // at t, t+1500 ms and t+3000 ms.
                danmaku.setTime(dmView.getCurrentTime() + 1500 * (i));
                // Parsed by the emoticon parser, which is given the line height for this text
                // size.
                danmaku.text = xEmoticon.parserContent(mContext, msg, getFontHeight(danmaku.textSize));
                dmView.addDanmaku(danmaku);
            }
        };
        new Thread(task).start();
    }

    /**
     * Adds one scrolling danmaku styled like the generated ones; a null time places it at the
     * view's current time. It needs initDanmaku to have run first, because mDanmakuContext is only
     * set there.
     */
    public void addDanmaku(String msg, Long time) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.padding = 5;
        danmaku.textSize = sp2px(20);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.TRANSPARENT;
        if (time == null) {
            danmaku.setTime(mDmView.getCurrentTime());
        } else {
            danmaku.setTime(time);
        }

        danmaku.text = xEmoticon.parserContent(mContext, msg, getFontHeight(danmaku.textSize));
        mDmView.addDanmaku(danmaku);
    }

    /**
     * Converts sp to pixels with the display's scaledDensity, rounding to nearest: 20 sp at 2.625
     * gives 52.5 + 0.5 = 53.
     */
    public int sp2px(float spValue) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private static int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Full line height from the font metrics, top to bottom, rounded up.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    //获取第一页弹幕数据
    public void loadDanmuData() {

        // Requests page 1 with up to 99 comments of status 1 for the current video;
        // login_member_id is added only for a logged-in user whose member id is non-zero.
        if (mParam == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("index", 1);
        map.put("page_size", 99);
        map.put("video_id", mParam.getVideo_id());
        map.put("status", 1);
        TMUser user = TMSharedPUtil.getTMUser(mContext);
        if (user != null && user.getMember_id() != 0) {
            map.put("login_member_id", user.getMember_id());
        }

        // Makes the network call on a new thread and delivers the result on the main thread, which
        // is where mDmView is touched.
        Disposable disposable = Api.getInstance().service.getFirstVideoComment(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<APIResult<VideoCommentResult>>() {
                    @Override
                    public void accept(APIResult<VideoCommentResult> videoCommentResultAPIResult) throws Exception {
                        // Null or empty results return early and leave the current danmaku as they
                        // are.
                        if (videoCommentResultAPIResult == null || videoCommentResultAPIResult.getData() == null
                                || videoCommentResultAPIResult.getData().getList() == null) {
                            return;
                        }
                        if (videoCommentResultAPIResult.getData().getList().isEmpty()) {
                            return;
                        }
                        //将第一页数据传递给播放器播放
                        List<String> listDanmu = new ArrayList<>();

                        for (int i = 0; i < videoCommentResultAPIResult.getData().getList().size(); i++) {
                            listDanmu.add(videoCommentResultAPIResult
                                    .getData().getList().get(i).getComment_content());
                        }
                        // Only the comment_content strings are kept; the view is then released and
                        // rebuilt, so that the prepared callback posts the new list.
                        setListDanmu(listDanmu);
                        //释放
                        mDmView.release();
                        //重新初始化
                        initDanmaku();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        mDisposables.add(disposable);
    }

    /**
     * Ignores null or empty input, so the last non-empty list stays; otherwise it replaces the
     * contents in place under the same lock that generateSomeDanmaku uses.
     */
    private void setListDanmu(List<String> listDanmu) {
        if (listDanmu == null || listDanmu.isEmpty()) {
            return;
        }
        synchronized (mListDanmu) {
            mListDanmu.clear();
            mListDanmu.addAll(listDanmu);
        }
    }
}
