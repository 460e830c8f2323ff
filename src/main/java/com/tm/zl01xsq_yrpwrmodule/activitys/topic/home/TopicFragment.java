/*
 * Drives the topic home screen: onCreateView inflates the layout, builds a Presenter on this view
 * and the host activity, registers with EventBus and looks up the views. The first-visible hook
 * sets the hint text, wires three click targets and calls presenter.start; later visibility
 * changes either call sendNotify or hide the progress overlay. Each EventBus handler passes its
 * event to a presenter method. The presenter pushes data back through the Contract.ViewI methods
 * at the bottom, such as setAdapter, setNoMore and setNoHua.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.loopbanner.LoopBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicChoose.TopicChooseActivity;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseFragment;
import com.tm.zl01xsq_yrpwrmodule.bus.LoginChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteDeleteBus;
import com.tm.zl01xsq_yrpwrmodule.bus.PostSuccessBus;
import com.tm.zl01xsq_yrpwrmodule.bus.TopicAddBus;
import com.tm.zl01xsq_yrpwrmodule.bus.TopicChangeBus;
import com.tm.zl01xsq_yrpwrmodule.views.LineItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFragment extends BaseFragment implements Contract.ViewI, View.OnClickListener {
    private SmartRefreshLayout refresh;
    /**
     * Progress overlay; this class only ever hides it, through toDismissProgress.
     */
    private RelativeLayout rlTopicDialog;
    private LoopBanner cbTopic;

    private TextView tvTopicHint;
    /**
     * Placeholder shown in place of the grid when setNoHua(true) is called; tapping it opens
     * TopicAddActivity.
     */
    private LinearLayout llTopicHua;
    private RecyclerView rvTopicGrid;
    private RecyclerView rvTopic;
    private TextView tvTopicNomore;

    private ImageView ivTopic;
    private ImageView ivMineInfo;

    /**
     * Created in onCreateView before initView runs, so while its constructor runs every view field
     * here is still null and getRefresh or getLoopBanner would return null.
     */
    private Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zl01xsq_yrpwr_topic_fragment, container,false);
        presenter = new Presenter(this,getActivity());
        // Paired with the unregister in onDestroyView, so the subscribers below only receive
        // events while the view exists; the register and unregister calls must stay balanced.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refresh = view.findViewById(R.id.refresh);
        rlTopicDialog = view.findViewById(R.id.rl_topic_dialog);
        cbTopic = view.findViewById(R.id.cb_topic);
        tvTopicHint = view.findViewById(R.id.tv_topic_hint);
        llTopicHua = view.findViewById(R.id.ll_topic_hua);
        rvTopicGrid = view.findViewById(R.id.rv_topic_hua);
        rvTopic = view.findViewById(R.id.rv_topic);
        ivTopic = view.findViewById(R.id.iv_topic);
        ivMineInfo = view.findViewById(R.id.tv_mine_info);
        tvTopicNomore = view.findViewById(R.id.tv_topic_nomore);
    }

    @Override
    protected void onFragmentFirstVisible() {
        cbTopic.setFocusable(true);
        cbTopic.setFocusableInTouchMode(true);
        cbTopic.requestFocus();

        // With nested scrolling off, rvTopic no longer dispatches nested scroll events to its
        // parents.
        rvTopic.setNestedScrollingEnabled(false);

        // A member id of 0 counts as logged out, the same rule onClick and the LoginChangeBus
        // handler use; a null user also gets the recommended-topics hint.
        if (MainFragment.tmUser!=null && MainFragment.tmUser.getMember_id() != 0) {
            tvTopicHint.setText("我关注的");
        } else {
            tvTopicHint.setText("热门话题推荐");
        }

        ivTopic.setOnClickListener(this);
        ivMineInfo.setOnClickListener(this);
        llTopicHua.setOnClickListener(this);
        presenter.start();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible the presenter is asked to notify; when it is
        // hidden the overlay is hidden so it does not stay on screen.
        if (isVisible){
            presenter.sendNotify();
        }else {
            toDismissProgress();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_topic){//显示话题分类标签
            if (MainFragment.tmUser.getMember_id() == 0) {
                // Logged-out users get an implicit intent whose action is the package name plus
                // ".usercenter.login"; some activity must declare that action, or startActivity
                // throws ActivityNotFoundException.
                startActivity(new Intent(getActivity().getPackageName() + ".usercenter.login"));
            } else {
                startActivity(new Intent(getActivity(), TopicChooseActivity.class));
            }
        }else if (v.getId() == R.id.ll_topic_hua){
            startActivity(new Intent(getActivity(), TopicAddActivity.class));
        }else if (v.getId() == R.id.tv_mine_info){
            if (MainFragment.tmUser.getMember_id() == 0) {
                startActivity(new Intent(getActivity().getPackageName() + ".usercenter.login"));
            } else {
                Intent intent_user = new Intent(getActivity(), PersonalActivity.class);
                // PersonalActivity gets the user's own member id as "noteuserid" and fromHome set
                // to true.
                intent_user.putExtra("noteuserid", MainFragment.tmUser.getMember_id());
                intent_user.putExtra("fromHome",true);
                getActivity().startActivity(intent_user);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the poster's thread; topicAdd's Presenter posts TopicAddBus from
     * a main-thread callback, so in that case this refresh runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(TopicAddBus topicAddBus) {
        presenter.sendTopicGridRefresh();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(TopicChangeBus topicChangeBus) {
        presenter.sendTopicGridRefresh();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(NoteChangeBus bus) {
        // Only type 1 events are handled, and an index of -1 is skipped, so sendRefreshIndex only
        // sees real positions along with the event's getPing and getZan values.
        if (bus.getType() == 1){//首页
            if (bus.getIndex() == -1){
                //不需要更新当前位置数据
            }else {
                presenter.sendRefreshIndex(bus.getIndex(),bus.getPing(),bus.getZan());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(NoteDeleteBus bus) {
        if (bus.getType() == 1){//首页
            if (bus.getIndex() == -1){
                //不需要更新当前位置数据
            }else {
                // Same filter as the NoteChangeBus handler: type 1 only, index -1 ignored.
                presenter.sendDeleteIndex(bus.getIndex());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(PostSuccessBus bus) {
        presenter.sendNewNote(bus.getNoteid());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(LoginChangeBus bus) {
        // Resets the hint with the same member-id rule as onFragmentFirstVisible before telling
        // the presenter about the login change.
        if (MainFragment.tmUser.getMember_id() == 0) {
            tvTopicHint.setText("热门话题推荐");
        } else {
            tvTopicHint.setText("我关注的");
        }
        presenter.loginOutChange();
    }

    @Override
    public void setAdapter(RecyAdapter adapter,RecyAdapter1 adapter1) {
        // Four-column grid; each call adds another LineItemDecoration, so calling setAdapter more
        // than once stacks the dividers.
        rvTopicGrid.setLayoutManager(new GridLayoutManager(getActivity(),4));
        rvTopicGrid.addItemDecoration(new LineItemDecoration(1, ContextCompat.getColor(getActivity(),R.color.zl01xsq_yrpwr_e8)));
        rvTopicGrid.setAdapter(adapter);

        rvTopic.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTopic.setAdapter(adapter1);
    }

    @Override
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    @Override
    public LoopBanner getLoopBanner() {
        return cbTopic;
    }

    @Override
    public void toDismissProgress() {
        rlTopicDialog.setVisibility(View.GONE);
    }

    @Override
    public void setNoMore(boolean isNomore) {
        tvTopicNomore.setVisibility(isNomore?View.VISIBLE:View.GONE);
    }

    @Override
    public void setNoHua(boolean isNohua) {
        // Exactly one of the placeholder and the grid is visible after each call.
        if (isNohua){
            llTopicHua.setVisibility(View.VISIBLE);
            rvTopicGrid.setVisibility(View.GONE);
        }else {
            llTopicHua.setVisibility(View.GONE);
            rvTopicGrid.setVisibility(View.VISIBLE);
        }
    }
}
