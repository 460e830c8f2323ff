/*
 * Shows a paged list of the user's past live sessions in a RecyclerView inside a pull-to-refresh
 * layout, and opens CreateLiveActivity once the permissions it asks for are granted. A full reload
 * can come from pull-to-refresh, onRestart, a LiveCreatedEvent or a LiveEndEvent. Each one resets
 * page to 1 and calls getList(false), which clears mList and refills it. Load-more calls
 * getList(true) and appends to mList. The page field is shared by these paths: getList sends it,
 * and only a non-empty response advances it. The EventBus registration in onCreate is paired with
 * the unregistration in onDestroy.
 */
package com.pelbelio.news.mobile.live_xm;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.entity.History;
import com.pelbelio.news.mobile.base.event.LiveCreatedEvent;
import com.pelbelio.news.mobile.base.rep.HistoryListRep;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.adapter.HistoryAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播历史列表
 */
public class LiveHistoryListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;


    /**
     * Backing list handed to HistoryAdapter in init. getList changes it in place and then calls
     * notifyDataSetChanged, so it must stay the same instance.
     */
    List<History> mList;

    HistoryAdapter adapter;
    int seven = 8;
    /**
     * Next page to request, counting from 1. Every full reload sets it back to 1 before calling
     * getList.
     */
    int page = 1;
    private TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoa01_live_history_list);
        // Registered here so the two @Subscribe handlers below receive events while the activity
        // exists. onDestroy unregisters it.
        EventBus.getDefault().register(LiveHistoryListActivity.this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        init();
        StreamingEnv.init(getApplicationContext(), String.valueOf(ServerConfig.getUserId(this)));

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from CreateLiveActivity, reloads the first page
        // so the list shows any new sessions.
        page = 1;
        getList(false);
    }

    private void init() {
        tvTips = findViewById(R.id.tv_tips);
        recyclerView = findViewById(R.id.cd_recycle_view);
        refreshLayout = findViewById(R.id.cd_swipe_refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        adapter = new HistoryAdapter(mList, this);
        recyclerView.setAdapter(adapter);

        ImageView backImg = findViewById(R.id.back_img);
        ImageView createImg = findViewById(R.id.create_img);
        TextView backTv = findViewById(R.id.back_tv);
        TextView tvTitle = findViewById(R.id.tv_title);
        CommonUtils.setImageColor(backImg);
        CommonUtils.setImageColor(createImg);
        CommonUtils.setTitleColor(backTv);
        CommonUtils.setTitleColor(tvTitle);

        createImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLivePermissions();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more does not reset page, so it requests whatever page the last non-empty response
        // advanced it to.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
                getList(true);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                page = 1;
                getList(false);
            }
        });
        // autoRefresh fires the refresh listener set just above, and that listener does the first
        // load. The listeners must therefore be attached before this call.
        refreshLayout.autoRefresh();
    }

    private void requestLivePermissions() {
        TMPermission.getInstance().request(this, new OnRequestPermissionListener() {
            @Override
            public void onRequested(List<String> subPermissionList) {

            }

            @Override
            public void onGranted(List<String> subPermissionList) {
                // CreateLiveActivity opens only when the granted list has four entries, matching
                // the four permissions requested below. A partial grant does nothing here.
                if (subPermissionList.size() == 4) {
                    toLive();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // Any denial sends the user to the app's permission settings and shows a toast.
                TMPermission.getInstance().openPermissionSetting(LiveHistoryListActivity.this);
                ToastUtil.showToast("需要获取相关权限");
            }
        }, false,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * @param isLoadMore true 加载更多，否则刷新
     */
    private void getList(final boolean isLoadMore) {
        // The empty-state tip is hidden before each request and shown again only if mList ends up
        // empty.
        tvTips.setVisibility(View.GONE);
        HashMap<String, Object> maps = new HashMap<>();
        TMUser user = TMSharedPUtil.getTMUser(this);
        if (user != null) {
            // user_id is sent only when a stored user exists; page is always sent.
            maps.put("user_id", user.getMember_id());
        }
        maps.put("page", page);
        // Captures the page this request asked for, and the callback advances from it. For
        // example, requesting page 2 and getting 5 items sets page to 3. An empty page 2 leaves
        // page at 2, so the next load-more asks for page 2 again.
        final int requestedPage = page;
        Observable<HistoryListRep> observable = Api.getInstance().service.getHistoryList(maps);

        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        // When the config names live version "V2", the request goes to Api2 instead, with
        // config.header and the same parameters.
        if (config != null && (!TextUtils.isEmpty(config.liveVersion)) && config.liveVersion.equals("V2")) {
            observable = Api2.getService().getHistoryListV2(config.header, maps);
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> {
                    // On a refresh, mList is cleared before the new items are added, so the
                    // response replaces the list. On a load-more the items are appended to what is
                    // already there.
                    if (!isLoadMore) {
                        mList.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (rep.getData().getData().size() > 0) {
                        page = requestedPage + 1;
                    }
                    mList.addAll(rep.getData().getData());
                    adapter.notifyDataSetChanged();

                    if (mList == null || mList.isEmpty()) {
                        tvTips.setVisibility(View.VISIBLE);
                    }
                }, e -> {
                    // On failure, mList and page are left as they were; only the refresh or
                    // load-more indicator is stopped.
                    e.printStackTrace();
                    if (!isLoadMore) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Subscribe
    public void onLiveCreated(LiveCreatedEvent event) {
        // Reloads the history from page 1 when a new live is created.
        page = 1;
        getList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endLive(LiveEndEvent liveEndEvent) {
        // Reloads from page 1 on the main thread when a live ends, so the finished session shows
        // up.
        page = 1;
        getList(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(LiveHistoryListActivity.this);
        super.onDestroy();
    }

    private void toLive() {
        Intent intent = new Intent();
        intent.setClass(this, CreateLiveActivity.class);
        startActivity(intent);
    }
}
