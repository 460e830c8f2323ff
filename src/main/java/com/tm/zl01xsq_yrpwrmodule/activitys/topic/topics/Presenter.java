/*
 * Drives the topic list screen. start() installs the adapter, the click and refresh listeners, and
 * fires the first followed-topic and list requests. Model replies through requestSuccess and
 * requestError on the main thread, which update the adapter, the refresh layout and the view.
 * State shared across calls: load is the current page, type the sort order sent with each list
 * request, pos the row awaiting a hit reply, and loading blocks further hit requests while one is
 * pending. Every reply, success or failure, ends the refresh and load-more animations and
 * dismisses both progress indicators.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicRecyBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddBean;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.bus.TopicChangeBus;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class Presenter implements Contract.PresenterI, RequestCallBack {
    /**
     * load starts at 1 and tracks the last requested page. type stays 0 until a sort tab is chosen
     * in setClick.
     */
    private int load, type, pos;
    private Model model;
    private RecyAdapter adapter;
    private Contract.ViewI viewI;
    private boolean loading;
    private SmartRefreshLayout refresh;

    Presenter(Contract.ViewI viewI) {
        this.viewI = viewI;
        model = new Model(this);
        // The view is cast to Context here and throughout, so the view must be a Context such as
        // an activity.
        adapter = new RecyAdapter((Context) viewI);
        load = 1;
    }

    @Override
    public void start() {
        viewI.setAdapter(adapter);
        adapter.setOnClickListener(new RecyAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, String id, boolean isZan) {
                // A member id of 0 means no user is logged in; the tap opens the login screen
                // through an implicit action built from the package name.
                if (MainFragment.tmUser.getMember_id() == 0) {
                    Intent intent = new Intent(((Context) viewI).getPackageName() + ".usercenter.login");
                    ((Context) viewI).startActivity(intent);
                } else {
                    // Only one hit request runs at a time. pos is stored so the reply updates the
                    // right row; taps made while loading is true are dropped.
                    if (!loading) {
                        Presenter.this.pos = pos;
                        loading = true;
                        if (isZan) {//自己点赞了  取消
                            model.setTopicCancleZan(MainFragment.tmUser.getMember_id(), id);
                        } else {
                            model.setTopicZan(MainFragment.tmUser.getMember_id(), id);
                        }
                    }
                }
            }
        });

        adapter.setOnClickListener1(new RecyAdapter.OnClickListener1() {
            @Override
            public void onClick(String nick) {
                model.getUserId(nick);
            }
        });

        // refresh must be set before any reply arrives, because both reply handlers use it.
        // start() therefore has to run before setClick.
        refresh=viewI.getRefresh();
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is incremented before the request is sent and rolled back in
                // requestError if the request fails.
                model.getCateList(MainFragment.tmUser.getMember_id(), viewI.getCateid(), ++load, type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh re-enables load-more and clears the no-more footer, since an
                // earlier short page may have switched them off. Setting load to 1 makes
                // requestSuccess replace the list rather than append to it.
                Presenter.this.refresh.setEnableLoadMore(true);
                viewI.setNoMore(false);
                model.getCateList(MainFragment.tmUser.getMember_id(), viewI.getCateid(), load = 1, type);
            }
        });

        // Both requests run concurrently; whichever returns first finishes the refresh animation.
        model.getTopicAdds(MainFragment.tmUser.getMember_id());
        model.getCateList(MainFragment.tmUser.getMember_id(), viewI.getCateid(), load, type);
    }


    @Override
    public void setClick(int type) {
        // The dialog is closed by whichever reply handler runs.
        LoadingDialog.showLoading((Context) viewI);
        // Codes 3 and 4 unfollow and follow the category. Any other value is a sort tab: the list
        // is cleared, paging restarts at 1, and type - 1 is stored as the order, so tab 1 sends
        // order 0.
        if (type == 3) {
            model.setCancleTopic(MainFragment.tmUser.getMember_id(), viewI.getCateid());
        } else if (type == 4) {
            model.setFocusTopic(MainFragment.tmUser.getMember_id(), viewI.getCateid());
        } else {
            adapter.getList().clear();
            model.getCateList(MainFragment.tmUser.getMember_id(), viewI.getCateid(), load = 1, this.type = type - 1);
        }
    }

    @Override
    public void sendRefreshIndex(int pos, int num, int hit) {
        // num is added to the comment count, so a row with 5 comments and num 1 shows 6.
        adapter.getList().get(pos).setComment_num(adapter.getList().get(pos).getComment_num()+num);

        // A nonzero hit also adjusts the hit count and the user's own hit flag: negative clears
        // it, positive sets it. Payload 1 is the one used for hit replies; payload 2 covers
        // comment-only changes.
        if (hit != 0) {
            adapter.getList().get(pos).setHits(adapter.getList().get(pos).getHits() + hit);
            if (hit < 0) {
                adapter.getList().get(pos).setSelf_hit(0);
            } else {
                adapter.getList().get(pos).setSelf_hit(1);
            }
            adapter.notifyItemChanged(pos, 1);
        }else{
            adapter.notifyItemChanged(pos, 2);
        }


    }

    @Override
    public void sendDeleteIndex(int pos) {
        // Rows after the removed one are rebound with their new positions. With 10 rows, removing
        // pos 3 leaves 9, so the range is 3 to 8, six rows.
        adapter.getList().remove(pos);
        adapter.notifyItemRemoved(pos);
        adapter.notifyItemRangeChanged(pos, adapter.getList().size() - pos);
    }


    @Override
    public void requestSuccess(int requestCode, Object o) {
        switch (requestCode) {
            case 1:
                List<TopicRecyBean> list = (List<TopicRecyBean>) o;
                // Fewer than ten rows marks the last page. For example, seven rows on page 2 are
                // appended and load-more is turned off.
                if (list.size() < 10) {
                    refresh.setEnableLoadMore(false);
                    viewI.setNoMore(true);
                }
                if(load==1){
                    adapter.setList(list);
                }else{
                    adapter.addList(list);
                }
                break;
            // An empty page leaves the adapter as it is; only load-more is stopped.
            case -1:
                refresh.setEnableLoadMore(false);
                viewI.setNoMore(true);
                break;
            // The row is updated locally rather than reloaded; pos is the row remembered at click
            // time.
            case 2:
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
            // The current category counts as followed if its id matches any cate_id in the
            // followed list.
            case 3:
                TopicAddBean bean = (TopicAddBean) o;
                boolean isFocus = false;
                for (int i = 0; i < bean.getAl_follow().size(); i++) {
                    if (TextUtils.equals(bean.getAl_follow().get(i).getCate_id(), viewI.getCateid())) {
                        isFocus = true;
                    }
                }
                viewI.setFocus(isFocus);
                break;
            case 4:
                // Other EventBus subscribers are told the followed topics changed, both after
                // following here and after unfollowing in -4.
                EventBus.getDefault().post(new TopicChangeBus());
                viewI.setFocus(true);

                break;
            case -4:
                EventBus.getDefault().post(new TopicChangeBus());
                viewI.setFocus(false);
                break;
            case 5:
                // The id string from the nickname lookup is parsed to an int and passed under the
                // "noteuserid" extra.
                Intent intent = new Intent((Context) viewI, PersonalActivity.class);
                intent.putExtra("noteuserid", Integer.parseInt(o.toString()));
                ((Context) viewI).startActivity(intent);
                break;
        }
        // These cleanup calls run after every success code, including ones unrelated to the list.
        refresh.finishRefresh();
        refresh.finishLoadMore();
        viewI.toDismissProgress();
        LoadingDialog.stopLoading();
    }



    @Override
    public void requestError(int requestCode, int hiddenCode, String errorInfo) {
        // A failed load-more rolls the page back. If load went from 2 to 3 and page 3 failed, load
        // returns to 2, so the next load-more asks for page 3 again.
        if (requestCode == 1 && load > 1) {
            load--;
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
        viewI.toDismissProgress();
        LoadingDialog.stopLoading();

        // A toast is shown, and a pending hit is unblocked, only for hidden codes 0, 200 and 500.
        // Code 0 is the client-side failure code Model produces.
        if (hiddenCode == 0 || hiddenCode == 200 || hiddenCode == 500) {
            switch (requestCode) {
                case 1:
                    break;

                case 2:
                case -2:
                    if (loading) {
                        loading = false;
                    }
                    break;

            }

            Toast.makeText((Context) viewI, errorInfo, Toast.LENGTH_SHORT).show();
        }


    }
}
