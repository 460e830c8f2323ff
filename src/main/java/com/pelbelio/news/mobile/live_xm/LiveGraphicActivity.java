/*
 * Shows a paged list of live entries in a pull-to-refresh RecyclerView, fetched from one of two
 * backend services chosen by a config flag. A refresh or a restart resets the page counter to 1
 * and replaces the list, while load-more appends the next page. The activity owns mList and hands
 * it to the adapter, so the list is updated by changing that list and calling notifyDataSetChanged
 * on the main thread. Each request's subscription is collected in disposables, which are cleared
 * in onDestroy.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.live_xm.adapter.GraphicListAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveGraphicActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tvTips;

    private GraphicListAdapter graphicListAdapter;

    /**
     * Next page to request. It starts at 1 and only advances after a non-empty response.
     */
    private int page = 1;

    /**
     * The adapter holds this same instance, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<LiveDetailsRes> mList = new ArrayList<>();

    private Disposables disposables = new Disposables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_graphic);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        CommonUtils.initTitleBar(this,findViewById(R.id.graphic_container));
        init();
    }

    private void init() {
        tvTips = findViewById(R.id.tv_tips);

        ImageView back = findViewById(R.id.graphic_back_img);
        TextView close = findViewById(R.id.graphic_back_tv);
        TextView tvTitle = findViewById(R.id.tv_title);

        CommonUtils.setImageColor(back);
        CommonUtils.setTitleColor(close);
        CommonUtils.setTitleColor(tvTitle);

        recyclerView = findViewById(R.id.graphic_recycle);
        refreshLayout = findViewById(R.id.graphic_refresh_layout);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(LiveGraphicActivity.this));
        graphicListAdapter = new GraphicListAdapter(mList);
        recyclerView.setAdapter(graphicListAdapter);

        back.setOnClickListener(v -> finish());
        close.setOnClickListener(v -> finish());

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList(true);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList(false);
            }
        });

        // autoRefresh fires the onRefresh listener above, which performs the first load, so init
        // needs no direct getList call.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the activity reloads from the first page and replaces whatever was shown.
        page = 1;
        getList(false);
    }

    private void getList(boolean isLoadMore){
        tvTips.setVisibility(View.GONE);
        // userId stays null when no user is stored or the member id is 0, so the request carries
        // no user.
        Integer userId = null;
        TMUser user = TMSharedPUtil.getTMUser(this);
        if (user != null && user.getMember_id() != 0) {
            userId = user.getMember_id();
        }
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        // The callback advances from the page this call asked for, not from the field's later
        // value. For example, a request for page 3 that returns items sets page to 4.
        final int requestedPage = page;
        Observable<BaseRep<List<LiveDetailsRes>>> observableAll = Api.getInstance().service.getLiveList(ServerConfig.getChannelId(LiveGraphicActivity.this), page, userId);

        Observable<BaseRep<List<LiveDetailsRes>>> observable;
        // The V2 service is used only when a config exists and liveVersion is exactly "V2". A null
        // config, an empty value or any other value falls back to the first service.
        if (config == null || TextUtils.isEmpty(config.liveVersion) || !config.liveVersion.equals("V2")) {
            observable = observableAll;
        } else {
            observable = Api2.getService().getLiveListV2(config.header, ServerConfig.getChannelId(LiveGraphicActivity.this), page, userId, null);
        }
        Disposable d = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseRep<List<LiveDetailsRes>>>() {
                    @Override
                    public void accept(BaseRep<List<LiveDetailsRes>> baseRep) throws Exception {
                        // The list is cleared inside the success callback, so old items stay
                        // visible until new data arrives. Load-more never clears.
                        if(!isLoadMore){
                            mList.clear();
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty page leaves page unchanged, so the next load-more asks for the
                        // same page again.
                        if (baseRep.getData().size() > 0) {
                            page = requestedPage + 1;
                        }
                        mList.addAll(baseRep.getData());
                        graphicListAdapter.notifyDataSetChanged();
                        // The tip appears only when nothing is left to show after the merge.
                        if(mList == null || mList.isEmpty()){
                            tvTips.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On failure the existing items are kept, and passing false marks the
                        // refresh or load-more as failed in the layout.
                        if(!isLoadMore){
                            refreshLayout.finishRefresh(false);
                        }else {
                            refreshLayout.finishLoadMore(false);
                        }
                        if(mList.isEmpty()){
                            tvTips.setVisibility(View.VISIBLE);
                        }
                    }
                });
        disposables.add(d);
    }

    @Override
    protected void onDestroy() {
        // Clearing before super stops pending callbacks from touching views and the adapter once
        // the activity is being destroyed.
        disposables.clear();
        super.onDestroy();
    }

}
