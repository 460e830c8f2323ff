/*
 * Pages through the fans of the user in the "noteuserid" extra, ten per request, into a
 * pull-to-refresh list. Refresh reloads page 1 and load-more asks for the next page, but the page
 * counter load only moves once a request succeeds. When the viewer is that user, a row's button
 * follows or unfollows the fan, and the row's to_each flag is flipped locally after the server
 * accepts. The same flip is also applied when a FocusChangeBus arrives, so the activity registers
 * on EventBus in onCreate and unregisters in onDestroy.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFans;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseEntity;
import com.tm.zl01xsq_yrpwrmodule.bus.FocusChangeBus;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;
import com.tm.zl01xsq_yrpwrmodule.views.retrofit.ResultException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人粉丝列表: the fans of user "noteuserid", ten a page; on one's own list the button follows a
 * fan back or stops following them.
 */
public class PersonalFansActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refresh;
    private RecyAdapter adapter;
    /**
     * Last page that loaded; it is set in the success callback, so a failed load-more leaves it
     * unchanged and the same page is retried next time.
     */
    private int load = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_personal_state_activity);
        EventBus.getDefault().register(this);
        setMyTitle("粉丝");
        refresh = findViewById(R.id.refresh);
        RecyclerView rvPersonalState = findViewById(R.id.rv_personal_state);
        // The second argument is true only when the listed user is the signed-in member.
        adapter = new RecyAdapter(this, getNoteuserid() == MainFragment.tmUser.getMember_id());
        rvPersonalState.setLayoutManager(new LinearLayoutManager(this));
        rvPersonalState.setAdapter(adapter);
        getIvTitleLeft().setOnClickListener(this);
        adapter.setOnClickListener(this::toggleFollow);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A short page turns load-more off; a refresh must turn it back on before
                // reloading from page 1.
                refreshLayout.setEnableLoadMore(true);
                findViewById(R.id.tv_personal_state).setVisibility(View.GONE);
                // This resets load to 1 even before the request returns, so a later load-more
                // after a failed refresh asks for page 2.
                getFansList(load = 1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page without changing load; the success callback stores it.
                getFansList(load + 1);
            }
        });
        getFansList(load);
    }

    private int getNoteuserid() {
        return getIntent().getIntExtra("noteuserid", 0);
    }

    private void getFansList(int page) {
        Map<String, String> map = new HashMap<>(3);
        map.put("user_id", "" + getNoteuserid());
        map.put("page_order", "" + page);
        map.put("page_num", "10");
        request(RetrofitUtil.getInstence().getFansList(map), entity -> {
            // The page that answered is recorded as current, for example 3 after a successful
            // load-more from 2.
            load = page;
            List<PersonalFansBean> list = entity.getData();
            if (page == 1) {
                adapter.setList(list);
                // The empty-state view is shown only when the first page comes back empty.
                findViewById(R.id.rl_personal_state).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                adapter.addList(list);
            }
            // Fewer than ten rows means the last page. For example, a page 3 with 7 rows turns
            // load-more off and shows the end-of-list text, while an empty page 1 keeps that text
            // hidden because the empty view already shows.
            if (list.size() < 10) {
                refresh.setEnableLoadMore(false);
                findViewById(R.id.tv_personal_state).setVisibility(list.isEmpty() && page == 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * index is the adapter position the row reported; the fan at that position is read again in
     * flip after the call succeeds.
     */
    private void toggleFollow(int index) {
        PersonalFansBean fan = adapter.getList().get(index);
        Map<String, String> map = new HashMap<>(2);
        map.put("follow_id", "" + fan.getFollower_id());
        map.put("follower_id", "" + MainFragment.tmUser.getMember_id());
        LoadingDialog.showLoading(this);
        // to_each 1 means the follow is mutual, so the tap cancels it; any other value sends a
        // follow request instead.
        request(fan.getTo_each() == 1 ? RetrofitUtil.getInstence().cancelFollow(map) : RetrofitUtil.getInstence().setFollow(map),
                entity -> flip(index));
    }

    /**
     * Runs the call on the io scheduler and delivers the result on the main thread. Success and
     * failure both end the refresh, load-more and loading dialog, so none stays spinning.
     */
    private <T extends BaseEntity> void request(Observable<T> call, Consumer<T> success) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // If success throws, finishLoading is skipped here and RxJava passes the error to the
            // error handler below, which still calls it.
            success.accept(entity);
            finishLoading();
        }, e -> {
            finishLoading();
            // Server errors arrive as ResultException and show their own message; every other
            // failure shows a generic network-error text.
            Toast.makeText(this, e instanceof ResultException ? ((ResultException) e).getErrMsg() : "网络错误", Toast.LENGTH_SHORT).show();
        });
    }

    private void finishLoading() {
        refresh.finishRefresh();
        refresh.finishLoadMore();
        LoadingDialog.stopLoading();
    }

    private void flip(int index) {
        PersonalFansBean fan = adapter.getList().get(index);
        // Swaps 0 and 1, so a mutual fan becomes one-way and the reverse.
        fan.setTo_each(1 - fan.getTo_each());
        // The non-null payload lets the adapter rebind only part of the row rather than the whole
        // item.
        adapter.notifyItemChanged(index, 1);
    }

    /**
     * POSTING runs this on the thread that posted the event, with no thread switch, so the post
     * must come from the main thread for the adapter update to be valid.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(FocusChangeBus bus) {
        flip(bus.getIndex());
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, so the bus keeps no reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
