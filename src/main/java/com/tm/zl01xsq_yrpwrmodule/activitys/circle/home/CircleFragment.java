/*
 * Shows the circle feed tab and hands its logic to a Presenter. It keeps its inflated view in a
 * field so that a re-created view reuses the same layout, Presenter and adapter. It registers with
 * EventBus on every onCreateView and unregisters in onDestroyView. Views are looked up only on
 * first display. Note edits, note deletions and login changes posted elsewhere arrive as bus
 * events and are forwarded to the presenter. A member_id of 0 swaps the feed for a login prompt.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.circle.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseFragment;
import com.tm.zl01xsq_yrpwrmodule.bus.LoginChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteDeleteBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends BaseFragment implements Contract.ViewI, View.OnClickListener {

    /**
     * Inflated once and reused; while it is non-null, onCreateView returns this same instance.
     */
    private View view;
    private SmartRefreshLayout refresh;
    private RecyclerView rvCircle;
    private TextView tvCircle;
    private LinearLayout llCircleLogin;
    private RelativeLayout rlCircleDialog;
    private Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned; the presenter is not rebuilt.
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
            EventBus.getDefault().register(this);
            return view;
        }
        view = inflater.inflate(R.layout.zl01xsq_yrpwr_circle_fragment, container, false);
        presenter = new Presenter(this, getActivity());
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * View fields are first assigned here, so they stay null until the tab is first shown.
     * setLoginout needs them, and presenter.start reads refresh through getRefresh, so both must
     * run after the lookups.
     */
    @Override
    protected void onFragmentFirstVisible() {
        rvCircle = view.findViewById(R.id.rv_circle);
        tvCircle = view.findViewById(R.id.tv_circle);
        refresh = view.findViewById(R.id.refresh);
        llCircleLogin = view.findViewById(R.id.ll_circle_login);
        rlCircleDialog = view.findViewById(R.id.rl_circle_dialog);
        rvCircle.setNestedScrollingEnabled(false);
        llCircleLogin.setOnClickListener(this);
        setLoginout();
        presenter.start();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // When shown, the presenter loads page 1 only if the user is logged in and the list is
        // empty. When hidden, the loading overlay is dismissed.
        if (isVisible) {
            presenter.sendNotify();
        } else {
            toDismissProgress();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_circle_login) {
            // Opens the login screen through an implicit action built from the package name;
            // package "a.b" gives "a.b.usercenter.login".
            startActivity(new Intent(this.getActivity().getPackageName() + ".usercenter.login"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, for the first and the cached view alike.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(NoteChangeBus noteChangeBus) {
        // Type 3 selects events meant for this list, and index -1 carries no list position. Ping
        // is added to the comment count and zan to the like count.
        if (noteChangeBus.getType() == 3) {
            if (noteChangeBus.getIndex() != -1)
                presenter.sendRefreshIndex(noteChangeBus.getIndex(), noteChangeBus.getPing(), noteChangeBus.getZan());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(NoteDeleteBus noteDeleteBus) {
        // Same filter as note changes; the presenter removes the item at the index and renumbers
        // the rows after it.
        if (noteDeleteBus.getType() == 3) {
            if (noteDeleteBus.getIndex() != -1)
                presenter.sendDeleteIndex(noteDeleteBus.getIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(LoginChangeBus loginChangeBus) {
        // A tab not shown yet has no views: its first show reads the login state.
        if (refresh == null) return;
        setLoginout();
        // After a login, the feed reloads from page 1. After a logout, setLoginout alone hides the
        // list.
        if (MainFragment.tmUser.getMember_id() != 0) {
            presenter.loginOutChange();
        }
    }

    private void setLoginout() {
        // Member id 0 is treated as logged out. The login prompt replaces the refresh layout, and
        // any pending loading overlay is hidden.
        if (MainFragment.tmUser.getMember_id() == 0) {
            llCircleLogin.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
            toDismissProgress();
        } else {
            llCircleLogin.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
        this.onPause();
        this.onResume();
    }

    @Override
    public void setAdapter(RecyAdapter recyAdapter) {
        // Called once from presenter.start, which supplies the adapter the presenter owns.
        rvCircle.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCircle.setAdapter(recyAdapter);
    }

    @Override
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    @Override
    public void toDismissProgress() {
        rlCircleDialog.setVisibility(View.GONE);
    }

    @Override
    public void setNoMore(boolean noMore) {
        // Shown when the presenter finds no further pages and hidden again on refresh or relogin.
        tvCircle.setVisibility(noMore ? View.VISIBLE : View.GONE);
    }
}
