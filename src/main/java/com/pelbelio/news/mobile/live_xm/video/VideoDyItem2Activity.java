/*
 * Shows a vertical, page-at-a-time feed of short videos, starting from video ids passed in the
 * launching Intent, and plays whichever page is selected. It also runs a bottom-sheet list of
 * comments for the current video. Each id becomes a bare VideoItem; a page with no video source is
 * first filled in by getVideoDetail and then played, and reaching the last page appends more items
 * through loadMore. The field itemIndex is shared state: it picks the video that playback, comment
 * loading, comment counts and dialogs act on, and page selection and the comment clicks each
 * overwrite it. Every network subscription is added to mDisposables, which is cleared in
 * onDestroy.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the adapter's comment, text-box, like and follow callbacks through
 * VideoDyAdapter.DyCommentItemClick, and owns playback for whichever page the
 * ViewPagerLayoutManager settles on.
 */
public class VideoDyItem2Activity extends TMActivity implements VideoDyAdapter.DyCommentItemClick {

    /**
     * Used as the log tag, and also passed as a page identifier in both
     * StatisticsManager.showDetails reports.
     */
    private static final String TAG = "com.pelbelio.news.mobile.live_xm.video.VideoDyItem2Activity";
    public static final String IDS_ARRAY = "video_ids_array";
    public static final String CURRENT_INDEX = "video_current";
    public static final String PLATE_ID = "plate_id";
    /**
     * Sent as the "platId" extra to both the top-level comment dialog and the reply screen.
     */
    private static final int PLAT_ID = 666666;

    private SmartRefreshLayout mRefreshLayout;
    private final Disposables mDisposables = new Disposables();


    private RecyclerView recycler_dy;               // 主界面视频列表
    private VideoDyAdapter dyAdapter;               // 主界面视频列表适配器
    /**
     * Keys are plate video ids, added when the user taps like; onPause overwrites each value with
     * that item's current thumbs-up count before posting the map.
     */
    private final Map<Integer, Integer> likeMap = new HashMap<>();                  // 记录点赞过的视频id
    private boolean isInit;

    // ----------------评论信息
    private TextView text_comm_num;                 // 评论总数
    private VideoCommentAdapter videoCommentAdapter;// 评论列表适配器
    private BottomSheetDialog sheetDialog;          // 底部dialog
    private final List<VideoCommentResult.ListBean> listFirstComment = new ArrayList<>(); // 评论数据
    /**
     * 1-based page index for top-level comments; any full reload sets it back to 1.
     */
    private int commentPage = 1;
    /**
     * When true, a new top-level comment only updates the count on the feed item and does not
     * reload the open comment sheet.
     */
    private boolean isItemBottomTextClick = false;  // 是否是条目的评论框点开的评论

    private int itemIndex = 0;                      // 当前播放的条目
    private int mPlateId = 0;
    /**
     * Next feed page to request; it starts at 2, so the first loadMore asks the server for page 2.
     */
    private int mPage = 2;
    /**
     * Page size for loadMore, raised to the number of ids passed in when that is more than 10.
     */
    private int pageSize = 10;
    private int mVideoId = 0;                       // 当前的视频id(传过来的)
    private List<VideoItem> videoItemList = new ArrayList<>();
    private int mCurrentCommentCount;               // 当前评论数
    private long mComeInTime = 0;                   // 进入的时间
    /**
     * Guard so that overlapping triggers from the footer and from page selection do not start two
     * loadMore requests at once.
     */
    private boolean mLoadingMore = false;           // 是否正在加载更多
    /**
     * Once set, it is never reset in this class, so loadMore becomes a no-op for the rest of the
     * activity.
     */
    private boolean mNoMoreData = false;            // 是否没有更多数据
    private RefreshLayout btm_refresh;              // 评论列表刷新布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_dy_item);
        // Views must be looked up before initRefreshAndLoad, which dereferences mRefreshLayout.
        TmDevkit.init(this);
        TMStatusBarUtil.translucentStatusBar(this, true);
        findID();
        initRefreshAndLoad(this);
        int[] videoIds = getIntent().getIntArrayExtra(IDS_ARRAY);
        // Each passed id becomes a placeholder VideoItem holding only its id; title, source and
        // counts arrive later from getVideoDetail.
        if (videoIds != null && videoIds.length > 0) {
            // For example, 4 ids gives a pageSize of 10, while 25 ids gives 25.
            pageSize = Math.max(videoIds.length, 10);
            for (int v_id : videoIds) {
                VideoItem item = new VideoItem();
                item.setVideo_id(v_id);
                videoItemList.add(item);
            }
        }
        itemIndex = getIntent().getIntExtra(CURRENT_INDEX, 0);
        mPlateId = getIntent().getIntExtra(PLATE_ID, 0);
        mVideoId = getIntent().getIntExtra("video_id", 0);
        // An index outside the list falls back to 0; with no ids at all the list is empty and the
        // index stays 0.
        if (itemIndex < 0 || itemIndex >= videoItemList.size()) {
            itemIndex = 0;
        }
        dyAdapter = new VideoDyAdapter(this, 0);
        dyAdapter.addList(videoItemList);
        // The adapter is attached only once the config callback fires, and success and failure do
        // the same thing, so the feed shows either way.
        Disposable disposable = VideoUtils.initConfig(this, new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                recycler_dy.setAdapter(dyAdapter);
                // Jumps to the starting page; ViewPagerLayoutManager then reports onInitComplete,
                // which starts the first video.
                recycler_dy.scrollToPosition(itemIndex);
            }

