/*
 * Shows a paged vertical list of video items for the plate id given in the launching intent, with
 * pull-to-refresh and automatic load-more. onCreate reads the title, plate id and style extras,
 * sets up the refresh layout and the recycler, then calls autoRefresh, whose refresh listener
 * resets mPage to 1 and calls loadData. loadData requests page mPage on the io scheduler, then on
 * the main thread stamps each item with the style, adds it to the adapter's Items and advances
 * mPage, closing the footer for good once mPage passes totalPage. While scrolling, the shared
 * GSYVideoManager player is released when its row leaves the screen, and the lifecycle methods
 * pass pause, resume, back and destroy on to that same player.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class VideoMoreActivity extends TMActivity {
    /**
     * Intent extra keys: TITLE is the header text, PLATE_ID an int read with default 0, and STYLE
     * a string copied onto every loaded item.
     */
    public final static String TITLE = "video_more_title";
    public final static String PLATE_ID = "video_more_plateid";
    public final static String STYLE = "video_style";
    private static final int PAGE_SIZE = 10;

    private static final int QUERY_STATE = 1;

    private String mStyle;

    private MultiTypeAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecycler;
    private Disposables mDisposables = new Disposables();
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request, counted from 1; refresh sets it back to 1 and each reply that carries
     * a list moves it up by one.
     */
    private int mPage = 1;
    private int mPlateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_more);
        CommonUtils.initTitleBar(this,findViewById(R.id.title_container));
        String name = getIntent().getStringExtra(TITLE);
        mPlateId = getIntent().getIntExtra(PLATE_ID,0);
        mStyle = getIntent().getStringExtra(STYLE);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler_view);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        title.setText(name);
        CommonUtils.setTitleColor(title);
        CommonUtils.setImageColor(back);
        // Both setups must run before autoRefresh, because the refresh listener calls loadData and
        // its reply callback reads mAdapter.
        initRefreshAndLoad(this);
        initRecyclerView();
        mRefreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Adapter positions of the first and last visible rows, read again on every scroll
            // event.
            int firstVisibleItem, lastVisibleItem;

            // Set when the playing row left the screen while in full screen; the next out-of-view
            // check in normal mode then skips the release once and clears the flag.
            boolean isFull;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads are paused while the list moves and resumed only when it comes to
                // rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // mLayoutManager is assigned further down in this method, before the adapter is
                // attached, so it exists by the time rows can scroll.
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                //大于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (!"video_player_list".equals(GSYVideoManager.instance().getPlayTag())) {
                        // Only a player started with the list tag is managed here; any other
                        // playing tag is left alone.
                        return;
                    }
                    // Example: visible rows 3 to 7 and playing position 9 means the playing row is
                    // off screen.
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        if (!GSYVideoManager.isFullState(VideoMoreActivity.this)) {
                            if (!isFull) {
                                //如果不是全屏，播放器正常释放
                                GSYVideoManager.releaseAllVideos();
                            }
                            isFull = false;
                        } else {
                            //如果是全屏，不能出现多的一个播放页面
                            isFull = true;
                        }
                    }
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycler.setLayoutManager(mLayoutManager);
        mAdapter = new MultiTypeAdapter();
        Items items = new Items();
        mAdapter.setItems(items);
        // Item view types are registered before the adapter is attached, so the first rows can
        // already be bound.
        VideoUtils.registerItem(mAdapter, null);
        mRecycler.setAdapter(mAdapter);
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Page 1 tells the reply handler to clear the list before adding; load-more keeps
            // mPage, so it appends the next page.
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            loadData();
        });
    }

    private void loadData() {
        // A null id is sent when no user is stored or its member id is 0.
        Integer userId = getUserIdOrNull();
        Disposable disposable = Api.getInstance().service.getVideoMoreList(mPlateId,mPage, PAGE_SIZE, userId, QUERY_STATE,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.page != null && res.page.list != null) {
                        // The cast relies on the Items instance set in initRecyclerView.
                        Items items = (Items) mAdapter.getItems();
                        if (mPage == 1) {
                            items.clear();
                        }
                        for (VideoItem item : res.page.list) {
                            // Every item gets the intent's style, which is null when the extra is
                            // absent.
                            item.style = mStyle;
                            items.add(item);
                        }
                        mAdapter.notifyDataSetChanged();

                        // Called on every reply that has a list, whether it came from a refresh or
                        // from a load-more.
                        mRefreshLayout.finishRefresh();
                        mPage++;
                        // Example with totalPage 3: after page 3 mPage becomes 4, which is greater
                        // than 3, so there is no more data; after page 1 mPage becomes 2 and the
                        // footer closes after a 300 ms delay.
                        if (mPage > res.page.totalPage)
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        else
                            mRefreshLayout.finishLoadMore(300);
                    } else {
                        // A reply with no page or list leaves mPage as it is and ends the footer
                        // and any running refresh as failed.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, e -> {
                    // A failed request leaves mPage unchanged, so the next load-more asks for the
                    // same page again.
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                });
        // Kept so that onDestroy can dispose any request still in flight.
        mDisposables.add(disposable);
    }

    private Integer getUserIdOrNull() {
        TMUser user = TMSharedPUtil.getTMUser(this);
        // A member id of 0 counts the same as having no user.
        if (user == null || user.getMember_id() == 0) {
            return null;
        }
        return user.getMember_id();
    }

    @Override
    public void onBackPressed() {
        // A true result means the press only left the full-screen player, so the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are disposed before teardown so their callbacks no longer touch the
        // views.
        mDisposables.clear();
        //释放所有
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onPause() {
        // The player is paused before the superclass pause runs.
        GSYVideoManager.onPause();
        super.onPause();
    }
}
