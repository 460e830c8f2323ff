/*
 * Edits the image-and-text posts of the live whose id arrives in the "live_id" extra. getList
 * loads pages of posts into a MultiTypeAdapter. It uses Api2 when AppConfiger's isSassV2 returns
 * true and the older Api otherwise. The item callbacks registered through
 * VideoUtils.registerGraphic open either a text-edit dialog or a delete confirmation. An edit
 * replaces the post's type-1 content blocks with one new text block, and a delete removes the
 * post. A successful write calls autoRefresh, which reloads from page 1; a failed edit calls it
 * too. Rx subscriptions are collected in disposables. GSYVideoManager is paused, resumed and
 * released with the activity, and scrolling releases a list video whose row has left the screen.
 */
package com.pelbelio.news.mobile.live_xm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicResp;
import com.pelbelio.news.mobile.live_xm.pojo.UpdateGraphicResp;
import com.pelbelio.news.mobile.live_xm.pojo.UpdatePicRequest;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 图文直播编辑
 */
public class LiveImgEditActivity extends TMActivity {
    /**
     * Id of the live being edited; it is 0 when the intent has no "live_id" extra.
     */
    private int liveId;
    private String liveTitle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler;
    private MultiTypeAdapter mAdapter;
    private Dialog dialog;
    private EditText editInput;
    // 当前正在编辑的图文
    private GraphicInfo editingInfo;
    /**
     * Collects every Rx subscription this screen starts: list loads, edits and deletes.
     */
    private Disposables disposables = new Disposables();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read once in onCreate; its member id is sent with every call on the older Api.
     */
    private TMUser tmUser;

