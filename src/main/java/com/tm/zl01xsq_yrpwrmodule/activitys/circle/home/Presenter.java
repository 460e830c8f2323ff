/*
 * Runs the circle list. It owns the RecyAdapter and the page counter, turns pull-to-refresh,
 * load-more, tab visibility, login changes and item taps into Model requests, and applies each
 * typed callback to the adapter and refresh layout. start must run before the other methods,
 * because it stores the refresh layout they all use. Only one like or cancel request is sent at a
 * time; the tapped row is remembered in pos until the answer arrives.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.circle.home;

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

class Presenter implements Contract.PresenterI, RequestCallBack {

    private Contract.ViewI viewI;
    private Model model;
    private Context context;
    private RecyAdapter adapter;
    /**
     * Current 1-based page number. It is reset to 1 on refresh, sendNotify and relogin.
     * requestSuccess replaces the list when it is 1 and appends otherwise.
     */
    private int load;
    private SmartRefreshLayout refresh;
    /**
     * True while a like or cancel request is pending; taps that arrive meanwhile are dropped.
     */
    private boolean loading;
    /**
     * Adapter index of the row whose like request is pending; read back in requestSuccess cases 2
     * and -2.
     */
    private int pos;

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
            public void onClick(int pos, final String noteId, boolean isZan) {
                if (!loading) {
                    // remember the item only for the request actually sent
                    Presenter.this.pos = pos;
                    loading = true;
                    // isZan means the item is already liked, so the tap sends a cancel request.
                    if (isZan) {
                        model.setTopicCancleZan(MainFragment.tmUser.getMember_id(), noteId);
                    } else {
                        model.setTopicZan(MainFragment.tmUser.getMember_id(), noteId);
                    }
                }
            }
        });

        adapter.setOnClickListener1(new RecyAdapter.OnClickListener1() {
            @Override
            public void onClick(String member_nickname) {
                // Success returns as type 3, which opens PersonalActivity with the resolved id.
                model.getUserId(member_nickname);
            }
        });

        refresh = viewI.getRefresh();
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // load is advanced before the request and stepped back in requestError on failure.
                model.getCircleRecy(MainFragment.tmUser.getMember_id(), ++load);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A short page earlier disabled load-more and showed the end label, so a refresh
                // resets both before asking for page 1 again.
                refresh.setEnableLoadMore(true);
                viewI.setNoMore(false);
                model.getCircleRecy(MainFragment.tmUser.getMember_id(), load = 1);

            }
        });

    }


    @Override
    public void sendNotify() {
        // Logged out, both gestures are disabled. Logged in, page 1 is fetched only for an empty
        // list, so switching tabs keeps already loaded items.
        if (MainFragment.tmUser.getMember_id() == 0) {
            refresh.setEnableRefresh(false);
            refresh.setEnableLoadMore(false);
            viewI.toDismissProgress();
        } else {
            if (adapter.getList().size() == 0) {
                refresh.setEnableRefresh(true);
                refresh.setEnableLoadMore(true);
                model.getCircleRecy(MainFragment.tmUser.getMember_id(), load = 1);
            }
        }

    }

    @Override
    public void sendRefreshIndex(int index, int pingNum, int hit) {
        // pingNum is added to the comment count on every call. A nonzero hit also adjusts likes,
        // and its sign sets self_hit. For example, hits 5 with hit -1 becomes 4 with self_hit 0.
        // Payload 1 or 2 tells the adapter which part to rebind.
        adapter.getList().get(index).setComment_num(adapter.getList().get(index).getComment_num() + pingNum);
        if (hit != 0) {
            adapter.getList().get(index).setHits(adapter.getList().get(index).getHits() + hit);
            if (hit < 0) {
                adapter.getList().get(index).setSelf_hit(0);
            } else {
                adapter.getList().get(index).setSelf_hit(1);
            }
            adapter.notifyItemChanged(index, 1);
        } else {
            adapter.notifyItemChanged(index, 2);
        }

    }

    @Override
    public void sendDeleteIndex(int index) {
        // After the removal, the rows behind the index are rebound so their positions stay right.
        // For example, with 5 items and index 2, size becomes 4 and the range is (2, 2).
        adapter.getList().remove(index);
        adapter.notifyItemRemoved(index);
        adapter.notifyItemRangeChanged(index, adapter.getList().size() - index);
    }

    @Override
    public void loginOutChange() {
        refresh.setEnableLoadMore(true);
        viewI.setNoMore(false);
        model.getCircleRecy(MainFragment.tmUser.getMember_id(), load = 1);
    }

    @Override
    public void requestSuccess(int type, Object o) {
        switch (type) {
            case 1:
                List<TopicRecyBean> list = (List<TopicRecyBean>) o;
                // Fewer than the 10 requested means the last page. A final page of exactly 10
                // leaves load-more on, and the next request comes back empty as case -1.
                if (list.size() < 10) {
                    refresh.setEnableLoadMore(false);
                    viewI.setNoMore(true);
                }
                if (load == 1) {
                    adapter.setList(list);
                } else {
                    adapter.addList(list);
                }
                break;
            case -1:
                refresh.setEnableLoadMore(false);
                viewI.setNoMore(true);
                break;
            case 2:
                // Applies the like to the row stored in pos when it was tapped, then frees the tap
                // guard.
                adapter.getList().get(pos).setSelf_hit(1);
                adapter.getList().get(pos).setHits(adapter.getList().get(pos).getHits() + 1);
                adapter.notifyItemChanged(pos, 1);
                if (loading) {
                    loading = false;
                }
                break;
            case -2:
                adapter.getList().get(pos).setSelf_hit(0);
                adapter.getList().get(pos).setHits(adapter.getList().get(pos).getHits() - 1);
                adapter.notifyItemChanged(pos, 1);
                if (loading) {
                    loading = false;
                }
                break;
            case 3:
                Intent intent = new Intent(context, PersonalActivity.class);
                // o is the id string from Model; a non-numeric value makes Integer.parseInt throw
                // NumberFormatException.
                intent.putExtra("noteuserid", Integer.parseInt(o.toString()));
                context.startActivity(intent);
                break;
        }
        // Runs for every type, like results included, so no refresh or load-more spinner is left
        // running.
        refresh.finishRefresh();
        refresh.finishLoadMore();
        viewI.toDismissProgress();
    }

    @Override
    public void requestError(int type, int errCode, String msg) {
        // Undoes the increment made in onLoadMore, so the next attempt asks for the same page; for
        // example, load 2 becomes 3, fails, and drops back to 2. A failed page 1 leaves load at 1.
        if (type == 1 && load > 1) {
            load--;
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
        viewI.toDismissProgress();
        // Only codes 0, 200 and 500 produce a toast; other server codes fail silently.
        if (errCode == 0 || errCode == 200 || errCode == 500) {
            if (type == 2 || type == -2) {
                if (loading) {
                    loading = false;
                }
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
