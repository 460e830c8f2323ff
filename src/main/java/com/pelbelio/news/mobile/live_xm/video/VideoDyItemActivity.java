/*
 * Shows a full-screen, vertically paged short-video feed that opens at a requested video, plays
 * whichever page is selected, and loads further pages as the user nears the end. Each startup path
 * ends in getConfig, whose success and failure callbacks both call loadData; the first page then
 * finds the requested video's index and scrolls there. When platId is above zero, multi-platform
 * requests are used for the video list, comments and likes; otherwise media-class and type
 * requests are used. Comments open in a reusable bottom sheet. Posting and reply screens return
 * through onActivityResult, and the focused video position, itemIndex, keeps counts in step.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.adapter.VideoDyAdapter;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**刷脸单个页面
 *
 */
public class VideoDyItemActivity extends TMActivity implements VideoDyAdapter.DyCommentItemClick {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler_dy;
    private ImageView image_back;
    private ViewPagerLayoutManager layoutManager;
    private VideoDyAdapter dyAdapter;
    /**
     * Holds every video loaded so far in feed order; the pager positions, itemIndex and
     * nowPlayIndex all index into it.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();
    /**
     * Stays -1 until the first page is searched for indexVideoId; gotoPosition turns a miss into
     * 0.
     */
    private int indexNum = -1; //点进来视频的索引

    private BottomSheetDialog sheetDialog;
    private VideoCommentAdapter videoCommentAdapter;
    private TextView text_comm_num;
    private ImageView image_close;
    private RecyclerView comm_recycler;
    private RefreshLayout btmRefresh;
    /**
     * Backs the comment sheet's adapter: a fresh load clears it and a load-more appends to it, so
     * the adapter sees the same list instance throughout.
     */
    private List<VideoCommentResult.ListBean> listFirstComment = new ArrayList<>();

    //第一个 视频列表   第二个  评论列表
    private int mPage = 1;
    /**
     * Next comment page to request; reset to 1 whenever the sheet is reopened or its list must be
     * reloaded from the start.
     */
    private int commentPage = 1;
    /**
     * Overwritten in onCreate with ten times the "page" extra, so an extra of 3 asks the server
     * for 30 videos per request.
     */
    private int pageSize = 10;
    /**
     * Guards loadData so overlapping requests from load-more and page selection are dropped; both
     * the success and error callbacks clear it.
     */
    private boolean isLoadingVideo = false;
    /**
     * True when the comment editor was opened from a video's own text and false when opened from
     * the sheet's bottom bar; onActivityResult reloads the sheet list only in the false case.
     */
    private boolean isItemBottomTextClick = false;
    /**
     * Position of the video that comments, deletes, follow and count updates act on; set by page
     * selection, the comment button and the text click.
     */
    private int itemIndex = 0;
    private int mediaCls;
    private int mediaType;
    private int matrixId;
    private String mUUID;

    private LinearLayout linear_bottom;
    /**
     * Video to open at, passed to both list requests; cleared to 0 before every later page load.
     */
    private int indexVideoId;

    /**
     * Collects every RxJava subscription started here so onDestroy can clear them together.
     */
    private Disposables mDisposables = new Disposables();
    /**
     * Above zero selects the multi-platform branch in loading, comments, likes and comment
     * permissions.
     */
    private int platId = 0;

    /**
     * Last count written to the sheet header; reportSucceed decrements from it, and loadMatrixId
     * does not touch it.
     */
    private int mCurrentCommentCount;

