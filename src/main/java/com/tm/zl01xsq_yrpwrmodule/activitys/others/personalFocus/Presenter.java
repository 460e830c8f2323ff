/*
 * Drives the followed-users list. start attaches the adapter, sends follow-button taps to follow
 * or unfollow requests, sends refresh and load-more to paged fetches, and then loads page 1. Model
 * results come back through requestSuccess or requestError, told apart by request code. load holds
 * the current page and picks replace (page 1) or append. pos holds the row of the latest follow
 * tap, and that row is updated when the result arrives. start must run before any result arrives,
 * because the refresh field is assigned there.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus;

import android.content.Context;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

import java.util.List;

class Presenter implements Contract.PresenterI,RequestCallBack {
    private Contract.ViewI viewI;
    private Model model;
    private RecyAdapter adapter;
    private SmartRefreshLayout refresh;
    /**
     * The row index from the latest follow-button tap. Codes 2 and -2 update this row.
     */
    private int pos;
    /**
     * The current page number, where 1 means the list is replaced instead of appended.
     */
    private int load;
    Presenter(Contract.ViewI viewI) {
        this.viewI = viewI;
        model=new Model(this);
        // The follow button is shown only when the viewed user id equals the logged-in member id.
        adapter =new RecyAdapter((Context) viewI,viewI.getNoteuserid()== MainFragment.tmUser.getMember_id());
    }

    @Override
    public void start() {
        viewI.setAdapter(adapter);
        adapter.setOnClickListener(new RecyAdapter.OnClickListener() {
            @Override
            public void onClick(int index) {
                pos=index;
                LoadingDialog.showLoading((Context) viewI);
                // isCancle true means the row is not followed right now, so the tap follows.
                // Otherwise it unfollows.
                if (adapter.getList().get(index).isCancle()){
                    model.setFollow(adapter.getList().get(index).getFollow_id(),MainFragment.tmUser.getMember_id());
                }else {
                    model.cancelFollow(adapter.getList().get(index).getFollow_id(),MainFragment.tmUser.getMember_id());
                }
            }
        });
        refresh = viewI.getRefresh();
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh clears the "no more" state and re-enables load-more before asking for
                // page 1 again.
                viewI.setNoMore(false);
                refreshLayout.setEnableLoadMore(true);
                load=1;
                model.getFocusList(viewI.getNoteuserid(),load);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and stepped back in requestError if that
                // page fails to load.
                model.getFocusList(viewI.getNoteuserid(),++load);
            }
        });
        // The first load happens at start, without any pull gesture.
        load=1;
        model.getFocusList(viewI.getNoteuserid(),load);
    }

    @Override
    public void sendRefreshIndex(int index) {
        // Flips the flag and notifies with a payload, so the bind is partial instead of a full
        // rebind.
        adapter.getList().get(index).setCancle(!adapter.getList().get(index).isCancle());
        adapter.notifyItemChanged(index,1);
    }

    @Override
    public void requestSuccess(int requstCode, Object data) {
        switch (requstCode){
            case 1://获取关注列表
                List<PersonalFocusBean> personalStateBeans= (List<PersonalFocusBean>) data;
                // A short page marks the end. For example, 7 items, which is below the page size
                // of 10, shows the footer and disables load-more.
                if (personalStateBeans.size()<10){
                    viewI.setNoMore(true);
                    refresh.setEnableLoadMore(false);
                }
                // Page 1 replaces the rows, and any later page appends.
                if (load==1){
                    adapter.setList(personalStateBeans);
                }else {
                    adapter.addList(personalStateBeans);
                }
                refresh.finishRefresh();
                refresh.finishLoadMore();
                break;
            case 2://关注
                // A follow success clears isCancle, and an unfollow success below sets it.
                adapter.getList().get(pos).setCancle(false);
                adapter.notifyItemChanged(pos,1);

                break;
            case -2://取关
                adapter.getList().get(pos).setCancle(true);
                adapter.notifyItemChanged(pos,1);

                break;
            // An empty result on page 1 shows the no-data view, and on a later page it shows the
            // "no more" footer.
            case -1:
                if (load==1){
                    viewI.showNoData();
                }else {
                    viewI.setNoMore(true);
                }
                refresh.setEnableLoadMore(false);
                refresh.finishRefresh();
                refresh.finishLoadMore();
                break;
        }
        // Both dialogs close after every success code.
        LoadingDialog.stopLoading();
        LoadingFirstDialog.stopLoading();
    }

    @Override
    public void requestError(int requstCode, int errCode, String errMsg) {
        // A failed load-more steps the page back. If page 3 fails, load becomes 2, so the next
        // load-more asks for page 3 again.
        if (requstCode == 1 && load > 1) {
            load--;
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
        LoadingDialog.stopLoading();
        LoadingFirstDialog.stopLoading();
        // A toast appears only for error codes 0, 200 and 500, and other server codes fail without
        // a message.
        if (errCode==0||errCode==200||errCode==500){
            Toast.makeText((Context) viewI,errMsg,Toast.LENGTH_SHORT).show();
        }

    }
}
