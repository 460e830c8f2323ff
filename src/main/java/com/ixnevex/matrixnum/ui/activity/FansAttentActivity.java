/*
 * Lists the followers of one matrix page by page with pull-to-refresh and pull-up loading, and
 * lets a follower be removed from the list. onCreate builds the header and the list, wires the
 * refresh layout, then calls autoRefresh, which runs the refresh listener for the first load.
 * loadData and deletFans both call the API on the io scheduler, update fansList on the main thread
 * and keep their subscriptions in disposables, which onDestroy clears.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.FllowResp;
import com.ixnevex.matrixnum.binder.adapter.FansAttentAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FansAttentActivity extends TMActivity {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request; reset to 1 by a refresh and increased after each successful load.
     */
    private int mPage = 1;
    private RecyclerView mRecycler;
    /**
     * The same list instance is given to the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<FllowResp.Fans> fansList = new ArrayList<>();
    private FansAttentAdapter fansAttentAdapter;
    private int matrixId;
    private Disposables disposables;

    public FansAttentActivity() {
        disposables = new Disposables();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_attent);
        if (this instanceof TitleChange) ((TitleChange) this).hideTitle();
        UITools.initTitleBar(this, findViewById(R.id.fans_record));
        ImageView backImage = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(backImage);
        UITools.setTitleColor(tvTitle);
        backImage.setOnClickListener(v -> FansAttentActivity.this.finish());
        tvTitle.setText("粉丝");
        matrixId = getIntent().getIntExtra("matrix_id",0);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler_fans);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        fansAttentAdapter = new FansAttentAdapter(fansList);
        mRecycler.setAdapter(fansAttentAdapter);
        initRefreshAndLoad(this);
        // Triggers the refresh listener, which resets mPage to 1 and fetches the first page.
        mRefreshLayout.autoRefresh();
        fansAttentAdapter.setDeletFansListener(position -> deletFans(position));
    }


    /**
     * Asks the server to cancel this member's follow of matrixId; on code 200 the row at position
     * is removed and the list redrawn, otherwise a failure toast is shown. A request error is only
     * printed.
     */
    private void deletFans(int position) {
        Disposable disposable = Api.getInstance().service.cancelFollowMatrix(matrixId, fansList.get(position).member_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    if (baseResult.code==200){
                        UITools.toastShowLong(this,"移除成功");
                        fansList.remove(position);
                        fansAttentAdapter.notifyDataSetChanged();
                    }else {
                        UITools.toastShowLong(this,"移除失败");
                    }
                },throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * Sets the header and footer and keeps the list usable while loading. Auto load-more is off,
     * so a further page is fetched only when the user pulls up.
     */
    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候阻止内容的操作
        mRefreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候阻止内容的操作

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes loadData clear the old rows once the new page arrives.
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getFollows(matrixId, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fllowResp -> {
                    // Page 1 ends the refresh and replaces the list, any other page ends load-more
                    // and appends; e.g. after a refresh and two load-mores, mPage is 4.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                        fansList.clear();
                    }else {
                        mRefreshLayout.finishLoadMore();
                    }
                    fansList.addAll(fllowResp.fansList);
                    fansAttentAdapter.notifyDataSetChanged();
                    mPage++;
                }, throwable -> {
                    // On failure the matching indicator is stopped and mPage is left unchanged, so
                    // the next pull asks for the same page again.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    }else {
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Clears pending requests before the base class tears the activity down.
        disposables.clear();
        super.onDestroy();
    }
}