    /**
     * Maps plate_video_id to a like count. A like in multi-platform mode records 0 as a
     * placeholder, and onPause fills in the current count before posting the map.
     */
    private Map<Integer,Integer> likeMap = new HashMap<>();
    /**
     * Page currently playing, or -1 before the pager has finished its first layout.
     */
    private int nowPlayIndex = -1;
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            // A fresh login can change the viewer's matrix id, which controls comment deletion and
            // the adapter's matrix mode.
            loadMatrixId(); //登录成功后获取矩阵id
        }

        @Override
        public void onLogout() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_dy_item);
        TmDevkit.init(this);
        TMStatusBarUtil.translucentStatusBar(this, true);
        findID();
        initRefreshAndLoad(this);

        // Registered here and unregistered in onDestroy, so the listener lives exactly as long as
        // the activity.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        // Session id attached to tracking events; playVideo replaces it for each new play.
        mUUID = TrackUtils.createUUID();

        // Falls back from "indexId" to "video_id" only when the first extra is missing or 0.
        indexVideoId = getIntent().getIntExtra("indexId",0);
        platId =  getIntent().getIntExtra("platId",0);
        matrixId = getIntent().getIntExtra("matrix_id",0);
        if(indexVideoId==0){
            indexVideoId =  getIntent().getIntExtra("video_id",0);
        }
        int page = getIntent().getIntExtra("page",1);
        pageSize = 10*page;
        // The adapter receives matrixId as read from the intent; later updates from loadMatrixId
        // reach only the comment adapter.
        dyAdapter = new VideoDyAdapter(this, matrixId);
        recycler_dy.setAdapter(dyAdapter);
        // Both branches end in getConfig and so in loadData; only the single-platform branch reads
        // class and type and fetches the viewer's matrix id.
        if (platId > 0) { //多平台
            getConfig();
        } else {
            mediaCls = getIntent().getIntExtra("cls", 0);
            mediaType = getIntent().getIntExtra("type", 0);
            loadMatrixId();
            getConfig();
        }
        setClick();
    }
    /**
     * Loads app config before the first video request; because onFailder also calls loadData, a
     * config failure never blocks the feed.
     */
    private void getConfig(){
        /*获取config,并配置播放*/
        Disposable disposable = VideoUtils.initConfig(this, new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                loadData();
            }

            @Override
            public void onFailder() {
                loadData(); //请求服务器失败 继续加载数据
            }
        });
        mDisposables.add(disposable);
    }

    /**视频已经加载完后，跳转到指定视频
     *
     */
    private void gotoPosition() {
        //根据indexVideoId 去video_id 滚动到对应位置
        if(indexNum<0){
            // Fires when the first page holds no video with indexVideoId; the feed then starts at
            // position 0.
            ToastUtil.showToast("\u8be5\u89c6\u9891\u5df2\u88ab\u5220\u9664\u6216\u5df2\u4e0b\u67b6");
            indexNum = 0;
        }
        // Position 0 is already on screen, so scrolling is needed only for a found index of 1 or
        // more.
        if (indexNum > 0&&indexNum<videoItemList.size()) {
            recycler_dy.scrollToPosition(indexNum);
        }
        // This reads index 0 even on the fallback path, so it relies on the first page holding at
        // least one item; both branches of loadData return early on an empty list.
        VideoUtils.trackShowDetails(videoItemList.get(indexNum).getVideo_id(), "\u89c6\u9891", mUUID);//打开页面
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // Pull-down refresh is off; the layout is used only for its load-more footer.
        mRefreshLayout.setEnableRefresh(false);

        // Later pages are not anchored to the opening video, so indexVideoId is cleared before
        // loading.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            indexVideoId = 0;
            loadData();
        });

    }


    private void setClick() {
        image_back.setOnClickListener(vi -> finish());
        // Drives playback entirely from pager callbacks: init plays the first visible page,
        // release stops and tracks the page left, and select plays the new one.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Uses the located index when the first page found one; otherwise falls back to
                // nowPlayIndex.
                if(indexNum>=0){
                    nowPlayIndex = indexNum;
                }
                playVideo(nowPlayIndex);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Stops playback first, then sends the leave-tracking event with the time spent
                // since comeIneTracker.
                releaseVideo(position);
                releaseTracker(position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                playVideo(position);
                // Both indices follow the selected page, so comment and follow actions after a
                // swipe target the video now shown.
                nowPlayIndex = position;
                itemIndex = position;
                // When the user reaches the second-to-last item, the next page is requested early.
                // With 10 items, selecting position 8 or 9 triggers a load. Further selections
                // near the end are ignored while a page is still loading.
                if (position >= videoItemList.size()-2) {
                    indexVideoId = 0;
                    loadData();
                }
            }
        });

    }

    private void findID() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        recycler_dy = findViewById(R.id.recycler_dy);
        image_back = findViewById(R.id.image_back);
        // A vertical pager manager shows one video per screen and supplies the page callbacks
        // wired in setClick.
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recycler_dy.setLayoutManager(layoutManager);

    }

    /*切换到其他页面时，停止播放*/
    private void releaseVideo(int index) {
        // Returns early for a negative index or a page whose view is no longer laid out, so no
        // stop event is sent for it.
        if (index < 0) return;
        View itemView = recycler_dy.getLayoutManager().findViewByPosition(index);
        if (itemView == null) return;
        // Stops every player held by the shared video manager, not only the one at this index.
        GSYVideoManager.releaseAllVideos();
        if (videoItemList != null && videoItemList.size() > 0) {
            VideoUtils.disDetails(videoItemList.get(index).getVideo_id(), "\u89c6\u9891", mUUID);
            VideoUtils.stopVideo(videoItemList.get(index).getVideo_id(), "\u89c6\u9891", mUUID);
        }
    }

    /*播放当前视频*/
    private void playVideo(final int index) {
        // Entry tracking runs before the view check, so the entry timestamp is taken even when the
        // item view is not laid out yet.
        comeIneTracker(index);
        View itemView = recycler_dy.getLayoutManager().findViewByPosition(index);
        if (itemView == null) return;
        final FcDyPlayer player = itemView.findViewById(R.id.fc_dy_player);
        // Start is posted 200 ms later rather than called at once, giving the newly selected page
        // time before playback begins.
        player.postDelayed(() -> player.startVideo(), 200);

        // Each play gets a fresh UUID, shared by the play and detail events below and by later
        // stop events until the next play.
        mUUID = TrackUtils.createUUID();
        VideoItem item = videoItemList.get(index);
        if (null == item) return;
        StatisticsManager.newsVideoPlay(CommonUtils.getUserMobile(this), String.valueOf(item.getVideo_id()), item.getVideo_title(), 0, false);
        VideoUtils.trackShow(item.getVideo_id(), "\u89c6\u9891");
        VideoUtils.trackShowDetails(item.getVideo_id(), "\u89c6\u9891", mUUID);
        VideoUtils.playVideo(item.getVideo_id(), "\u89c6\u9891", mUUID);
        // A viewer without a matrix id (below 1) records a view through the general counter;
        // otherwise the short-video scan request is sent with the user id and its response is
        // ignored.
        if(matrixId<1){ //普通视频刷新
            Disposable disposable = IncVideoUtils.incVideoScan(this, item.getVideo_id(), "scan_num");
            mDisposables.add(disposable);
        }else{ //达人刷脸，有点赞数刷新
            Disposable disposable = Api.getInstance().service.scanShortVideo(item.getVideo_id(), ServerConfig.getUserId(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(videoPercentResp -> {
                    }, e -> {
                        e.printStackTrace();
                    });
            mDisposables.add(disposable);
        }
    }

    @Override
    public void onPause() {
        // Example: after liking the item with plate id 42, the map holds 42→0; if that item now
        // shows 17 likes, the loop makes it 42→17, and the map is posted only when non-empty.
        super.onPause();
        /*遍历当前存储点赞的map,把每个视频点赞对应的点赞状态 赋值给赞的数量*/
        for (Map.Entry<Integer, Integer> entry : likeMap.entrySet()) {
            for (int l = 0; l<videoItemList.size(); l++){
                if (entry.getKey() == videoItemList.get(l).getPlate_video_id()){
                    likeMap.put(entry.getKey(),videoItemList.get(l).getThumbs_up_num());
                }
            }
        }
        if(likeMap!=null&&likeMap.size()>0){
            EventBus.getDefault().post(likeMap);
        }
        // Pauses the shared player only when a page has played and its view still exists.
        if (nowPlayIndex>-1&&recycler_dy.getLayoutManager().findViewByPosition(nowPlayIndex)!=null){
            GSYVideoManager.onPause();
        }

    }

    @Override
    protected void onResume() {
        // Resumes the shared player before the base class resume runs.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players before sending close tracking for itemIndex, the last page selected
        // or acted on.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        //关闭页面
        if (videoItemList!=null&&!videoItemList.isEmpty()){
            VideoUtils.disDetails(videoItemList.get(itemIndex).getVideo_id(), "\u89c6\u9891", mUUID);
            VideoUtils.stopVideo(videoItemList.get(itemIndex).getVideo_id(), "\u89c6\u9891", mUUID);
        }
        // Clearing disposes pending requests so their callbacks do not run after the activity has
        // gone.
        mDisposables.clear();
    }


    @Override
    public void CommItemClick(int i) {
        commentPage = 1;
        this.itemIndex = i;
        VideoItem videoItem = videoItemList.get(i);
        if(sheetDialog==null){
            View inflate = View.inflate(this, R.layout.dyin_dialog_layout, null);
            text_comm_num = inflate.findViewById(R.id.text_comm_num);
            image_close = inflate.findViewById(R.id.image_close);
            comm_recycler = inflate.findViewById(R.id.comm_recycler);
            linear_bottom = inflate.findViewById(R.id.linear_bottom);
            btmRefresh = inflate.findViewById(R.id.btm_refresh);
            btmRefresh.setRefreshHeader(new ClassicsHeader(this));
            btmRefresh.setRefreshFooter(new ClassicsFooter(this));
            // Only load-more is enabled, and it appends the next comment page.
            btmRefresh.setEnableRefresh(false);
            btmRefresh.setOnLoadMoreListener(refreshLayout -> {
                getFirstComment(true);

            });
            sheetDialog = new BottomSheetDialog(this);

            sheetDialog.setContentView(inflate);
            // The sheet's container exists only after setContentView, which is why the behavior is
            // looked up here.
            View parent = (View) inflate.getParent();
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
            // Measuring with unspecified size makes the peek height equal the sheet's full
            // natural height, so the sheet opens fully expanded.
            inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            behavior.setPeekHeight(inflate.getMeasuredHeight());

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            // 设置父布局顶部、水平居中
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parent.setLayoutParams(params);
            // Leaves scrolling of the comment list to the enclosing sheet layout rather than to
            // nested scrolling.
            comm_recycler.setNestedScrollingEnabled(false);
            comm_recycler.setLayoutManager(new LinearLayoutManager(this));
            videoCommentAdapter = new VideoCommentAdapter(listFirstComment, this,true,true);
            // Multi-platform mode passes 0; otherwise the adapter gets the matrix id of the video
            // first opened and the viewer's own matrix id.
            if(platId>0){ //  多平台传0
                videoCommentAdapter.setMatrixComein(0);
            }else{
                videoCommentAdapter.setMatrixComein(videoItem.getMatrix_id());
                videoCommentAdapter.setMatrixId(matrixId);
            }
            videoCommentAdapter.setDeleteComment(bean -> {
                deleteComment(bean);
            });
            videoCommentAdapter.setOnReportListener((reportReason, bean) -> {
                report(bean, reportReason, videoCommentAdapter);
            });
            comm_recycler.setAdapter(videoCommentAdapter);

            //点击关闭
            image_close.setOnClickListener(v -> sheetDialog.dismiss());
            //点击写评论
            linear_bottom.setOnClickListener(v -> {
                isItemBottomTextClick = false;
                showDyDialog(itemIndex);
            });

            // Opens the reply screen for a first-level comment; its result comes back with request
            // code 1003.
            videoCommentAdapter.setOnItemClickListener(position -> {
                //点击某个条目
                VideoItem currentItem = videoItemList.get(itemIndex);
                Intent intent = new Intent(this, SecondaryCommActivity.class);
                intent.putExtra("videoId", listFirstComment.get(position).getVideo_id());
                intent.putExtra("commentId", ""+listFirstComment.get(position).getComment_id());
                intent.putExtra("platId", platId);
                intent.putExtra("pid", (listFirstComment.get(position).getComment_id()));
                intent.putExtra("video_matrixId", currentItem.getMatrix_id());
                intent.putExtra("matrix_id",matrixId);
                intent.putExtra("video_title", currentItem.getVideo_title());
                intent.putExtra("share_url",currentItem.getShare_url());
                startActivityForResult(intent,1003);
            });
            sheetDialog.setCanceledOnTouchOutside(true);
        }
        setCommentCount(videoItem.getComment_num());
        getFirstComment(false);
        sheetDialog.show();
    }

    /**
     * Requires login; CommonUtils.toLogin returns null when nobody is logged in, and the method
     * then stops.
     */
    private void deleteComment(VideoCommentResult.ListBean bean) {
        TMUser tmUser = CommonUtils.toLogin(this);
        if(tmUser==null){
            return;
        }
            /*删除评论时、判断矩阵id 或者 评论人的id*/
        if ((matrixId == 0 || videoItemList.get(itemIndex).getMatrix_id() != matrixId) && tmUser.getMember_id() != bean.getMember_id()) {
            ToastUtil.showToast("\u6ca1\u6709\u5220\u9664\u8be5\u8bc4\u8bba\u7684\u6743\u9650");
            return;
        }
        Disposable disposable = Api.getInstance().service.deleteComment(bean.getComment_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast("\u5220\u9664\u6210\u529f");
                    //实时更新
                    GSEventManager.getInstance(this).deleteComment();
                    VideoItem videoItem = videoItemList.get(itemIndex);
                    // Removes the comment and its replies from the total: 12 comments, deleting
                    // one that has 3 replies, gives 8.
                    int commNum = videoItem.getComment_num() - bean.getChild_count() - 1;
                    videoItem.setComment_num(commNum);
                    setCommentCount(commNum);
                    changeCommNum(commNum);
                    // 重新加载刷新加载
                    commentPage = 1;
                    getFirstComment(false);
                }, e -> {
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    private void report(final VideoCommentResult.ListBean bean, String reportReason, VideoCommentAdapter videoCommentAdapter) {

        TMUser user = TMSharedPUtil.getTMUser(this);
        // With no logged-in member, the server report is skipped and the comment is only hidden
        // locally.
        if(user == null || user.getMember_id() == 0){
            reportSucceed(bean,reportReason,videoCommentAdapter);
            return;
        }
        // Report type follows the comment adapter's matrix id: above 0 sends "fcmatrix", otherwise
        // "fcvideo".
        String type  = videoCommentAdapter.matrixId>0?"fcmatrix":"fcvideo";
        Disposable disposable = Api.getInstance().service.report(user.getMember_id(),user.getMember_name(),bean.getComment_id(),bean.getComment_content(),
                bean.getMember_id(), bean.getMember_nickname(),type,reportReason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> reportSucceed(bean,reportReason,videoCommentAdapter), e ->{
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    /**
     * Picks the toast by comparing the reason with one fixed phrase, then removes the comment from
     * the adapter and lowers the header count.
     */
    private void reportSucceed(VideoCommentResult.ListBean bean,String why,VideoCommentAdapter videoCommentAdapter){
        if ("\u4e0d\u60f3\u770b\u5230\u6b64\u8bc4\u8bba".equals(why)) {
            ToastUtil.showToast("\u5df2\u5c4f\u853d");
        } else {
           ToastUtil.showToast("\u4e3e\u62a5\u6210\u529f");
        }

        videoCommentAdapter.removeComment(bean);
        // Pre-decrement then clamp, so a count of 0 stays 0 instead of becoming -1.
        mCurrentCommentCount = Math.max(0, --mCurrentCommentCount);
        setCommentCount(mCurrentCommentCount);
    }

    @Override
    public void ItemTxtClick(int i) {
        itemIndex = i;
        isItemBottomTextClick = true;
        showDyDialog(i);
    }

    @Override
    public void onClickListener(int position, boolean isPraised, CheckBox checkBox, TextView textView) {
        // The multi-platform path records the like in likeMap for onPause and uses the platform
        // praise request; the other path uses the short-video praise request and leaves the map
        // alone.
        if(platId>0){
            if (position < videoItemList.size()) likeMap.put(videoItemList.get(position).getPlate_video_id(), 0);
            VideoPlayRequest videoPlayRequest = new VideoPlayRequest(this, videoItemList.get(position));
            videoPlayRequest.videoPraiseRequest(isPraised,checkBox,textView,"\u77ed\u89c6\u9891");
        }else{
            VideoPlayRequest videoPlayRequest = new VideoPlayRequest(this, videoItemList.get(position));
            videoPlayRequest.videoShortPraise(isPraised, checkBox, textView, "\u77ed\u89c6\u9891");
        }
    }

    @Override
    public void MatrixAttent(int position, ImageView text_attent) {
        TMUser tmUser = CommonUtils.toLogin(this);
        if(tmUser==null){
            return;
        }
        VideoItem videoItem = videoItemList.get(position);
        //是否已关注
        Disposable disposable = (videoItem.getIs_follow()==1
                ? Api.getInstance().service.cancelFollowMatrix(videoItem.getMatrix_id(), tmUser.getMember_id())
                : Api.getInstance().service.followMatrix(videoItem.getMatrix_id(), tmUser.getMember_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtil.showToast(result.msg);
                    // Only code 200 flips the flag, and the new value is copied to every loaded
                    // video from the same matrix before the whole feed is redrawn.
                    if(result.code==200){
                        videoItem.setIs_follow(videoItem.getIs_follow()==0?1:0);
                        //对所有视频 遍历 追加矩阵id的，就刷新数据
                        for(int i=0;i<videoItemList.size();i++){
                            if(videoItemList.get(i).getMatrix_id() == videoItem.getMatrix_id()){
                                videoItemList.get(i).setIs_follow(videoItem.getIs_follow());
                            }
                        }
                        dyAdapter.notifyDataSetChanged();
                    }
                }, e -> {
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    /**
     * Opens the comment editor for the video at the given position; a successful post comes back
     * with request code 1001.
     */
    private void showDyDialog(int itemIndex) {
        Intent intent = new Intent(this, VideoDYinDialog.class);
        intent.putExtra("videoId", videoItemList.get(itemIndex).getVideo_id());
        intent.putExtra("platId",platId);
        intent.putExtra("video_title",videoItemList.get(itemIndex).getVideo_title());
        intent.putExtra("share_url",videoItemList.get(itemIndex).getShare_url());
        startActivityForResult(intent,1001);
    }


    /**
     * Loads first-level comments for the video at itemIndex. False replaces the list and true
     * appends to it, and commentPage advances only when a non-empty page arrives, so an empty
     * load-more asks for the same page again next time.
     */
    public void getFirstComment(boolean isLoadmore) {
        if(platId>0){
            /*评论列表*/
            HashMap<String,Object> map = new HashMap<>();
            map.put("index",commentPage);
            // Multi-platform requests ask for up to 99 comments per page; the other branch asks
            // for 10.
            map.put("page_size",99);
            map.put("video_id",videoItemList.get(itemIndex).getVideo_id());
            map.put("status",1);
            map.put("login_member_id",ServerConfig.getUserId(this));
            Disposable disposable = Api.getInstance().service.getFirstVideoComment(map).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<APIResult<VideoCommentResult>>() {
                        @Override
                        public void accept(APIResult<VideoCommentResult> commentResultAPIResult) throws Exception {
                            if (!isLoadmore){
                                listFirstComment.clear();
                            }
                            if(commentResultAPIResult.getData().getList().size()>0){
                                commentPage++;
                            }
                            listFirstComment.addAll(commentResultAPIResult.getData().getList());
                            // The footer is stopped on success and on error, so the load-more
                            // spinner always ends.
                            if (btmRefresh != null) btmRefresh.finishLoadMore();
                            videoCommentAdapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("test","onError");
                            if (btmRefresh != null) btmRefresh.finishLoadMore();
                            throwable.printStackTrace();
                        }
                    });
            mDisposables.add(disposable);
        }else {
            int userId = ServerConfig.getUserId(this);
            Disposable disposable = Api.getInstance().service.getVideoComments(videoItemList.get(itemIndex).getVideo_id(), 0, userId, commentPage, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(videoCommentResponse -> {

                        //若加载更多 则在旧数据的基础上增加
                        if (!isLoadmore) {
                            listFirstComment.clear();
                        }
                        if (videoCommentResponse.listBeanList.size() > 0) {
                            commentPage++;
                        }
                        listFirstComment.addAll(videoCommentResponse.listBeanList);
                        if (btmRefresh != null) btmRefresh.finishLoadMore();
                        videoCommentAdapter.notifyDataSetChanged();
                    }, e -> {
                        e.printStackTrace();
                        if (btmRefresh != null) btmRefresh.finishLoadMore();
                    });
            mDisposables.add(disposable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoItem videoItem = videoItemList.get(itemIndex);
        if (requestCode == 1001 && resultCode == 100011) {//发表评论回调成功
            if (data != null) {
                int videoID = data.getIntExtra("videoID", 0);
                // The returned id must match the focused video, so a result for another video
                // changes nothing.
                if (videoItem.getVideo_id() == videoID) {
                    videoItem.setComment_num(videoItem.getComment_num() + 1);
                    if (!isItemBottomTextClick) { // 刷新评论列表
                        commentPage = 1;
                        getFirstComment(false);
                        setCommentCount(videoItem.getComment_num());
                    }
                    changeCommNum(videoItem.getComment_num());
                }
            }
        } else if(requestCode == 1003 && resultCode==100013){
            //仅需刷新 一级评论数量和列表中 视频对应的评论数
            if(data==null) return;
            String commentId = data.getStringExtra("commentId");
            // Signed change in reply count. Example: +2 on a comment while the video shows 8 gives
            // 10 for the video, and the comment's child_count grows by 2.
            int replyCountChange = data.getIntExtra("num_change",0);
            for (VideoCommentResult.ListBean bean:listFirstComment){
                // Comment ids are compared as strings because the id is sent to the reply screen
                // as a string extra.
                if(commentId.equals(""+bean.getComment_id())){
                    bean.setChild_count(bean.getChild_count()+replyCountChange);
                    videoItem.setComment_num(videoItem.getComment_num()+replyCountChange);
                    setCommentCount(videoItem.getComment_num());
                    changeCommNum(videoItem.getComment_num());
                    break;
                }
            }
            videoCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the header only once the sheet has been built, but always stores the count and pushes
     * it to the feed item.
     */
    private void setCommentCount(int commentCount) {
        if (text_comm_num != null)
            text_comm_num.setText(commentCount + "\u6761\u8bc4\u8bba");
        mCurrentCommentCount = commentCount;
        changeCommNum(mCurrentCommentCount);
    }

    /**修改recycle  对应item的评论数
     * @param commentCount
     */
    private void changeCommNum(int commentCount){
        // A count of 0 is skipped, so the item's text keeps its previous value.
        if(commentCount==0) return ;
        // Targets the item view at itemIndex, the video whose comments were changed.
        View itemView = recycler_dy.getLayoutManager().findViewByPosition(itemIndex);
        TextView text_comment = itemView.findViewById(R.id.text_comment);
        text_comment.setText(String.valueOf(commentCount));
    }

    private void loadData(){
        // Drops the call while a request is in flight; each callback clears the flag before any
        // early return.
        if (isLoadingVideo) return;
        isLoadingVideo = true;
        Integer userId = ServerConfig.getUserId(this);
        if(platId>0){
            Disposable disposable = Api.getInstance().service
                    .getVideoDyMoreList(platId, mPage, pageSize, indexVideoId, userId,1,null,1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(shortVideoResp -> {
                        isLoadingVideo = false;
                        // An empty or missing page marks the footer as having no more data, and
                        // mPage stays where it is.
                        if (shortVideoResp.page==null||shortVideoResp.page.list==null||shortVideoResp.page.list.isEmpty()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        videoItemList.addAll(shortVideoResp.page.list);
                        dyAdapter.addList(videoItemList);
                        // Only the first page looks for the opening video and then scrolls to it.
                        if (mPage == 1) {
                            //首次 寻找点进来索引
                            for (int i = 0; i<videoItemList.size(); i++){
                                if(indexVideoId == videoItemList.get(i).getVideo_id()){
                                    indexNum = i;
                                    break;
                                }
                            }
                            gotoPosition();
                        }
                        mPage++;
                        // Example: with totalPage 3, after the third page mPage becomes 4, which
                        // is above 3, so loading stops; otherwise the footer finishes after 300
                        // ms.
                        if(mPage>shortVideoResp.page.totalPage)
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        else mRefreshLayout.finishLoadMore(300);

                    }, e -> {
                        isLoadingVideo = false;
                        e.printStackTrace();
                        // Errors in either branch mark the footer as having no more data.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    });
            mDisposables.add(disposable);
        }else{
            /*利用传递进来的条件 拉数据*/
            Disposable disposable = Api.getInstance().service.getShortVideoItems(mediaCls, mediaType, matrixId, userId, indexVideoId, mPage, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(shortVideoResp -> {
                        isLoadingVideo = false;
                        if (shortVideoResp.videoItemList==null||shortVideoResp.videoItemList.isEmpty()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // Pages after the first drop any item whose id equals indexVideoId before
                        // appending.
                        if(mPage>1){
                            for (VideoItem videoItem:shortVideoResp.videoItemList){
                                if(indexVideoId==videoItem.getVideo_id()){
                                    shortVideoResp.videoItemList.remove(videoItem);
                                }
                            }
                        }
                        videoItemList.addAll(shortVideoResp.videoItemList);
                        dyAdapter.addList(videoItemList);
                        if (mPage == 1) {
                            //首次 寻找点进来索引
                            for (int i = 0; i<videoItemList.size(); i++){
                                if(indexVideoId == videoItemList.get(i).getVideo_id()){
                                    indexNum = i;
                                    break;
                                }
                            }
                            gotoPosition();
                        }
                        mPage++;
                        // This branch has no total-page check; loading stops only on an empty page
                        // or an error.
                        mRefreshLayout.finishLoadMore();
                    }, e -> {
                        isLoadingVideo = false;
                        e.printStackTrace();
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    });
            mDisposables.add(disposable);
        }

    }


    /**获取矩阵id
     */
    private void loadMatrixId(){
        // Fetches the viewer's matrix id; the comment adapter is updated only if the sheet has
        // already been built.
        Disposable disposable = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matrixResp -> {
                    matrixId = matrixResp.dataResp.matrix_id;
                    if(videoCommentAdapter!=null){
                        videoCommentAdapter.setMatrixId(matrixId);
                        videoCommentAdapter.notifyDataSetChanged();
                    }
                }, e -> {
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }


    /**
     * Entry time in milliseconds set by comeIneTracker and read by releaseTracker.
     */
    private long mComeInTime = 0;

    /*进页埋点*/
    private void comeIneTracker(int position){
        // Positions without an adapter item are skipped, and the timestamp is left unchanged.
        VideoItem videoItem = dyAdapter.getVideoItem(position);
        if(videoItem==null) return;
        mComeInTime = System.currentTimeMillis();
        StatisticsManager.showDetails(CommonUtils.getUserMobile(this),
                String.valueOf(videoItem.getVideo_id()), videoItem.getVideo_title(), "",
                "0", 0, "0","0",
                "com.pelbelio.news.mobile.live_xm.video.VideoDyItem2Activity", videoItem.getVideo_intro());
    }
    /*离页埋点*/
    private void releaseTracker(int position){
        VideoItem videoItem = dyAdapter.getVideoItem(position);
        if(videoItem==null) return;
        // Time on page in whole seconds: entering at 10,000 ms and leaving at 25,500 ms gives 15.
        int duration = (int) ((System.currentTimeMillis() - mComeInTime) / 1000);
        // Same event as on entry, but with the duration and the current time filled in.
        StatisticsManager.showDetails(CommonUtils.getUserMobile(this),
                String.valueOf(videoItem.getVideo_id()), videoItem.getVideo_title(), "",
                "0", duration, "0", String.valueOf(System.currentTimeMillis()),
                "com.pelbelio.news.mobile.live_xm.video.VideoDyItem2Activity", videoItem.getVideo_intro());
    }
}
