/*
 * Shows a paginated list of search results for the keyword passed in the launching intent, inside
 * a pull-to-refresh layout. onCreate wires the views and the refresh listeners, then calls
 * autoRefresh, whose refresh callback resets mPage to 1 and runs searchMatrix. Load-more runs
 * searchMatrix with the current mPage. searchMatrix requests on the io scheduler and, on the main
 * thread, replaces or extends matrixInfos, passes the whole list to the binder and advances mPage
 * only after a non-empty page. Subscriptions are collected in disposables and cleared in
 * onDestroy.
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
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.MaxtrixRecommBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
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

public class SearchMediaActivity extends TMActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;

    private Disposables disposables = new Disposables();

    /**
     * Next page to request: it starts at 1, is reset to 1 by a refresh and grows by one after each
     * non-empty response.
     */
    private int mPage = 1;
    private MaxtrixRecommBinder recommBinder;
    private String keyWord;
    /**
     * Rows gathered across all loaded pages; the binder always receives this full list, not just
     * the latest page.
     */
    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.matrix_activity_search_media);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }

        UITools.initTitleBar(this, findViewById(R.id.title_container));

        final ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        final TextView title = (TextView) findViewById(R.id.title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        UITools.setImageColor(ivBack);
        UITools.setTitleColor(title);

        ivBack.setOnClickListener(v -> {
            finish();
        });

        initRefreshLayout();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommBinder = new MaxtrixRecommBinder();
        recyclerView.setAdapter(recommBinder);

        // Null when the extra is absent, and then passed unchanged to the search request.
        keyWord = getIntent().getStringExtra("key_word");

        // The refresh callback calls searchMatrix, so this must come after keyWord is read and the
        // listeners are set in initRefreshLayout.
        mRefreshLayout.autoRefresh();

    }

    /**
     * 初始化RefreshLayout
     */
    private void initRefreshLayout() {

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Setting mPage to 1 makes the request fetch the first page and makes the response
            // replace the list rather than append to it.
            mPage = 1;
            searchMatrix();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Uses mPage as left by the last non-empty response, so after the first page it asks
            // for page 2.
            searchMatrix();
        });
    }


    /**
     * 搜索
     */
    private void searchMatrix() {
        // Both callbacks tell a refresh from a load-more only by checking mPage == 1.
        Disposable disposable = Api.getInstance().service.searchMatrix(ServerConfig.getUserId(this), keyWord, null, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchInfo -> {
                    // An empty or missing result marks the end of data; mPage is not advanced, a
                    // load-more keeps the current rows and a refresh clears them.
                    if (searchInfo.attent == null || searchInfo.attent.matrixInfos.isEmpty()) {
                        if (mPage == 1) {
                            matrixInfos.clear();
                            // Pushes the emptied list so the rows of an earlier search disappear.
                            recommBinder.addList(matrixInfos, 2);
                            mRefreshLayout.finishRefresh();
                        }
                        // Runs for both refresh and load-more, so the footer then shows that no
                        // more data remains.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (mPage == 1) {
                            matrixInfos.clear();
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        matrixInfos.addAll(searchInfo.attent.matrixInfos);
                        recommBinder.addList(matrixInfos, 2);
                        // For example, after page 1 succeeds mPage becomes 2, which the next
                        // load-more requests.
                        mPage = mPage + 1;
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // mPage is left unchanged on error, so the next attempt asks for the same
                    // page.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Clears the subscriptions collected by searchMatrix before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
