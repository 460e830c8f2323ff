/*
 * Shows the server's topic list page by page, with pull-to-refresh and pull-up load-more. mPage is
 * the next page to request and is shared by both listeners and the response callback. A successful
 * response for page 1 replaces the list; any later page is appended. Each success advances the
 * counter. The first load is started through autoRefresh, so it follows the same path as a manual
 * refresh.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.binder.adapter.AllTopicAdapter;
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

/**
 * 话题
 */
public class AllTopicActivity extends TMActivity {


    private SmartRefreshLayout mRefeshLayout;
    private RecyclerView mRecycler;
    private AllTopicAdapter allTopicAdapter;
    /**
     * This is the page number for the next request; when it is 1, the next successful response
     * replaces the list instead of appending to it.
     */
    private int mPage = 1;
    private Disposables disposables = new Disposables();
    private List<TopicResp> topicRespList =new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topic);
        if (this instanceof TitleChange){
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.all_topic_layout));
        findId();
        initRefreshAndLoad();
        // autoRefresh triggers the refresh listener, which resets mPage and calls loadData, so no
        // separate initial request is needed.
        mRefeshLayout.autoRefresh();
    }


    /**
     * This must run before initRefreshAndLoad, which dereferences mRefeshLayout. The adapter is
     * bound to topicRespList, which the callback mutates in place.
     */
    private void findId() {
        ImageView imageBack=findViewById(R.id.image_media_back);
        TextView textTitle=findViewById(R.id.image_media_title);
        UITools.setImageColor(imageBack);
        UITools.setTitleColor(textTitle);
        textTitle.setText("话题");
        imageBack.setOnClickListener(v -> finish());
        mRefeshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler_all_topic);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        allTopicAdapter = new AllTopicAdapter(topicRespList);
        mRecycler.setAdapter(allTopicAdapter);

    }

    private void initRefreshAndLoad() {
        mRefeshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefeshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefeshLayout.setFooterHeight(80);
        // With auto load-more off, the next page is requested only when the user explicitly pulls
        // up.
        mRefeshLayout.setEnableAutoLoadMore(false);
        mRefeshLayout.setEnableScrollContentWhenLoaded(true);
        mRefeshLayout.setDisableContentWhenRefresh(false);
        mRefeshLayout.setDisableContentWhenLoading(false);
        mRefeshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 makes the callback clear the list and stop the refresh spinner rather
            // than the load-more one.
            mPage = 1;
            loadData();
        });
        mRefeshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more uses mPage as the last success left it; for example, after page 1
            // succeeds, mPage is 2 and this requests page 2.
            loadData();
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getTopic(mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicBasePerPageResp -> {
                    // mPage still holds the page that was just requested, so it decides both which
                    // spinner to stop and whether the old items are dropped.
                    if (mPage == 1) {
                        mRefeshLayout.finishRefresh();
                        topicRespList.clear();
                    } else {
                        mRefeshLayout.finishLoadMore();
                    }

                    // When circleResp or getData is null, page 1 still clears the list and mPage
                    // still advances, so the next pull-up skips to the following page.
                    if (topicBasePerPageResp.circleResp!=null && topicBasePerPageResp.circleResp.getData!=null){
                        topicRespList.addAll(topicBasePerPageResp.circleResp.getData);
                    }
                    mPage++;
                    allTopicAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    if (mPage == 1) {
                        mRefeshLayout.finishRefresh();
                    } else {
                        mRefeshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Clears the subscriptions collected by each loadData call.
        disposables.clear();
        super.onDestroy();
    }
}
