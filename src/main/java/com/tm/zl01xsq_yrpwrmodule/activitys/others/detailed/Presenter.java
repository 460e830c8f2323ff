/*
 * Runs the note detail screen. It hands three list adapters and a load-more listener to the view,
 * forwards user actions to Model (the isZan toggle, sharing, posting, replying, deleting,
 * filtering comments), and gets each Model result back through requestSuccess or requestError,
 * keyed by an integer type. A type-1 result carries the note's DetailedBean and, while onlyOnce is
 * false, requests the first comment page. Type-2 results then fill the comment list page by page
 * through the shared load counter. Fields such as commentPosition, deletePosition, deleteGroup and
 * isGroup are set when a dialog or post starts and are read when the matching result arrives.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.NoteDeleteBus;
import com.tm.zl01xsq_yrpwrmodule.utils.FileUtil;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements RequestCallBack so that Model reports back here. viewI is cast to Context throughout,
 * so the view must be a Context (an Activity); otherwise every cast throws ClassCastException.
 */
class Presenter implements Contract.PresenterI, RequestCallBack {

    private Contract.ViewI viewI;
    private Model model;
    private RecyAdapter adapter;
    private RecyAdapter1 adapter1;
    private RecyAdapter2 adapter2;

    private DetailedBean bean;
    /**
     * Holds the list shown by adapter1, padded to at least 7 entries after each type-1 result. The
     * diff observer reads this field when it runs, not when it is created.
     */
    private List<DetailedBean.HitsDetailBean.HitsListBean> hitsList;

    private SmartRefreshLayout refresh;

    /**
     * Set to true when a page has fewer than 10 items or a type -2 result arrives, and reset by
     * setClick(int, boolean). In type 4 it decides whether a new top-level comment is inserted
     * locally.
     */
    private boolean noMore;//没有更多数据
    /**
     * Page number of the last comment request. It is set to 1 for a fresh list, pre-incremented on
     * each load-more, and stepped back by requestError when a type-2 page above 1 fails.
     */
    private int load;
    /**
     * Starts at 1 in the constructor. setClick(2, one) sets it to 0 when one is true and to 1
     * otherwise.
     */
    private int order;//排序方式
    /**
     * Is 0 by default. setClick(1, one) sets it to 1 when one is true and back to 0 otherwise; it
     * is sent together with posterid on every comment request.
     */
    private int only;//是否看此用户
    /**
     * Copied from note_user_id on each type-1 result, so it stays 0 until the note has loaded.
     */
    private int posterid;//贴主ID

    /**
     * Net comment delta for this session: +1 per posted comment, minus a removed row together with
     * its children, plus the count passed to sendRefreshIndex. sendBus publishes it.
     */
    private int ping;//评论
    /**
     * Limits the automatic first comment load to the first type-1 result, so later note reloads
     * (types 3 and -3) do not refetch comments. setClick(3, ...) clears it to force a refetch.
     */
    private boolean onlyOnce;
    /**
     * Chooses how a type-5 result is applied: true removes the whole row at commentPosition, false
     * removes child deletePosition from that row.
     */
    private boolean deleteGroup;//删除父评论
    /**
     * Index in adapter2 of the last tapped comment row. Type-4 replies and type-5 deletes read it
     * later.
     */
    private int commentPosition;//指定评论位置
    private int deletePosition;//指定删子评论
    /**
     * True for a top-level post from setClick(path, content) and false for a reply from
     * showCommentDialog. It picks the type-4 branch.
     */
    private boolean isGroup;

    /**
     * Mirrors hits_self == 1 from the latest type-1 result and chooses which Model call setClick()
     * makes.
     */
    private boolean isZan;
    /**
     * Net change: +1 on type 3 and -1 on type -3. sendBus posts it together with ping.
     */
    private int zan;

    /**
     * The adapters receive viewI cast to Context; the context argument goes only to Model.
     */
    Presenter(Contract.ViewI viewI, Context context) {
        this.viewI = viewI;
        model = new Model(this, context);
        adapter = new RecyAdapter((Context) viewI);
        adapter1 = new RecyAdapter1((Context) viewI);
        adapter2 = new RecyAdapter2((Context) viewI);
        order = 1;
    }

