/*
 * Screen where the user picks a topic. It shows a loading dialog, builds the presenter and lets
 * the presenter attach the list adapter. The back icon closes the screen, and so does a
 * PostSuccessBus event.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicChoose;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.bus.PostSuccessBus;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicChooseActivity extends BaseActivity implements Contract.ViewI, View.OnClickListener {
    private RecyclerView rvTopicChoose;
    private Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_topic_choose_activity);
        // Registered here and unregistered in onDestroy, so the finishing event arrives only while
        // the screen exists.
        EventBus.getDefault().register(this);
        LoadingFirstDialog.showLoading(this);
        setMyTitle("选择一个话题");
        presenter = new Presenter(this);
        initView();
    }

    private void initView() {
        rvTopicChoose = findViewById(R.id.rv_topic_choose);

        getIvTitleLeft().setOnClickListener(this);
        // Called last, after the RecyclerView is found, because start hands the adapter to
        // setAdapter, which uses that view.
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(PostSuccessBus postSuccessBus) {
        // POSTING delivers this on the poster's thread.
        finish();
    }

    @Override
    public void setAdapter(RecyAdapter adapter) {
        // A vertical LinearLayoutManager is set before the adapter is attached.
        rvTopicChoose.setLayoutManager(new LinearLayoutManager(this));
        rvTopicChoose.setAdapter(adapter);
    }

}