    /**
     * Next page getList will request. Refresh resets it to 1, and every successful response
     * increments it, including an empty one.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_image_edit);
        CommonUtils.initTitleBar(this, findViewById(R.id.live_image_frame));

        liveId = getIntent().getIntExtra("live_id", 0);
        liveTitle = getIntent().getStringExtra("live_title");
        tmUser = TMSharedPUtil.getTMUser(this);
        init();
        // Called after init so the refresh listener already exists; that listener performs the
        // first load.
        mRefreshLayout.autoRefresh();
    }

    private void init() {

        mRefreshLayout = findViewById(R.id.refreshLayout);
        recycler = findViewById(R.id.live_recycler);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        TextView backBtn = findViewById(R.id.back_text);
        TextView tvTitle = findViewById(R.id.tv_title);
        CommonUtils.setTitleColor(tvTitle);
        CommonUtils.setDrawableLeftColor(backBtn);
        linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        mAdapter = new MultiTypeAdapter();
        Items items = new Items();
        mAdapter.setItems(items);
        recycler.setAdapter(mAdapter);
        VideoUtils.registerGraphic(mAdapter, liveTitle, new GraphicCallBack() {
            @Override
            public void onChildListener(GraphicInfo content) {
                // 编辑图文消息
                showDialogs(content);
            }

            @Override
            public void onChildDeleteListener(GraphicInfo content) {
                showDeleteDialog(content);
            }
        });

        backBtn.setOnClickListener(v -> {
            finish();
        });
        // Load-more keeps the current page value, which the previous successful response already
        // incremented.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getList();
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getList();
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers that the player was full-screen, so the first off-screen check after
            // leaving full-screen skips releasing the video.
            int lastVisibleItem, firstVisibleItem;
            private boolean isFull = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loading is paused while the list moves and resumed once it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // A non-negative play position means a list row currently holds the player.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if ("video_player_list".equals(GSYVideoManager.instance().getPlayTag()) && (position < firstVisibleItem || position > lastVisibleItem)) {

                        // A video tagged "video_player_list" whose row is outside the visible
                        // range is released, unless the player is full-screen. After full-screen
                        // ends, the next check only clears isFull. The release happens on the
                        // check after that, if the row is still off screen.
                        if (!GSYVideoManager.isFullState(LiveImgEditActivity.this)) {

                            if (!isFull) {
                                GSYVideoManager.releaseAllVideos();
                            }
                            isFull = false;
                        } else {
                            isFull = true;
                        }
                    }
                }
            }
        });
    }

    private void showDeleteDialog(GraphicInfo content) {
        // The post is deleted only from the positive button; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要删除该条图文直播吗?")
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    deleteContent(content);
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 编辑图文消息
     *
     * @param content
     */
    private void showDialogs(GraphicInfo content) {
        // The dialog is built once and reused. Its confirm handler reads editingInfo rather than a
        // captured post, so it always acts on the post opened most recently.
        editingInfo = content;
        if(dialog == null) {
            dialog = new Dialog(this, R.style.higgess_news_base_dialog);
            View root = LayoutInflater.from(this).inflate(R.layout.matrix_media_dialog_input, null);
            editInput = (EditText) root.findViewById(R.id.edit_input);
            root.findViewById(R.id.tv_sure).setOnClickListener(v -> {
                String strInput = editInput.getText().toString().trim();
                // Empty or whitespace-only input shows a toast and returns, leaving the dialog
                // open with its text.
                if (TextUtils.isEmpty(strInput)) {
                    Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // V2 sends the edit as an Api2 request object; otherwise updateContent builds
                    // a JSON body for the older Api.
                    if (AppConfiger.getInstance().isSassV2(this)){
                        updateText(editingInfo, strInput);
                    } else {
                        updateContent(editingInfo, strInput);
                    }
                }
                // The input is cleared and the dialog closed only after an edit has been sent.
                editInput.setText(null);
                dialog.dismiss();
            });
            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            }
        }
        // Pre-fills the input with the strings of the first type-1 block joined together; later
        // type-1 blocks are ignored. For example, blocks [type 2, type 1 ["a","b"], type 1 ["c"]]
        // give "ab".
        StringBuilder text = new StringBuilder();
        for (GraphicInfo.ContentBean contentBean:content.getContent()) {
            if (contentBean.getType()!=1) continue;

            for (String con:contentBean.getContent()) {
                text.append(con);
            }
            break;
        }
        editInput.setText(text);
        editInput.setSelection(text.length());
        dialog.show();
    }

    private void deleteContent(GraphicInfo content) {
        Observable<BaseResult> observable;
        // The V2 delete sends liveId and the post id with content null. The older call passes the
        // channel id, the member id and the post id.
        if (AppConfiger.getInstance().isSassV2(this)){
            UpdatePicRequest request = new UpdatePicRequest();
            request.liveId = liveId;
            request.imgtxtId = content.getId();
            request.content = null;
            observable = Api2.getService().delImageText(TMServerConfig.BASE_URL, request);
        } else {
            observable = Api.getInstance().service.delImageText(ServerConfig.getChannelId(this), tmUser.getMember_id(), content.getId());
        }
        Disposable subscribe =
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            ToastUtil.showToast(result.msg);
                            // Success is either code or status equal to 200. The server message is
                            // toasted in every case, but only success reloads the list.
                            if (result.code == 200 || result.status == 200) {// 删除成功，刷新页面
                                mRefreshLayout.autoRefresh();
                            }
                        }, Throwable::printStackTrace);

        disposables.add(subscribe);
    }

    private void updateText(GraphicInfo content, String newText) {
        UpdatePicRequest request = new UpdatePicRequest();
        request.liveId = liveId;
        request.imgtxtId = content.getId();
        // filter changes the post's own content list in place, so request.content is that list
        // without its type-1 blocks. The new text block is then appended at the end. For example,
        // [image, text, video] becomes [image, video, new text].
        request.content = filter(content);

        List<String> contents = new ArrayList<>();
        contents.add(newText);
        GraphicInfo.ContentBean linkContent = new GraphicInfo.ContentBean();
        linkContent.setType(1);
        linkContent.setContent(contents);

        request.content.add(linkContent);

        Disposable subscribe = Api2.getService().updateImageText(TMServerConfig.BASE_URL, request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            ToastUtil.showToast(result.msg);
                            if (result.code == 200 || result.status == 200) {// 编辑成功,刷新页面
                                mRefreshLayout.autoRefresh();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.showToast("编辑失败");
                            mRefreshLayout.autoRefresh();
                        }
                );


        disposables.add(subscribe);
    }

    /**
     * Returns the post's own content list after removing its type-1 blocks, so the caller's
     * GraphicInfo is changed too. If the post has no content, it returns a new empty list that is
     * not attached to the post.
     */
    private List<GraphicInfo.ContentBean> filter(GraphicInfo content) {
        if (content.getContent()!=null && !content.getContent().isEmpty()) {
            List<GraphicInfo.ContentBean> filter = new ArrayList<>();
            for (GraphicInfo.ContentBean link:content.getContent()) {
                if (link.getType() == 1){
                    filter.add(link);
                }
            }
            content.getContent().removeAll(filter);
            return content.getContent();
        }
        return new ArrayList<>();
    }

    /**
     * 编辑图文消息
     *
     * @param content
     * @param newText
     */
    private void updateContent(GraphicInfo content, String newText) {
        // Same reshaping as updateText: the type-1 blocks are dropped and one new text block goes
        // last. The result is wrapped with the post id in UpdateGraphicResp and serialised by Gson
        // into a UTF-8 JSON body.
        List<GraphicInfo.ContentBean> list = filter(content);

        List<String> contents = new ArrayList<>();
        contents.add(newText);
        GraphicInfo.ContentBean contentBean = new GraphicInfo.ContentBean();
        contentBean.setType(1);
        contentBean.setContent(contents);

        list.add(contentBean);

        UpdateGraphicResp graphicResp = new UpdateGraphicResp(list,content.getId());

        String json = new Gson().toJson(graphicResp);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Disposable subscribe =
                Api.getInstance().service.updateImageText(ServerConfig.getChannelId(this), tmUser.getMember_id(), body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                                    ToastUtil.showToast(result.msg);
                                    if (result.code == 200 || result.status == 200) {// 编辑成功,刷新页面
                                        mRefreshLayout.autoRefresh();
                                    }
                                }, throwable -> {
                                    throwable.printStackTrace();
                                    ToastUtil.showToast("编辑失败");
                                    mRefreshLayout.autoRefresh();
                                }
                        );
        disposables.add(subscribe);
    }

    // 获取图文消息列表
    private void getList() {
        // V2 requests pass the base URL, page and liveId. The older Api also passes the channel id
        // and the member id.
        Disposable subscribe = (AppConfiger.getInstance().isSassV2(this)?Api2.getService().imageTextList(TMServerConfig.BASE_URL, page, liveId):
                Api.getInstance().service.imageTextList(ServerConfig.getChannelId(this), page, tmUser.getMember_id(), liveId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // An empty or missing page ends load-more. The code below skips addAll
                    // when result.data or that list is null.
                    if (result.data == null
                            || result.data.graphicInfos == null
                            || result.data.graphicInfos.isEmpty()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    Items items = (Items) mAdapter.getItems();
                    // page 1 means a refresh, which clears the items before adding the new ones.
                    // Any later page appends to the items already shown.
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                        items.clear();
                        if (result.data != null && result.data.graphicInfos != null) {
                            items.addAll(result.data.graphicInfos);
                        }
                    } else {
                        mRefreshLayout.finishLoadMore();
                        if (result.data != null && result.data.graphicInfos != null) {
                            items.addAll(result.data.graphicInfos);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Runs after every successful response, so an empty page still advances page.
                    // For example, a refresh that gets page 1 leaves page at 2 for the next
                    // load-more.
                    page++;
                }, throwable -> {
                    throwable.printStackTrace();
                    // A failed load leaves the items and page unchanged and only stops the
                    // indicator that matches the request.
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public void onBackPressed() {
        // If the player was full-screen, back only leaves full-screen and does not close the
        // activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The list's video pauses and resumes with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All player instances are released when the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
