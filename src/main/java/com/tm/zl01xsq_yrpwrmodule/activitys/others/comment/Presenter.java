/*
 * Drives a screen that lists the replies under one comment. It pages those replies from the model
 * into the adapter, posts new replies, and deletes either a single reply or the whole parent
 * comment. The view is cast to Context for dialogs, toasts and the adapter, so it must be a
 * Context. Model results come back through requestSuccess and requestError, keyed by type: 1 is a
 * page of replies, 2 is a posted reply and 3 is a deletion. The deleteGroup and deletePosition
 * fields, set before a delete is sent, decide how type 3 is handled. start must run first, because
 * it assigns refresh, which both callbacks use.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedCommentBean;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.bus.CommentChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.CommentDeleteBus;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class Presenter implements Contract.PresenterI, RequestCallBack {

    /**
     * Assigned in start; both result callbacks call finishLoadMore on it, so they need start to
     * have run first.
     */
    private SmartRefreshLayout refresh;

    private Model model;

    private Contract.ViewI viewI;

    private RecyAdapter adapter;

    /**
     * Page number of the reply list, starting at 1; it is raised before each load-more request and
     * lowered again when that page fails.
     */
    private int load;

    /**
     * Net change in reply count on this screen: plus one per posted reply and minus one per
     * deleted single reply; it is sent out in CommentChangeBus.
     */
    private int ping;

    /**
     * True when the pending delete targets the parent comment and false when it targets one reply;
     * the type 3 success handler and sendBus branch on it.
     */
    private boolean deleteGroup;

    /**
     * Adapter position of the reply chosen for deletion; it is removed from the list only once the
     * delete succeeds.
     */
    private int deletePosition;

    Presenter(Contract.ViewI viewI) {
        this.viewI = viewI;
        model = new Model(this);
        adapter = new RecyAdapter((Context) viewI);
    }

    @Override
    public void start() {
        viewI.setAdapter(adapter);
        // Tapping a reply opens a delete dialog when the current member wrote it; otherwise it
        // opens a reply dialog addressed to that reply's author.
        adapter.setOnClickListener((bean, position) -> {
            if (MainFragment.tmUser.getMember_id() == bean.getCom_comuser_id()) {
                deletePosition = position;
                final Dialog myDialog = new Dialog((Context) this.viewI, R.style.zl01xsq_yrpwr_dialog_load);
                myDialog.setContentView(R.layout.zl01xsq_yrpwr_coment_delete_dialog);
                myDialog.findViewById(R.id.tv_comment_delete_dialog).setOnClickListener(view -> {
                    // Marks a single-reply delete, so that success removes one row instead of
                    // closing the screen.
                    deleteGroup = false;
                    LoadingDialog.showLoading((Context) viewI);
                    model.toDeleteComment(MainFragment.tmUser.getMember_id(), bean.getCom_id());
                    myDialog.dismiss();
                });
                Window dialogeWindow = myDialog.getWindow();
                WindowManager.LayoutParams params = dialogeWindow.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogeWindow.setAttributes(params);
                myDialog.show();
            } else {
                final Dialog myDialog = new Dialog((Context) this.viewI, R.style.zl01xsq_yrpwr_dialog_load);
                myDialog.setContentView(R.layout.zl01xsq_yrpwr_dialog_edit1);
                EditText etDialog = (EditText) myDialog.findViewById(R.id.et_dialog_edit1);
                etDialog.setHint("回复：@" + bean.getCom_comuser_name());
                myDialog.findViewById(R.id.tv_dialog_edit1).setOnClickListener(view -> {
                    // Empty input sends nothing: the hint changes to a prompt and the dialog stays
                    // open.
                    if (!TextUtils.isEmpty(etDialog.getText())) {
                        LoadingDialog.showLoading((Context) viewI);
                        // The new reply goes under the screen's parent comment (getComid) and is
                        // addressed to the tapped reply's author.
                        model.setDetailedComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), viewI.getComid(),
                                bean.getCom_comuser_id(), etDialog.getText().toString());
                        myDialog.dismiss();
                    } else {
                        etDialog.setHint("您还没有输入内容呦");

                    }
                });
                // Focus and the soft keyboard are requested once the dialog is shown, when its
                // window exists.
                myDialog.setOnShowListener(dialog -> {
                    etDialog.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) ((Context) viewI).getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etDialog, 1);
                });
                Window dialogeWindow = myDialog.getWindow();
                dialogeWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = dialogeWindow.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogeWindow.setAttributes(params);
                myDialog.show();
            }
        });
        refresh = viewI.getRefresh();
        // Each pull asks for the next page; for example, after the first load (load 1) the first
        // pull requests page 2.
        refresh.setOnLoadMoreListener(refreshLayout -> {
            load++;
            model.getSecondComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), viewI.getComid(), load);
        });
        load = 1;
        model.getSecondComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), viewI.getComid(), load);
    }

    @Override
    public void setClick(DetailedCommentBean bean, String content) {
        LoadingDialog.showLoading((Context) viewI);
        model.setDetailedComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), bean.getCom_id(),
                bean.getCom_comuser_id(), content);
    }

    @Override
    public void setClick(String commentId) {
        // Marks a parent-comment delete; on success requestSuccess posts CommentDeleteBus and
        // closes the screen.
        deleteGroup = true;
        LoadingDialog.showLoading((Context) viewI);
        model.toDeleteComment(MainFragment.tmUser.getMember_id(), commentId);
    }

    @Override
    public void sendBus() {
        // Once a parent delete has been requested, no change event is posted, even if that delete
        // later failed.
        if (!deleteGroup) {
            EventBus.getDefault().post(new CommentChangeBus(viewI.getIndex(), ping, adapter.getList()));
        }
    }

    @Override
    public void requestSuccess(int type, Object data) {
        switch (type) {
            case 1:
                List<DetailedCommentBean.ChildrenBean> childrenBeans = (List<DetailedCommentBean.ChildrenBean>) data;
                // The first page replaces the empty list; later pages are appended.
                if (adapter.getItemCount() == 0){
                    adapter.setList(childrenBeans);
                } else {
                    adapter.addList(childrenBeans);
                }
                // A page shorter than 20 is taken as the last one, so load-more is switched off;
                // for example, 13 items end paging, while 20 leave it on.
                if (childrenBeans.size() < 20) {
                    refresh.setEnableLoadMore(false);
                }
                break;
            case 2:
                ping++;
                adapter.addItem((DetailedCommentBean.ChildrenBean) data);
                break;
            case 3:
                if (deleteGroup) {
                    EventBus.getDefault().post(new CommentDeleteBus(viewI.getIndex()));
                    viewI.toFinish();
                } else {
                    ping--;
                    // Rows after the removed one are rebound by the range change, so their stored
                    // position tags shift down to match the list again.
                    adapter.getList().remove(deletePosition);
                    adapter.notifyItemRemoved(deletePosition);
                    adapter.notifyItemRangeChanged(deletePosition, adapter.getList().size() - deletePosition);
                }
                break;
            default:
                break;
        }
        // Every result, whatever its type, clears the load-more spinner and both loading dialogs.
        refresh.finishLoadMore();
        LoadingDialog.stopLoading();
        LoadingFirstDialog.stopLoading();
    }

    @Override
    public void requestError(int type, int code, String message) {
        // A failed page is rolled back so the next pull retries it; for example, if page 3 fails,
        // load goes back to 2 and the next pull requests 3 again. Page 1 is never lowered.
        if (type == 1 && load > 1) {
            load--;
        }
        refresh.finishLoadMore();
        LoadingDialog.stopLoading();
        LoadingFirstDialog.stopLoading();
        // Only codes 0, 200 and 500 show their message; other failures end silently.
        switch (code) {
            case 0:
            case 200:
            case 500:
                Toast.makeText((Context) viewI, message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


}
