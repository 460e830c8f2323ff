/*
 * One topic's page: the title and header show the "catename" extra, and "cateid" is handed to the
 * presenter through getCateid. The activity is the Contract.ViewI the presenter drives: it gets
 * the adapter, the refresh layout, the follow state and the no-more state, and sends clicks back
 * as codes. Note edits and deletions posted on EventBus with type 4 are passed on to the presenter
 * by index. The bus registration in onCreate is undone in onDestroy.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteDeleteBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One topic's page ("catename", "cateid"): its notes, newest or hottest first, and a button to
 * follow or unfollow the topic. Notes opened from here report back as detail type 4.
 */
public class TopicsActivity extends BaseActivity implements Contract.ViewI, View.OnClickListener {
    private SmartRefreshLayout refresh;
    private RecyclerView rvTopics;
    private TextView tvTopicsFocus, tvTopicsNew, tvTopicsHot;
    private Presenter presenter;
    /**
     * Mirrors the last value the presenter passed to setFocus, and decides which code the follow
     * button sends.
     */
    private boolean isFocus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_topics_activity);
        EventBus.getDefault().register(this);
        setMyTitle(getIntent().getStringExtra("catename"));
        refresh = findViewById(R.id.refresh);
        rvTopics = findViewById(R.id.rv_topics);
        tvTopicsFocus = findViewById(R.id.tv_topics_focus);
        tvTopicsNew = findViewById(R.id.tv_topics_new);
        tvTopicsHot = findViewById(R.id.tv_topics_hot);
        ((TextView) findViewById(R.id.tv_topics_name)).setText("#" + getIntent().getStringExtra("catename"));
        getIvTitleLeft().setOnClickListener(this);
        tvTopicsFocus.setOnClickListener(this);
        tvTopicsNew.setOnClickListener(this);
        tvTopicsHot.setOnClickListener(this);
        // Turns off the list's own nested scrolling so that an enclosing scroll container in the
        // layout moves it as one piece.
        rvTopics.setNestedScrollingEnabled(false);
        // The presenter is built after every view is looked up, because start may call back into
        // setAdapter, setFocus and the other view methods straight away.
        presenter = new Presenter(this);
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        } else if (v.getId() == R.id.tv_topics_focus) {
            // A member id of 0 means nobody is signed in, so the tap opens the login screen
            // through an implicit intent whose action is the package name plus
            // ".usercenter.login".
            if (MainFragment.tmUser.getMember_id() == 0) {
                startActivity(new Intent(getPackageName() + ".usercenter.login"));
            } else {
                // Sends 3 when the topic is already followed and 4 when it is not; the presenter
                // chooses the request from the code.
                presenter.setClick(isFocus ? 3 : 4);
            }
        } else {
            // 1 newest first, 2 hottest first
            boolean hot = v.getId() == R.id.tv_topics_hot;
            // Exactly one sort tab is marked selected, so the two tabs cannot both look active.
            tvTopicsNew.setSelected(!hot);
            tvTopicsHot.setSelected(hot);
            presenter.setClick(hot ? 2 : 1);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(NoteChangeBus bus) {
        // Type 4 picks out notes opened from this page; an index of -1 carries no position and is
        // ignored.
        if (bus.getType() == 4 && bus.getIndex() != -1) {
            presenter.sendRefreshIndex(bus.getIndex(), bus.getPing(), bus.getZan());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(NoteDeleteBus bus) {
        if (bus.getType() == 4 && bus.getIndex() != -1) {
            // Same filter as the change event; only the index is passed on, and the presenter
            // removes that row.
            presenter.sendDeleteIndex(bus.getIndex());
        }
    }

    @Override
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    /**
     * The layout manager is set here rather than in onCreate, so the list gets it together with
     * the adapter the presenter supplies.
     */
    @Override
    public void setAdapter(RecyAdapter adapter) {
        rvTopics.setLayoutManager(new LinearLayoutManager(this));
        rvTopics.setAdapter(adapter);
    }

    @Override
    public String getCateid() {
        return getIntent().getStringExtra("cateid");
    }

    @Override
    public void setFocus(boolean isFocus) {
        // The stored flag changes together with the button's text and selected state, so the next
        // click sends the right code.
        this.isFocus = isFocus;
        tvTopicsFocus.setText(isFocus ? "已关注" : "+ 关注");
        tvTopicsFocus.setSelected(isFocus);
    }

    @Override
    public void toDismissProgress() {
        // Hides the loading overlay; nothing here shows it again.
        findViewById(R.id.rl_topics_dialog).setVisibility(View.GONE);
    }

    @Override
    public void setNoMore(boolean isNo) {
        // Shows the end-of-list text when the presenter reports no more notes and hides it
        // otherwise.
        findViewById(R.id.tv_topics_nomore).setVisibility(isNo ? View.VISIBLE : View.GONE);
    }
}
