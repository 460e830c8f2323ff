/*
 * Shows the full paged list of one plate's live items, opened with "plate_id" and
 * "live2_title_more" extras. onCreate sets up the title bar, the refresh layout and the list, then
 * starts a refresh. loadData serves both refresh and load-more through the shared mPage counter.
 * On page 1 it replaces the list; on later pages it appends.
 */
package com.pelbelio.news.mobile.live_xm.new_live.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.config.TMServerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class Live2MoreActivity extends TMActivity {

    /**
     * Fixed page size for every request.
     */
    private static final int PAGE_SIZE = 10;

    private int mPlateId;

    /**
     * Next page to request; 1 means the next successful response replaces the list instead of
     * appending.
     */
    private int mPage = 1;

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private MultiTypeAdapter mAdapter;

    private Disposables mDisposables = new Disposables();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_more);

        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));

        String title = getIntent().getStringExtra("live2_title_more");
        // A missing extra gives plate id 0, which is still sent to the server.
        mPlateId = getIntent().getIntExtra("plate_id", 0);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler_view);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        TextView titleText = findViewById(R.id.title);
        titleText.setText(title);
        CommonUtils.setTitleColor(titleText);
        CommonUtils.setImageColor(back);
        initRefreshAndLoad(this);
        initRecyclerView();
        // Triggers the refresh listener, so the first load runs as page 1.
        mRefreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //SCROLL_STATE_IDLE表示 RecyclerView当前不滑动，恢复图片请求
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    //除RecyclerView.SCROLL_STATE_IDLE状态之外，其他情况下暂停图片请求
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(manager);
        mAdapter = new MultiTypeAdapter();
        // Installing an Items instance here is what lets loadData cast getItems() to Items.
        Items data = new Items();
        mAdapter.setItems(data);
        VideoUtils.registerLive(mAdapter);
        mRecycler.setAdapter(mAdapter);
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // Resetting to page 1 makes loadData clear the old rows once the new page arrives.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        Disposable disposable = Api2.getService().getPlateLiveMore(TMServerConfig.BASE_URL, mPlateId, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> {
                    if (null != rep && null != rep.getData() && !rep.getData().isEmpty()) {
                        Items dataL = (Items) mAdapter.getItems();
                        // Old rows are cleared only after a non-empty first page arrives, so a
                        // failed or empty refresh keeps them.
                        if (mPage == 1) {
                            dataL.clear();
                            mRefreshLayout.finishRefresh();
                        }
                        dataL.addAll(rep.getData());
                        mAdapter.notifyDataSetChanged();
                        mPage++;
                        // getTotal is read as a page count: with total 2, loading page 2 moves
                        // mPage to 3 and ends paging.
                        if (mPage > rep.getTotal()) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        // An empty page marks load-more failed without advancing mPage, so the
                        // next attempt asks for the same page.
                        if (mPage == 1) {
                            mRefreshLayout.finishRefresh();
                        }
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, error -> {
                    error.printStackTrace();
                    // On error, page 1 also ends the refresh as failed; mPage is unchanged.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh(false);
                    }
                    mRefreshLayout.finishLoadMore();
                });
        mDisposables.add(disposable);
    }
}
