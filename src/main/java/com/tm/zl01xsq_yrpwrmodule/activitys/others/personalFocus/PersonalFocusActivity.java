/*
 * Shows the users that one user follows, with pull-to-refresh and load-more paging. onCreate shows
 * the first-load dialog, registers on EventBus, builds the Presenter and then starts it from
 * initView. It starts only after the views are found, because start calls setAdapter and
 * getRefresh. The activity carries out the Contract.ViewI display calls. FocusChangeBus events
 * forward a row index to the presenter so that row's follow state flips.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.bus.FocusChangeBus;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人关注列表
 */
public class PersonalFocusActivity extends BaseActivity implements Contract.ViewI, View.OnClickListener {


    private SmartRefreshLayout refresh;
    private RecyclerView rvPersonalState;
    private TextView tvPersonalState;
    private Presenter presenter;
    private RelativeLayout rlPersonalState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_personal_state_activity);
        // The presenter closes this dialog when the first request either succeeds or fails.
        LoadingFirstDialog.showLoading(this);
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);

        setMyTitle("关注");

        presenter=new Presenter(this);
        initView();
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        rvPersonalState = findViewById(R.id.rv_personal_state);
        tvPersonalState = findViewById(R.id.tv_personal_state);
        rlPersonalState = findViewById(R.id.rl_personal_state);
        getIvTitleLeft().setOnClickListener(this);

        // Must run after the findViewById calls above, since start reads refresh and
        // rvPersonalState through the view methods.
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_title_left){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(FocusChangeBus bus){
        presenter.sendRefreshIndex(bus.getIndex());
    }

    @Override
    public void setAdapter(RecyAdapter recyAdapter) {
        rvPersonalState.setLayoutManager(new LinearLayoutManager(this));
        rvPersonalState.setAdapter(recyAdapter);
    }

    @Override
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    @Override
    public void setNoMore(boolean isNoMore) {
        // Used both to show the footer at the last page and to hide it on refresh.
        tvPersonalState.setVisibility(isNoMore?View.VISIBLE:View.GONE);
    }

    @Override
    public void showNoData() {
        // Called only when the first page comes back empty.
        rlPersonalState.setVisibility(View.VISIBLE);
    }

    @Override
    public int getNoteuserid() {
        // Defaults to 0 when the launching intent has no "noteuserid" extra.
        return getIntent().getIntExtra("noteuserid",0);
    }
}