    /**
     * Must run before the other methods, because it assigns refresh, which setClick(int, boolean),
     * requestSuccess and requestError dereference.
     */
    @Override
    public void start() {
        viewI.setAdapter(adapter, adapter1, adapter2);

        adapter2.setOnClickListener(new RecyAdapter2.OnClickListener() {
            @Override
            public void onClick(DetailedCommentBean commentBean, int adapterPosition, int position) {
                commentPosition = adapterPosition;
                // A position of -1 means the top-level comment itself was tapped; any other value
                // indexes that comment's children. If the comment's author id equals the member
                // id, a delete dialog opens; otherwise a reply dialog opens.
                if (position == -1) {
                    if (MainFragment.tmUser.getMember_id() == commentBean.getCom_comuser_id()) {
                        deleteGroup = true;
                        showDeleteDialog(commentBean.getCom_id());
                    } else {
                        showCommentDialog(commentBean.getCom_comuser_name(), commentBean.getCom_id(), commentBean.getCom_comuser_id());
                    }
                } else {
                    if (MainFragment.tmUser.getMember_id() == commentBean.getChildren().get(position).getCom_comuser_id()) {
                        deleteGroup = false;
                        deletePosition = position;
                        showDeleteDialog(commentBean.getChildren().get(position).getCom_id());
                    } else {
                        // A reply to a child still passes the parent's com_id, so the reply goes
                        // under the top-level comment but is addressed to the child's author.
                        showCommentDialog(commentBean.getChildren().get(position).getCom_comuser_name(), commentBean.getCom_id(), commentBean.getChildren().get(position).getCom_comuser_id());
                    }
                }
            }
        });

        refresh = viewI.getRefresh();
        // Each load-more pre-increments load, so after the first page (load = 1) requests go for
        // pages 2, 3 and so on.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                model.getDetailedComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), posterid, ++load, order, only);
            }
        });

        // Loads the note. Because onlyOnce is still false, its type-1 result also requests the
        // first comment page.
        model.getDetailedInfo(MainFragment.tmUser.getMember_id(), viewI.getNoteid());
        model.setNoteReadAdd(MainFragment.tmUser.getMember_id(), viewI.getNoteid());
    }

    /**
     * The loading dialog shown here is closed at the end of requestSuccess or requestError. isZan
     * only changes when a new type-1 result arrives, so repeated taps before that reload send the
     * same call.
     */
    @Override
    public void setClick() {
        LoadingDialog.showLoading((Context) viewI);
        if (isZan) {
            model.setTopicCancleZan(MainFragment.tmUser.getMember_id(), viewI.getNoteid());
        } else {
            model.setTopicZan(MainFragment.tmUser.getMember_id(), viewI.getNoteid());
        }
    }

    /**
     * Must only run after a type-1 result has set bean. The thumbnail is the video thumb when
     * is_vedio == 1, otherwise the first content picture, otherwise an empty string. The title
     * falls back to the category name when the text is empty.
     */
    @Override
    public void setClicks() {
        TMLinkShare tmLinkShare = new TMLinkShare();
        if (bean.getNote_detail().getIs_vedio() == 1) {
            tmLinkShare.setThumb(bean.getNote_detail().getVedio_thumb().getUrl());
        } else {
            if (bean.getNote_detail().getContent_pic_info() != null && bean.getNote_detail().getContent_pic_info().size() > 0) {
                tmLinkShare.setThumb(bean.getNote_detail().getContent_pic_info().get(0).getUrl());
            } else {
                tmLinkShare.setThumb("");
            }
        }
        if (TextUtils.isEmpty(bean.getNote_detail().getContent_words())) {
            tmLinkShare.setTitle(bean.getNote_detail().getCate_name());
        } else {
            tmLinkShare.setTitle(bean.getNote_detail().getContent_words());
        }
        tmLinkShare.setDescription(bean.getNote_detail().getCate_name());
        tmLinkShare.setUrl(bean.getShareurl());
        TMShareUtil.getInstance((Context) viewI).shareLink(tmLinkShare);
    }

    @Override
    public void setClick(String path, String content) {
        // With no image path, a text-only top-level comment is posted with "0" and 0 as the reply
        // target. With a path, the image is compressed first.
        if (TextUtils.isEmpty(path)) {
            isGroup = true;
            LoadingDialog.showLoading((Context) viewI);
            model.setDetailedComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), "0", 0, content);
        } else {
            FileUtil.init();
            // Luban writes into FileUtil's directory, which FileUtil.init() prepares first. The
            // filter returns false for empty paths and for names ending in .gif in any letter
            // case, which excludes them from compression.
            Luban.with((Context) viewI).load(path).setTargetDir(FileUtil.getFileDir()).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String s) {
                    return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
                }
            }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // isGroup and the loading dialog are set only on success. onError is empty, so
                    // a failed compression posts nothing.
                    isGroup = true;
                    LoadingDialog.showLoading((Context) viewI);
                    model.setDetailedComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), content, file);
                }

                @Override
                public void onError(Throwable e) {
                }
            }).launch();
        }
    }

    /**
     * position selects the action: 4 deletes the note, 3 reloads the note and comments, 1 sets
     * only, 2 sets order. Any other value refetches page 1 with the current filters. Every path
     * except 4 first re-enables load-more, clears noMore and empties adapter2's list.
     */
    @Override
    public void setClick(int position, boolean one) {
        if (position == 4) {
            model.toDeleteNote(MainFragment.tmUser.getMember_id(), viewI.getNoteid());
        } else {
            refresh.setEnableLoadMore(true);
            noMore = false;
            adapter2.getList().clear();
            if (position == 3) {
                // Clearing onlyOnce makes the coming type-1 result request comment page 1 again.
                onlyOnce = false;
                model.getDetailedInfo(MainFragment.tmUser.getMember_id(), viewI.getNoteid());
            } else {
                if (position == 1) {
                    if (one) {
                        only = 1;
                    } else {
                        only = 0;
                    }
                } else if (position == 2) {
                    if (one) {
                        order = 0;
                    } else {
                        order = 1;
                    }
                }
                // load = 1 resets the page counter and also passes 1 as the page argument.
                model.getDetailedComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), posterid, load = 1, order, only);
            }
        }
    }

    @Override
    public void sendClickName(String name) {
        // Asks Model to resolve the tapped name to a user id.
        model.getUserId(name);
    }

    /**
     * Replaces the children of row index with list and adds the caller-supplied count to ping.
     */
    @Override
    public void sendRefreshIndex(int index, int count, List<DetailedCommentBean.ChildrenBean> list) {
        ping += count;
        adapter2.getList().get(index).getChildren().clear();
        adapter2.getList().get(index).getChildren().addAll(list);
        adapter2.notifyItemChanged(index);
    }

    @Override
    public void sendDeleteIndex(int index) {
        // Removes the row together with its children from ping; for example, a row with 3 children
        // lowers ping by 4. The range notify then rebinds every row after the removed one.
        ping = ping - adapter2.getList().get(index).getChildren().size() - 1;
        adapter2.getList().remove(index);
        adapter2.notifyItemRemoved(index);
        adapter2.notifyItemRangeChanged(index, adapter2.getList().size() - index);
    }

    @Override
    public void sendBus() {
        // Posts only when something changed; if zan and ping are both 0, nothing is sent.
        if (zan != 0 || ping != 0) {
            EventBus.getDefault().post(new NoteChangeBus(viewI.getType(), viewI.getIndex(), zan, ping));
        }
    }

    /**
     * Opens a full-width reply dialog at the bottom of the screen. comId is the top-level comment
     * the reply joins and userId is the person it is addressed to.
     */
    private void showCommentDialog(String userName, String comId, int userId) {
        Dialog myDialog = new Dialog((Context) viewI, R.style.zl01xsq_yrpwr_dialog_load);
        myDialog.setContentView(R.layout.zl01xsq_yrpwr_dialog_edit1);

        EditText etDialog = myDialog.findViewById(R.id.et_dialog_edit1);
        etDialog.setHint("回复：@" + userName);

        myDialog.findViewById(R.id.tv_dialog_edit1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only swaps the hint and leaves the dialog open.
                if (TextUtils.isEmpty(etDialog.getText())) {
                    etDialog.setHint("您还没有输入内容呦");
                } else {
                    // Setting isGroup to false sends the type-4 result to the reply branch, which
                    // appends to the row at commentPosition.
                    isGroup = false;
                    LoadingDialog.showLoading((Context) viewI);
                    model.setDetailedComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), comId, userId, etDialog.getText().toString());
                    myDialog.dismiss();
                }
            }
        });

        // Focus and the soft keyboard are requested in onShow, once the dialog window is showing.
        myDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                etDialog.requestFocus();
                InputMethodManager imm = (InputMethodManager) ((Context) viewI).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etDialog, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        Window window = myDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        myDialog.show();
    }

    /**
     * Which row the result later removes depends on deleteGroup, commentPosition and
     * deletePosition, which the click listener set before opening this dialog.
     */
    private void showDeleteDialog(String comId) {
        Dialog myDialog = new Dialog((Context) viewI, R.style.zl01xsq_yrpwr_dialog_load);
        myDialog.setContentView(R.layout.zl01xsq_yrpwr_coment_delete_dialog);

        myDialog.findViewById(R.id.tv_comment_delete_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.showLoading((Context) viewI);
                model.toDeleteComment(MainFragment.tmUser.getMember_id(), comId);
                myDialog.dismiss();
            }
        });

        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        myDialog.show();
    }

    /**
     * Dispatches on type. After any case, and also for a type with no case, LoadingDialog is
     * stopped.
     */
    @Override
    public void requestSuccess(int type, Object object) {
        switch (type) {
            case 1:
                bean = (DetailedBean) object;
                hitsList = null;

                posterid = bean.getNote_detail().getNote_user_id();
                viewI.sendNoteDetailBean(bean);

                // Refreshes isZan so that the next setClick() chooses the matching Model call.
                isZan = bean.getHits_detail().getHits_self() == 1;

                // Pictures go to adapter only for a non-video note with at least one picture;
                // otherwise adapter keeps its previous list.
                if (bean.getNote_detail().getIs_vedio() == 0 && bean.getNote_detail().getContent_pic_info() != null && bean.getNote_detail().getContent_pic_info().size() > 0) {
                    adapter.setList(bean.getNote_detail().getContent_pic_info());
                }

                hitsList = bean.getHits_detail().getHits_list();
                if (hitsList == null) {
                    hitsList = new ArrayList<>();
                }
                // pad the like list with placeholder entries up to 7 items
                for (int i = 0; i < 7; i++) {
                    // Placeholders carry hits_user_id "-1". A list of 2 gains 5 of them; a list of
                    // 9 gains none, because an entry is added only while the size is below 7.
                    if (hitsList.size() < 7) {
                        DetailedBean.HitsDetailBean.HitsListBean hitsListBean = new DetailedBean.HitsDetailBean.HitsListBean();
                        hitsListBean.setHits_user_id("-1");
                        hitsList.add(hitsListBean);
                    }
                }

                // The first time, the list is set directly. Later lists are diffed against the
                // current one on an io thread, with move detection on, and the result is
                // dispatched on the main thread before the new list is swapped in.
                if (adapter1.getItemCount() == 0) {
                    adapter1.setList(hitsList);
                } else {
                    Observable.create(new ObservableOnSubscribe<DiffUtil.DiffResult>() {
                        @Override
                        public void subscribe(ObservableEmitter<DiffUtil.DiffResult> e) {
                            e.onNext(DiffUtil.calculateDiff(new DiffCallBack(adapter1.getList(), hitsList), true));
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DiffUtil.DiffResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(DiffUtil.DiffResult diffResult) {
                            diffResult.dispatchUpdatesTo(adapter1);
                            adapter1.changeList(hitsList);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }

                // Passes the note author's id to adapter2.
                adapter2.setNoteUserid(bean.getNote_detail().getNote_user_id());

                // Only the first type-1 result after onlyOnce was cleared requests comment page 1.
                if (!onlyOnce) {
                    onlyOnce = true;
                    model.getDetailedComment(MainFragment.tmUser.getMember_id(), viewI.getNoteid(), posterid, load = 1, order, only);
                }
                break;
            case 2:
                // A page with fewer than 10 items is treated as the last one. For example, 7
                // comments disables load-more, while exactly 10 keeps it on and allows another
                // request.
                List<DetailedCommentBean> commentList = (List<DetailedCommentBean>) object;
                if (adapter2.getItemCount() == 0) {
                    adapter2.setList(commentList);
                } else {
                    adapter2.addList(commentList);
                }
                if (commentList.size() < 10) {
                    noMore = true;
                    refresh.setEnableLoadMore(false);
                }
                // Reports that comments exist and whether more pages can still be loaded.
                viewI.setHaveComment(true, !noMore);
                refresh.finishLoadMore();
                LoadingFirstDialog.stopLoading();
                break;
            case 3:
                // Increments zan and reloads the note, whose type-1 result refreshes isZan and the
                // hits list.
                zan++;
                model.getDetailedInfo(MainFragment.tmUser.getMember_id(), viewI.getNoteid());
                break;
            case 4:
                // Each posted comment adds 1 to ping. A top-level comment is added locally only
                // when noMore is true; otherwise only a toast is shown.
                ping++;
                if (isGroup) {
                    if (noMore) {
                        // The result is a ChildrenBean even for a top-level post, so its fields
                        // are copied one by one into a new DetailedCommentBean. In this block the
                        // local name bean shadows the DetailedBean field.
                        DetailedCommentBean.ChildrenBean bean = (DetailedCommentBean.ChildrenBean) object;
                        DetailedCommentBean commentBean = new DetailedCommentBean();
                        commentBean.setCom_id(bean.getCom_id());
                        commentBean.setCom_note_id(bean.getCom_note_id());
                        commentBean.setCom_pid(bean.getCom_pid());
                        commentBean.setCom_comuser_id(bean.getCom_comuser_id());
                        commentBean.setCom_becomuser_id(bean.getCom_becomuser_id());
                        commentBean.setCom_content(bean.getCom_content());
                        commentBean.setCom_created(bean.getCom_created());
                        commentBean.setCom_status(bean.getCom_status());
                        commentBean.setCom_floor(bean.getCom_floor());
                        commentBean.setCom_comuser_name(bean.getCom_comuser_name());
                        commentBean.setCom_comuser_head_pic(bean.getCom_comuser_head_pic());
                        commentBean.setCom_becomuser_name(bean.getCom_becomuser_name());
                        commentBean.setCom_becomuser_head_pic(bean.getCom_becomuser_head_pic());
                        // com_pic_info comes untyped. Gson turns JSON objects in an untyped list
                        // into LinkedTreeMap with numbers as Double, so height and width go
                        // through intValue and url is cast to String. Entries that are already
                        // ComPicInfoBean are kept as they are; any other entries are dropped.
                        if (bean.getCom_pic_info() != null && bean.getCom_pic_info() instanceof List) {
                            List comPicInfoBeans = (List) bean.getCom_pic_info();
                            if (comPicInfoBeans.size() > 0) {
                                List<DetailedCommentBean.ComPicInfoBean> comPicInfoBeanList = new ArrayList<>();
                                for (int i = 0; i < comPicInfoBeans.size(); i++) {
                                    if (comPicInfoBeans.get(i) instanceof LinkedTreeMap) {
                                        DetailedCommentBean.ComPicInfoBean infoBean = new DetailedCommentBean.ComPicInfoBean();
                                        if (((LinkedTreeMap) comPicInfoBeans.get(i)).get("height") instanceof Double) {
                                            infoBean.setHeight(((Double) ((LinkedTreeMap) comPicInfoBeans.get(i)).get("height")).intValue());
                                        }
                                        if (((LinkedTreeMap) comPicInfoBeans.get(i)).get("width") instanceof Double) {
                                            infoBean.setWidth(((Double) ((LinkedTreeMap) comPicInfoBeans.get(i)).get("width")).intValue());
                                        }
                                        infoBean.setUrl((String) ((LinkedTreeMap) comPicInfoBeans.get(i)).get("url"));
                                        comPicInfoBeanList.add(infoBean);
                                    } else if (comPicInfoBeans.get(i) instanceof DetailedCommentBean.ComPicInfoBean) {
                                        DetailedCommentBean.ComPicInfoBean infoBean = (DetailedCommentBean.ComPicInfoBean) comPicInfoBeans.get(i);
                                        comPicInfoBeanList.add(infoBean);
                                    }
                                }
                                commentBean.setCom_pic_info(comPicInfoBeanList);
                            } else {
                                // An empty or missing picture list becomes null rather than an
                                // empty list.
                                commentBean.setCom_pic_info(null);
                            }
                        } else {
                            commentBean.setCom_pic_info(null);
                        }
                        adapter2.addItem(commentBean);
                    } else {
                        Toast.makeText((Context) viewI, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A toast is shown only when the row already has more than 3 children; the new
                    // child is appended either way.
                    if (adapter2.getList().get(commentPosition).getChildren().size() > 3) {
                        Toast.makeText((Context) viewI, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                    adapter2.getList().get(commentPosition).getChildren().add((DetailedCommentBean.ChildrenBean) object);
                    adapter2.notifyItemChanged(commentPosition);
                }
                viewI.setHaveComment(true, !noMore);
                viewI.setCommentSuccess();
                break;
            case 5:
                if (deleteGroup) {
                    // A row with children lowers ping by the child count plus 1 (for example, 2
                    // children lower it by 3); a row without children lowers it by 1.
                    if (adapter2.getList().get(commentPosition).getChildren() != null && adapter2.getList().get(commentPosition).getChildren().size() > 0) {
                        ping = ping - adapter2.getList().get(commentPosition).getChildren().size() - 1;
                    } else {
                        ping--;
                    }
                    adapter2.getList().remove(commentPosition);
                    adapter2.notifyItemRemoved(commentPosition);
                    adapter2.notifyItemRangeChanged(commentPosition, adapter2.getList().size() - commentPosition);

                    // haveComment becomes false once the last row is removed.
                    viewI.setHaveComment(adapter2.getItemCount() != 0, !noMore);
                } else {
                    ping--;
                    adapter2.getList().get(commentPosition).getChildren().remove(deletePosition);
                    adapter2.notifyItemChanged(commentPosition);
                }
                break;
            case 6:
                // Tells subscribers which item to drop, using the view's type and index, and then
                // closes the screen.
                EventBus.getDefault().post(new NoteDeleteBus(viewI.getType(), viewI.getIndex()));
                viewI.toFinish();
                break;
            case 7:
                Intent intent = new Intent((Context) viewI, PersonalActivity.class);
                // The object's string form must parse as an int, or parseInt throws
                // NumberFormatException.
                intent.putExtra("noteuserid", Integer.parseInt(object.toString()));
                ((Context) viewI).startActivity(intent);
                break;
            case 8:
                Log.i("DetailedActivity", "查看成功");
                break;
            case -2:
                // Stops paging: haveComment reflects whether any rows exist, and load-more is
                // turned off.
                viewI.setHaveComment(adapter2.getItemCount() != 0, false);
                noMore = true;
                refresh.setEnableLoadMore(false);
                refresh.finishLoadMore();
                LoadingFirstDialog.stopLoading();
                break;
            case -3:
                // Decrements zan and reloads the note to refresh isZan and the hits list.
                zan--;
                model.getDetailedInfo(MainFragment.tmUser.getMember_id(), viewI.getNoteid());
                break;
        }
        LoadingDialog.stopLoading();
    }

    @Override
    public void requestError(int type, int code, String msg) {
        // A failed type-2 page above 1 rolls load back, so the next load-more asks for the same
        // page again. For example, page 3 fails, load drops to 2, and the next pre-increment
        // requests 3 again.
        if (type == 2 && load > 1) {
            load--;
        }
        refresh.finishLoadMore();
        LoadingDialog.stopLoading();
        LoadingFirstDialog.stopLoading();
        // Only codes 0, 200 and 500 show msg; any other code stops the spinners without a message.
        if (code == 0 || code == 200 || code == 500)
            Toast.makeText((Context) viewI, msg, Toast.LENGTH_SHORT).show();
    }

}
