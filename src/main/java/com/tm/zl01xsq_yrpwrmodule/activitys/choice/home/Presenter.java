/*
 * Presenter for a list screen that binds the adapter to the view and turns row like and unlike
 * taps, user taps, pull-to-refresh and load-more into Model requests. Model answers through
 * requestSuccess and requestError with a type code: 1 and -1 for list pages, 2 and -2 for like
 * changes, 3 for a user lookup. The page counter load, plus pos and loading, are shared between
 * the click handlers and these callbacks. start must run before any response arrives, since both
 * callbacks use the refresh layout it fetches.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.choice.home;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicRecyBean;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;

import java.util.List;

/**
 * Model is built with this instance, so every Model response comes back into requestSuccess or
 * requestError.
 */
class Presenter implements Contract.PresenterI, RequestCallBack {

    private Contract.ViewI viewI;
    private Context context;
    private Model model;
    private RecyAdapter adapter;
    private SmartRefreshLayout refresh;
    private int load;   //current page, reset to 1 on refresh
    /**
     * Row index of the like or unlike request in flight, which cases 2 and -2 of requestSuccess
     * update.
     */
    private int pos;
    /**
     * Set when a like or unlike request starts. Further taps are ignored until a response clears
     * it, so pos only ever tracks one row.
     */
    private boolean loading;

    Presenter(Contract.ViewI viewI, Context context) {
        this.viewI = viewI;
        this.context = context;
        model = new Model(this);
        adapter = new RecyAdapter(context);
        load = 1;
    }

    @Override
    public void start() {
        viewI.setAdapter(adapter);
        adapter.setOnClickListener(new RecyAdapter.OnClickListener() {
            @Override
            public void onClick(int position, String topic_id, boolean isCancle) {
                // A tap while another like request is pending is dropped rather than queued.
                if (!loading){
                    pos = position;
                    loading = true;
                    if (isCancle){
                        model.setTopicCancleZan(MainFragment.tmUser.getMember_id(),topic_id);
                    }else {
                        model.setTopicZan(MainFragment.tmUser.getMember_id(),topic_id);
                    }
                }
            }
        });
        adapter.setOnClickListener1(new RecyAdapter.OnClickListener1() {
            @Override
            public void onClick(String user_id) {
                model.getUserId(user_id);
            }
        });
        // Kept in a field because the response callbacks finish its refresh and load-more
        // animations.
        refresh = viewI.getRefresh();
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The pre-increment asks for the next page. With load at 3 this requests page 4,
                // and requestError steps load back to 3 if that request fails.
                model.getChoiceRecy(MainFragment.tmUser.getMember_id(),++load);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh.setEnableLoadMore(true);
                viewI.setNoMore(false);
                model.getChoiceRecy(MainFragment.tmUser.getMember_id(),load = 1);
            }
        });
    }

    @Override
    public void sendNotify() {
        // Fetches page 1 only while the list is empty, so calling this again after data is shown
        // does not refetch.
        if (adapter.getList().size() == 0){
            model.getChoiceRecy(MainFragment.tmUser.getMember_id(),load = 1);
        }
    }

    @Override
    public void sendRefreshIndex(int pos, int comment_num, int hit_num) {
        adapter.getList().get(pos).setComment_num(adapter.getList().get(pos).getComment_num()+comment_num);
        if (hit_num != 0){
            adapter.getList().get(pos).setHits(adapter.getList().get(pos).getHits()+hit_num);
            if (hit_num < 0){
                adapter.getList().get(pos).setSelf_hit(0);
            }else {
                adapter.getList().get(pos).setSelf_hit(1);
            }
            adapter.notifyItemChanged(pos,1);
        }else {
            adapter.notifyItemChanged(pos,2);
        }
    }

    @Override
    public void sendDeleteIndex(int pos) {
        adapter.getList().remove(pos);
        adapter.notifyItemRemoved(pos);
        // Rows after pos have shifted up one place, so they are rebound to their new positions.
        adapter.notifyItemRangeChanged(pos,adapter.getList().size()-pos);
    }

    @Override
    public void loginOutChange() {
        // A tab not shown yet has no list to reload: its first show loads it.
        if (refresh == null) return;
        refresh.setEnableLoadMore(true);
        viewI.setNoMore(false);
        model.getChoiceRecy(MainFragment.tmUser.getMember_id(),load = 1);
    }

    @Override
    public void requestSuccess(int type, Object object) {
        switch (type){
            case 1:
                List<TopicRecyBean> list = (List<TopicRecyBean>) object;
                // A page with fewer than 10 items is taken as the last one. For example, 7 items
                // turns load-more off and shows the no-more state.
                if (list.size() < 10){
                    refresh.setEnableLoadMore(false);
                    viewI.setNoMore(true);
                }
                // Page 1 replaces the list, as after a refresh; later pages are appended.
                if (load == 1){
                    adapter.setList(list);
                }else {
                    adapter.addList(list);
                }
                break;
            // Type -1 ends paging the same way a short page does.
            case -1:
                refresh.setEnableLoadMore(false);
                viewI.setNoMore(true);
                break;
            case 2:
                // A like succeeded: the row is marked as liked and its hit count goes up by one.
                adapter.getList().get(pos).setSelf_hit(1);
                adapter.getList().get(pos).setHits(adapter.getList().get(pos).getHits()+1);
                adapter.notifyItemChanged(pos,1);
                if (loading)loading = false;
                break;
            case -2:
                adapter.getList().get(pos).setSelf_hit(0);
                adapter.getList().get(pos).setHits(adapter.getList().get(pos).getHits()-1);
                adapter.notifyItemChanged(pos,1);
                if (loading)loading = false;
                break;
            case 3:
                Intent intent = new Intent(context, PersonalActivity.class);
                // The response is passed on as an int, so a non-numeric value throws
                // NumberFormatException.
                intent.putExtra("noteuserid",Integer.parseInt(object.toString()));
                context.startActivity(intent);
                break;
        }
        // This runs for every type, including like and user responses, so any open indicators are
        // closed.
        refresh.finishRefresh();
        refresh.finishLoadMore();
        viewI.toDismissProgress();
    }

    @Override
    public void requestError(int type, int errorType, String msg) {
        // Only failed list requests past page 1 undo the pre-increment from onLoadMore.
        if (type == 1 && load > 1) {
            load--;
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
        viewI.toDismissProgress();
        // The message is shown, and a pending like cleared, only for these three errorType values.
        if (errorType == 0 || errorType == 200 || errorType == 500){
            if ((type == 2 || type == -2) && loading)loading = false;
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }
    }
}
