/*
 * Shows a refreshable RecyclerView for the choice screen and hands all data work to a Presenter
 * that gets this fragment as its view. onCreateView inflates the layout, builds the presenter,
 * registers on the default EventBus and binds the views. The presenter is started only when the
 * fragment first becomes visible, and later visibility changes either ask it to notify or hide the
 * loading overlay. Change, delete and login events posted elsewhere are forwarded to the
 * presenter, which calls back through setAdapter, getRefresh, toDismissProgress and setNoMore.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.choice.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseFragment;
import com.tm.zl01xsq_yrpwrmodule.bus.LoginChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteDeleteBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoiceFragment extends BaseFragment implements Contract.ViewI {

    private SmartRefreshLayout refresh;
    private RelativeLayout rlChoiceDialog;
    private RecyclerView rvChoice;
    private TextView tvChoice;
    private Presenter presenter;

    public ChoiceFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zl01xsq_yrpwr_choice_fragment,container,false);
        // The presenter is built before registering on the bus, so a handler running after
        // registration never finds it null.
        presenter = new Presenter(this, getActivity());
        // Paired with the unregister in onDestroyView; registering the same subscriber twice
        // without it would make EventBus throw.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refresh = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        rlChoiceDialog = (RelativeLayout) view.findViewById(R.id.rl_choice_dialog);
        rvChoice = (RecyclerView) view.findViewById(R.id.rv_choice);
        tvChoice = (TextView) view.findViewById(R.id.tv_choice);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Nested scrolling is switched off before the first load, so an enclosing scrolling parent
        // drives the list's scrolling.
        rvChoice.setNestedScrollingEnabled(false);
        presenter.start();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            presenter.sendNotify();
        }else {
            // Hiding the loading overlay when the fragment leaves view keeps it from still showing
            // when the fragment returns.
            toDismissProgress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 2 events are acted on, and an index of -1 is ignored; otherwise the index with its
     * ping and zan values goes to the presenter. POSTING runs this on whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(NoteChangeBus bus) {
        if (bus.getType() == 2) {
            if (bus.getIndex() == -1){
                return;
            }
            presenter.sendRefreshIndex(bus.getIndex(), bus.getPing(), bus.getZan());
        }
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(NoteDeleteBus bus){
        if (bus.getType() == 2) {
            if (bus.getIndex() == -1){
                return;
            }
            presenter.sendDeleteIndex(bus.getIndex());
        }
    }
    /**
     * Every login change is passed on without any check on the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(LoginChangeBus bus){
        presenter.loginOutChange();
    }

    @Override
    public void setAdapter(RecyAdapter adapter) {
        // A new LinearLayoutManager is set each time an adapter arrives, replacing any earlier
        // one.
        rvChoice.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvChoice.setAdapter(adapter);
    }

    @Override
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    @Override
    public void toDismissProgress() {
        rlChoiceDialog.setVisibility(View.GONE);
    }

    @Override
    public void setNoMore(boolean isNoMore) {
        // true shows the end-of-list text; false hides it with GONE, so it takes no space.
        tvChoice.setVisibility(isNoMore?View.VISIBLE:View.GONE);
    }
}
