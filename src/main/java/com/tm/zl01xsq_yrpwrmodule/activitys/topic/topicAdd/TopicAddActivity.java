/*
 * Hosts the topic list screen: it shows a loading dialog, creates its presenter, and lets the
 * presenter attach the RecyclerView adapter and toggle the content area through the view contract.
 * A login banner is shown whenever the shared user has member id 0, and tapping it opens the login
 * screen. EventBus topic and login change events make the presenter reload, and login changes also
 * recheck the banner.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.bus.LoginChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.TopicChangeBus;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicAddActivity extends BaseActivity implements View.OnClickListener, Contract.ViewI {
    private RelativeLayout rlTopicLogin;
    private LinearLayout llTopicAdd;
    private RecyclerView rvTopicAdd;

    private Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_topic_add_activity);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        LoadingFirstDialog.showLoading(this);
        setMyTitle("话题");
        presenter = new Presenter(this);
        // initView must run after setContentView and after the presenter exists, because it looks
        // up the views, reads one of them in setLoginout and then calls presenter.start.
        initView();
    }

    private void initView() {
        rlTopicLogin = findViewById(R.id.rl_topic_login);
        llTopicAdd = findViewById(R.id.ll_topic_add);
        rvTopicAdd = findViewById(R.id.rv_topic_add);

        getIvTitleLeft().setOnClickListener(this);
        rlTopicLogin.setOnClickListener(this);

        setLoginout();
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        } else if (v.getId() == R.id.rl_topic_login) {
            Intent intent = new Intent(getPackageName() + ".usercenter.login");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(TopicChangeBus topicChangeBus) {
        // POSTING runs this handler on whatever thread posted the event.
        presenter.setBusRefresh();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(LoginChangeBus loginChangeBus){
        // The banner is rechecked before the reload so it matches the new login state.
        setLoginout();
        presenter.setBusRefresh();
    }

    private void setLoginout(){
        if (MainFragment.tmUser.getMember_id() == 0) {
            rlTopicLogin.setVisibility(View.VISIBLE);
        } else {
            rlTopicLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapter(RecyAdapter adapter) {
        // Each call sets a new LinearLayoutManager, so the list is always laid out vertically.
        rvTopicAdd.setLayoutManager(new LinearLayoutManager(this));
        rvTopicAdd.setAdapter(adapter);
    }

    @Override
    public void setVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        llTopicAdd.setVisibility(visible);
    }
}