            @Override
            public void onFailder() {
                recycler_dy.setAdapter(dyAdapter);
                recycler_dy.scrollToPosition(itemIndex);
            }
        });
        mDisposables.add(disposable);
    }

    /**
     * 初始化刷新
     */
    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Footer height is set to 80, in the unit SmartRefreshLayout uses for setFooterHeight.
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    private void findID() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        recycler_dy = findViewById(R.id.recycler_dy);
        ImageView iv_back = findViewById(R.id.image_back);
        // ViewPagerLayoutManager snaps one full item per page and reports init, release and
        // selection through the listener below.
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recycler_dy.setLayoutManager(manager);
        iv_back.setOnClickListener(v -> finish());
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // isInit keeps the first playback to a single run even if onInitComplete is
                // reported again.
                if (!isInit) {
                    LogUtils.e(TAG, "onInitComplete ");
                    VideoItem item = getCurrentVideo();
                    if (item != null) {
                        // A placeholder with no source needs its details fetched first;
                        // getVideoDetail plays it on success if it is still the current page.
                        if (!TextUtils.isEmpty(item.getVideo_src())) {
                            playVideo(itemIndex);
                        } else {
                            getVideoDetail(itemIndex, item.getVideo_id());
                        }
                    }
                    isInit = true;
                }

            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtils.e(TAG, "onPageRelease " + position + " " + isNext);
                // The page leaving the screen has its player released and its viewing time
                // reported before the next page starts.
                releaseVideo(position);
                releaseTracker(position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                LogUtils.e(TAG, "onPageSelected " + position + " " + isBottom);
                // Skips reselection of the page that is already current, which also covers the
                // starting page that onInitComplete handles.
                if (position == itemIndex) {
                    return;
                }
                itemIndex = position;
                VideoItem item = getCurrentVideo();
                if (!TextUtils.isEmpty(item.getVideo_src())) {
                    playVideo(position);
                } else {
                    getVideoDetail(itemIndex, item.getVideo_id());
                }
                // Fires on the last page only: with 10 items, position 9 is greater than 8 and
                // triggers loadMore.
                if (position > videoItemList.size() - 2) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Acts only when the released position still has a laid-out view, and then releases every GSY
     * player, not just the one at that index.
     */
    private void releaseVideo(int index) {
        if (index < 0) return;
        View itemView = recycler_dy.getLayoutManager().findViewByPosition(index);
        if (itemView != null) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * 播放视频
     *
     * @param pos 条目的索引
     */
    private void playVideo(int pos) {
        // Starts the viewing timer that releaseTracker later uses to compute seconds watched.
        comeIneTracker(pos);
        View itemView = recycler_dy.getLayoutManager().findViewByPosition(pos);
        if (itemView != null) {
            FcDyPlayer videoView = itemView.findViewById(R.id.fc_dy_player);
            if (videoView == null) return;
            VideoItem videoItem = dyAdapter.getVideoItem(pos);
            // A player with no URL yet is given the source and cover and started through
            // startPlayLogic; a player that already has a URL is restarted with startVideo.
            if (videoView.isEmptyUrl() && videoItem != null) {
                videoView.setUrl(videoItem.getVideo_src(), videoItem.getVideo_img());
                // The 200 ms delay posts the start after the current layout pass instead of
                // running it inline.
                videoView.postDelayed(videoView::startPlayLogic, 200);
            } else {
                videoView.postDelayed(videoView::startVideo, 200);
            }
            if (videoItem != null) {
                StatisticsManager.newsVideoPlay(CommonUtils.getUserMobile(this), String.valueOf(videoItem.getVideo_id()), videoItem.getVideo_title(), 0, false);
                // Reports a play to statistics and increments the server-side scan count for this
                // video each time it is played.
                Disposable disposable = IncVideoUtils.incVideoScan(this, videoItem.getVideo_id(), "scan_num");
                mDisposables.add(disposable);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Refreshes each liked entry with the adapter's current thumbs-up count by matching plate
        // video ids; put on an existing key does not change the map's structure, so the iteration
        // continues.
        for (Map.Entry<Integer, Integer> entry : likeMap.entrySet()) {
            for (int i = 0; i < dyAdapter.getItemCount(); i++) {
                VideoItem videoItem = dyAdapter.getVideoItem(i);
                if (entry.getKey() == videoItem.getPlate_video_id()) {
                    likeMap.put(entry.getKey(), videoItem.getThumbs_up_num());
                }
            }
        }
        if (likeMap.size() > 0) {
            // Other EventBus subscribers receive the whole map of plate video id to like count
            // whenever the activity pauses after at least one like.
            EventBus.getDefault().post(likeMap);
        }
        if (itemIndex > -1) {
            View itemView = recycler_dy.getLayoutManager().findViewByPosition(itemIndex);
            if (itemView != null) {
                // Pauses the shared GSY player only when the current page's view is still laid
                // out.
                GSYVideoManager.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        // The GSY player is resumed before super.onResume runs.
        GSYVideoManager.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player and disposes every pending request so no callback touches
        // views after destruction.
        GSYVideoManager.releaseAllVideos();
        mDisposables.clear();
    }

    @Override
    public void CommItemClick(int position) {
        // Opening the sheet always restarts comments at page 1 for the tapped position, which
        // becomes the current item.
        commentPage = 1;
        itemIndex = position;
        VideoItem currentVideo = getCurrentVideo();
        // The sheet and its views are built once and reused; later calls only refresh the count
        // and reload the list.
        if (sheetDialog == null) {
            View view = View.inflate(this, R.layout.dyin_dialog_layout, null);
            text_comm_num = view.findViewById(R.id.text_comm_num);
            ImageView image_close = view.findViewById(R.id.image_close);
            RecyclerView recycler_comm_btm = view.findViewById(R.id.comm_recycler);
            LinearLayout linear_bottom = view.findViewById(R.id.linear_bottom);
            btm_refresh = view.findViewById(R.id.btm_refresh);

            btm_refresh.setRefreshHeader(new ClassicsHeader(this));
            btm_refresh.setRefreshFooter(new ClassicsFooter(this));
            btm_refresh.setEnableRefresh(false);
            btm_refresh.setOnLoadMoreListener(refreshLayout -> getFirstComment(true));

            sheetDialog = new BottomSheetDialog(this);
            sheetDialog.setContentView(view);
            View parent = (View) view.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            // Measuring with UNSPECIFIED gives the content's natural height, which becomes the
            // peek height so the sheet opens at full content size.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            behavior.setPeekHeight(view.getMeasuredHeight());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            params.gravity = Gravity.CENTER | Gravity.TOP;
            parent.setLayoutParams(params);

            recycler_comm_btm.setNestedScrollingEnabled(false);
            recycler_comm_btm.setLayoutManager(new LinearLayoutManager(this));

            videoCommentAdapter = new VideoCommentAdapter(listFirstComment, this, true, true);
            videoCommentAdapter.setMatrixComein(0);
            videoCommentAdapter.setDeleteComment(list -> deleteComment(list));
            videoCommentAdapter.setOnReportListener((s, list) -> report(list, s, videoCommentAdapter));
            recycler_comm_btm.setAdapter(videoCommentAdapter);

            image_close.setOnClickListener(v -> sheetDialog.dismiss());
            // The sheet's own input bar clears isItemBottomTextClick, so a comment posted from
            // here reloads the sheet's list in onActivityResult.
            linear_bottom.setOnClickListener(v -> {
                isItemBottomTextClick = false;
                showDyDialog(itemIndex);
            });

            // tag is an index into listFirstComment; the reply screen is opened with request code
            // 1003, which onActivityResult handles.
            videoCommentAdapter.setOnItemClickListener(tag -> {
                Intent intent = new Intent(VideoDyItem2Activity.this, SecondaryCommActivity.class);
                intent.putExtra("videoId", listFirstComment.get(tag).getVideo_id());
                intent.putExtra("commentId", "" + listFirstComment.get(tag).getComment_id());
                intent.putExtra("pid", listFirstComment.get(tag).getComment_id());
                intent.putExtra("platId", PLAT_ID);
                // The title and share url are taken from the video current at the time of the click.
                VideoItem clickedVideo = getCurrentVideo();
                intent.putExtra("video_title", clickedVideo.getVideo_title());
                intent.putExtra("share_url", clickedVideo.getShare_url());
                startActivityForResult(intent, 1003);
            });
            sheetDialog.setCanceledOnTouchOutside(true);
        }
        // Seeds the header and the feed item's count from the video's stored comment number before
        // the list loads.
        setCommentCount(currentVideo.getComment_num());
        getFirstComment(false);
        sheetDialog.show();
    }

    private void deleteComment(VideoCommentResult.ListBean list) {
        // toLogin returns null when there is no logged-in user, and then nothing happens.
        TMUser TMUser = CommonUtils.toLogin(VideoDyItem2Activity.this);
        if (TMUser == null) return;
        // Only the comment's author may delete; other users get a toast and no request is sent.
        if (TMUser.getMember_id() == list.getMember_id()) {
            Disposable disposable = Api.getInstance().service.deleteComment(list.getComment_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        ToastUtil.showToast("删除成功");
                        GSEventManager.getInstance(this).deleteComment();
                        VideoItem currentVideo = getCurrentVideo();
                        // Deleting removes the comment and its replies from the total, for example
                        // 20 comments minus 1 minus 3 replies gives 16.
                        int commentNum = currentVideo.getComment_num() - 1 - list.getChild_count();
                        currentVideo.setComment_num(commentNum);
                        setCommentCount(commentNum);
                        changeCommNum(commentNum);
                        commentPage = 1;
                        // Reloads from page 1 so the list matches the server after the deletion.
                        getFirstComment(false);
                    }, Throwable::printStackTrace);
            mDisposables.add(disposable);
        } else {
            ToastUtil.showToast("没有删除该评论的权限");
        }
    }

    /**
     * 举报
     */
    private void report(VideoCommentResult.ListBean item, String report_content, VideoCommentAdapter adapter) {
        TMUser user = TMSharedPUtil.getTMUser(this);
        // Without a logged-in member the comment is still removed locally and the success toast
        // shown, but no request is sent.
        if (user == null || user.getMember_id() == 0) {
            reportSucceed(item, report_content, adapter);
            return;
        }

        Disposable disposable = Api.getInstance().service.report(user.getMember_id(), user.getMember_name(), item.getComment_id(), item.getComment_content(),
                item.getMember_id(), item.getMember_nickname(), "fcvideo", report_content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> reportSucceed(item, report_content, adapter), Throwable::printStackTrace);
        mDisposables.add(disposable);
    }

    private void reportSucceed(VideoCommentResult.ListBean item, String report_content, VideoCommentAdapter adapter) {
        // The content string decides the toast: one fixed option is reported as a hide, any other
        // content as a report.
        if ("不想看到此评论".equals(report_content)) {
            ToastUtil.showToast("已屏蔽");
        } else {
            ToastUtil.showToast("举报成功");
        }
        adapter.removeComment(item);
        // Decrements the cached count, clamped so it never goes below 0.
        mCurrentCommentCount = Math.max(0, --mCurrentCommentCount);
        setCommentCount(mCurrentCommentCount);
    }

    @Override
    public void MatrixAttent(int position, ImageView item_matrix_attention) {

    }

    @Override
    public void ItemTxtClick(int position) {
        // A comment started from the item's text box sets isItemBottomTextClick, so
        // onActivityResult only updates the feed count and leaves the sheet list alone.
        itemIndex = position;
        isItemBottomTextClick = true;
        showDyDialog(position);
    }

    @Override
    public void onClickListener(int position, boolean is_like, CheckBox imageLike, TextView likeNum) {
        // Records the plate video id for onPause; the count stored here is a placeholder that
        // onPause replaces.
        if (position < dyAdapter.getItemCount()) {
            likeMap.put(dyAdapter.getVideoItem(position).getPlate_video_id(), 0);
        }
        // VideoPlayRequest carries out the like request and updates the checkbox and count views.
        VideoPlayRequest playRequest = new VideoPlayRequest(this, dyAdapter.getVideoItem(position));
        playRequest.videoPraiseRequest(is_like, imageLike, likeNum, "短视频");
    }

    /**
     * The position argument is not read; the dialog always targets getCurrentVideo, so callers
     * must set itemIndex first.
     */
    private void showDyDialog(int position) {
        VideoItem currentVideo = getCurrentVideo();
        if (currentVideo == null) return;
        Intent intent = new Intent(this, VideoDYinDialog.class);
        intent.putExtra("videoId", currentVideo.getVideo_id());
        intent.putExtra("platId", PLAT_ID);
        intent.putExtra("video_title", currentVideo.getVideo_title());
        intent.putExtra("share_url", currentVideo.getShare_url());
        // Request code 1001 routes the result to the top-level comment branch of onActivityResult.
        startActivityForResult(intent, 1001);
    }

    // 获取第一级评论
    public void getFirstComment(boolean load) {
        VideoItem currentVideo = getCurrentVideo();
        if (currentVideo == null) return;
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("index", commentPage);
        // Asks for up to 99 comments per page.
        param.put("page_size", 99);
        param.put("video_id", currentVideo.getVideo_id());
        param.put("status", 1);
        param.put("login_member_id", ServerConfig.getUserId(this));
        Disposable disposable = Api.getInstance().service.getFirstVideoComment(param).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    if (load && btm_refresh != null) {
                        btm_refresh.finishLoadMore();
                    }
                    if (!load) {
                        listFirstComment.clear();
                    }
                    // The page counter moves forward only when the server returns at least one
                    // comment, so an empty page makes the next load-more ask for the same page
                    // again.
                    if (baseResult.getData().getList().size() > 0) {
                        commentPage++;
                    }
                    listFirstComment.addAll(baseResult.getData().getList());
                    videoCommentAdapter.notifyDataSetChanged();
                }, e -> {
                    // The footer is finished on failure as well, so its loading indicator does not
                    // stay on.
                    if (load && btm_refresh != null) {
                        btm_refresh.finishLoadMore();
                    }
                    LogUtils.e("test", "onError");
                    e.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    /**
     * Whatever the adapter returns for itemIndex is the subject of every comment, dialog and count
     * update.
     */
    private VideoItem getCurrentVideo() {
        return dyAdapter.getVideoItem(itemIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data Intent are ignored, which includes a plain back press from either
        // screen.
        if (data == null) return;
        VideoItem currentVideo = getCurrentVideo();
        if (currentVideo == null) return;

        switch (requestCode) {
            case 1001:           // 一级评论
                // The count is bumped only when the returned videoID matches the current video, so
                // a result for a page that is no longer current is dropped.
                if (resultCode == 100011) {
                    int videoId = data.getIntExtra("videoID", 0);
                    if (currentVideo.getVideo_id() == videoId) {
                        currentVideo.setComment_num(currentVideo.getComment_num() + 1);
                        if (!isItemBottomTextClick) {
                            commentPage = 1;
                            getFirstComment(false);
                            setCommentCount(currentVideo.getComment_num());
                        }
                        changeCommNum(currentVideo.getComment_num());
                    }
                }
                break;

            case 1003:           // 二级评论
                // num_change is a signed reply delta; for comment "42" with change 2, its child
                // count rises by 2 and a video total of 10 becomes 12.
                if (resultCode == 100013) {
                    String commentId = data.getStringExtra("commentId");
                    int replyCountChange = data.getIntExtra("num_change", 0);
                    for (VideoCommentResult.ListBean comment : listFirstComment) {
                        // Comment ids are compared as strings because the reply screen returns the
                        // id as a string extra.
                        if (commentId.equals(comment.getComment_id() + "")) {
                            comment.setChild_count(comment.getChild_count() + replyCountChange);
                            currentVideo.setComment_num(currentVideo.getComment_num() + replyCountChange);
                            setCommentCount(currentVideo.getComment_num());
                            changeCommNum(currentVideo.getComment_num());
                            break;
                        }
                    }
                    videoCommentAdapter.notifyDataSetChanged();
                }
                break;
            default:
        }
    }

    /**
     * 设置评论总数
     *
     * @param commNum 评论数
     */
    private void setCommentCount(int commNum) {
        // text_comm_num exists only after the sheet has been built, so before the first
        // CommItemClick only the cache and the feed item are updated.
        if (text_comm_num != null) {
            text_comm_num.setText(String.format(Locale.CHINESE, "%d条评论", commNum));
        }
        // mCurrentCommentCount is the cached value that reportSucceed decrements.
        mCurrentCommentCount = commNum;
        changeCommNum(commNum);
    }

    private void changeCommNum(int commNum) {
        // A count of zero is skipped, so the feed item's text keeps its previous value when the
        // count drops to zero.
        if (commNum == 0) return;
        // Writes to the view laid out at itemIndex, not at the position the count was computed
        // for.
        View itemView = recycler_dy.getLayoutManager().findViewByPosition(itemIndex);
        TextView text_comment = itemView.findViewById(R.id.text_comment);
        text_comment.setText(String.valueOf(commNum));
    }

    /**
     * 获取视频详情
     */
    private void getVideoDetail(int pos, int videoId) {
        TMUser user = TMSharedPUtil.getTMUser(this);
        // A missing user or member id 0 is sent as a null user id.
        Integer userId = user != null && user.getMember_id() != 0 ? user.getMember_id() : null;
        Disposable disposable = Api.getInstance().service.getVideoDetail(videoId, userId, "0", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    VideoItem videoItem = res.videoItem;
                    if (videoItem != null) {
                        // Replaces the placeholder at pos with the full item; playback starts only
                        // if the user is still on that page when the response arrives.
                        dyAdapter.replaceItem(pos, videoItem);
                        dyAdapter.notifyDataSetChanged();
                        if (pos == itemIndex) {
                            playVideo(pos);
                        }
                    } else {
                        ToastUtil.showToast("无法获取到该视频");
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtil.showToast("无法获取到该视频");
                });
        mDisposables.add(disposable);
    }

    private void loadMore() {
        // Returns at once while a request is running or once the end has been reached.
        if (mLoadingMore || mNoMoreData) return;
        mLoadingMore = true;
        Integer memberId = ServerConfig.getUserId(this);
        Disposable disposable = Api.getInstance().service.getVideoDyMoreList(mPlateId, mPage, pageSize, mVideoId, memberId, 1, null, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    mLoadingMore = false;
                    if (res.page != null && res.page.list != null) {
                        // New items are appended to the shared list that the adapter was first
                        // filled from.
                        videoItemList.addAll(res.page.list);
                        dyAdapter.addList(videoItemList);
                        // For example, with totalPage 3, loading page 3 moves mPage to 4, which
                        // exceeds 3 and marks the end.
                        if (++mPage > res.page.totalPage) {
                            mNoMoreData = true;
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        mNoMoreData = true;
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, e -> {
                    // Any error also ends paging for the rest of the activity, since mNoMoreData
                    // is never reset.
                    mLoadingMore = false;
                    mNoMoreData = true;
                    e.printStackTrace();
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                });
        mDisposables.add(disposable);
    }

    private void comeIneTracker(int pos) {
        VideoItem videoItem = dyAdapter.getVideoItem(pos);
        if (videoItem != null) {
            // mComeInTime holds a single start time, so only the last video started is timed.
            mComeInTime = System.currentTimeMillis();
            StatisticsManager.showDetails(CommonUtils.getUserMobile(this), String.valueOf(videoItem.getVideo_id()), videoItem.getVideo_title(), "", "0", 0, "0", "0", TAG, videoItem.getVideo_intro());
        }
    }

    private void releaseTracker(int pos) {
        VideoItem videoItem = dyAdapter.getVideoItem(pos);
        if (videoItem != null) {
            // Whole seconds since the last playVideo, for example 12,500 ms becomes 12.
            int time = (int) ((System.currentTimeMillis() - mComeInTime) / 1000);
            // The second report differs from the entry report by the watched seconds and the
            // current timestamp string.
            StatisticsManager.showDetails(CommonUtils.getUserMobile(this), String.valueOf(videoItem.getVideo_id()), videoItem.getVideo_title(), "", "0", time, "0", String.valueOf(System.currentTimeMillis()), TAG, videoItem.getVideo_intro());
        }
    }
}
