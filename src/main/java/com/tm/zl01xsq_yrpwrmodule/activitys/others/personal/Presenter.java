/*
 * Drives a member's personal page: it loads the profile, then pages through that member's activity
 * list into a RecyAdapter, and handles the follow and privacy toggles. start() wires the
 * pull-to-refresh layout and sends the first profile request. Each Model result comes back through
 * requestSuccess or requestError, keyed by an integer target. A profile result (target 1) starts
 * page 1 of the list once per refresh, guarded by noFirst, and the page counter load decides
 * whether a page replaces or extends the rows. Follow results move index, which sendBus reports
 * only when it is nonzero.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personal;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.bus.FocusChangeBus;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class Presenter implements Contract.PresenterI, RequestCallBack {

    private Model model;
    private Contract.ViewI viewI;
    /**
     * Current page of the activity list: set to 1 when a profile result starts a new list, raised
     * by each load-more and lowered again when that page fails.
     */
    private int load;
    private RecyAdapter adapter;
    private SmartRefreshLayout refresh;
    /**
     * False until a profile result has started page 1. onRefresh clears it so that every pull
     * reloads the list from page 1.
     */
    private boolean noFirst;
    /**
     * Net follow change made on this page: +1 for each target 5 result and -1 for each target -5,
     * so following and then unfollowing leaves 0.
     */
    private int index;
    /**
     * Follow state text from the last target 4 result, or "0" after target -5. setClick sends a
     * follow request only when it equals "0".
     */
    private String guan;
    //切换关注时，有没有起到作用
    private int change;


    Presenter(Contract.ViewI viewI) {
        this.viewI = viewI;
        model = new Model(this);
        adapter = new RecyAdapter((Context) viewI);
    }

    @Override
    public void start() {
        viewI.setAdapter(adapter);
        refresh = viewI.getRefresh();
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                noFirst = false;
                viewI.setNoMore(false);
                refreshlayout.setEnableLoadMore(true);
                model.getPersonalInfo(viewI.getNoteuserid(), viewI.getIsself());
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is incremented before the request and rolled back in
                // requestError if that page fails to load.
                model.getPersonalTidings(viewI.getNoteuserid(), ++load);
            }
        });
        model.getPersonalInfo(viewI.getNoteuserid(), viewI.getIsself());
        // The follow check runs only when the current member id is nonzero and isself is 0.
        if (MainFragment.tmUser.getMember_id() != 0 && viewI.getIsself() == 0) {
            model.getCheakFollow(viewI.getNoteuserid(), MainFragment.tmUser.getMember_id());
        }
    }

    @Override
    public void setClick() {
        LoadingDialog.showLoading((Context) viewI);
        if (TextUtils.equals("0", guan)) {
            model.setFollow(viewI.getNoteuserid(), MainFragment.tmUser.getMember_id());
        } else {
            model.cancelFollow(viewI.getNoteuserid(), MainFragment.tmUser.getMember_id());
        }
    }

    @Override
    public void setClick(boolean isChecked) {
        // A checked box is sent as 0 and an unchecked one as 1.
        model.getPrivateStatus(MainFragment.tmUser.getMember_id(), isChecked?0:1);

    }

    @Override
    public void sendBus() {
        // Nothing is posted when the follows and unfollows cancel out.
        if (index != 0) {
            EventBus.getDefault().post(new FocusChangeBus(viewI.getIndex()));
        }
    }

    @Override
    public void requestSuccess(int target, Object data) {
        switch (target) {
            case 1: {
                viewI.sendInfoBean((PersonalInfoBean) data);
                if (!noFirst) {
                    noFirst = true;
                    model.getPersonalTidings(viewI.getNoteuserid(), load = 1);
                }
                break;
            }
            case 2: {
                List<personalDongBean> list = (List<personalDongBean>) data;
                // A page shorter than ten items is treated as the last one, so load-more is
                // switched off and the no-more state is shown.
                if (list.size() < 10) {
                    refresh.setEnableLoadMore(false);
                    viewI.setNoMore(true);
                }
                // Page 1 replaces all rows, which happens after a refresh. Later pages are
                // appended.
                if (load == 1) {
                    adapter.setList(list);
                } else {
                    adapter.addList(list);
                }
                viewI.toDismissProgress();
                refresh.finishRefresh();
                refresh.finishLoadMore();
                break;
            }
            case 3: {
                viewI.setState(true);
                Toast.makeText((Context) viewI, "设置成功", Toast.LENGTH_SHORT).show();
                break;
            }
            case -2: {
                // Ends paging the same way a short page does, but leaves the adapter's rows
                // unchanged.
                refresh.setEnableLoadMore(false);
                viewI.setNoMore(true);
                viewI.toDismissProgress();
                refresh.finishRefresh();
                refresh.finishLoadMore();
                break;
            }
            case 4: {
                guan = data.toString();
                viewI.showGuan(guan, change);
                break;
            }
            case -5: {
                index--;
                guan = "0";
                viewI.showGuan("0", -1);
                break;
            }
            case 5: {
                index++;
                change = 1;
                // Re-querying the follow state makes the target 4 branch redisplay it, now passing
                // change 1.
                model.getCheakFollow(viewI.getNoteuserid(), MainFragment.tmUser.getMember_id());
                break;
            }

        }
        // Runs after every target, including targets with no case.
        LoadingDialog.stopLoading();

    }

    @Override
    public void requestError(int target, int code, String error) {
        refresh.finishRefresh();
        refresh.finishLoadMore();
        LoadingDialog.stopLoading();
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again.
        // Page 1 is never lowered.
        if (target == 2 && load > 1) {
            load--;
        }
        // Any other code ends here, with no toast and no reset of the privacy state.
        if (code != 0 && code != 200 && code != 500) {
            return;
        }
        if (target == 3) {
            viewI.setState(false);
        }
        Toast.makeText((Context) viewI, error, Toast.LENGTH_SHORT).show();
    }


}
