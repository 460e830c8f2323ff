/*
 * Shows the replies under one video comment in a window anchored to the bottom of the screen, and
 * lets the user delete, report or add replies. onCreate reads the video, comment and matrix ids
 * from the launching intent, wires the adapter callbacks and calls getSecondComment.
 * getSecondComment runs again after each posted reply or confirmed deletion and reloads the whole
 * list. Each change is tallied in isAddComment and replyCountChange, and retuenData hands the net
 * count back to the caller when the window is closed by the close icon, the header or the back
 * key. A login event refreshes matrixId, which both the delete check and the adapter read.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecondaryCommActivity extends TMActivity implements View.OnClickListener {

    private ImageView img_close_child;
    private FrameLayout frame_head;
    private LinearLayout linear_bottom;
    private RecyclerView mRecyclerView;
    private VideoCommentAdapter videoCommentAdapter;
    /**
     * Backing list shared with the adapter; reloads clear and refill it in place so the adapter
     * keeps the same reference.
     */
    private List<VideoCommentResult.ListBean> listSecondComment = new ArrayList<>();
    private int videoId;
    private int videoMatrixId;
    private int matrixId;
    private String mCommentId;
    private int platId;
    private int pid;
    /**
     * Set once any reply is added or deleted; retuenData only sets a result when it is true.
     */
    private boolean isAddComment = false;
    /**
     * Holds every network subscription started here so onDestroy can drop them together.
     */
    private Disposables mDisposables = new Disposables();
    /**
     * Net change in reply count since the window opened: plus one per posted reply, minus one per
     * deletion. For example, two posts and one deletion give 1, which the caller receives as
     * num_change.
     */
    private int replyCountChange = 0;

    private String videoTitle;
    private String shareUrl;

    /**
     * Registered in onCreate and unregistered in onDestroy. On login it refetches the user's
     * matrix id so deletion rights and the adapter follow the new account.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            loadMatrixId();
        }

        @Override
        public void onLogout() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_dy_second_comm);

        img_close_child = findViewById(R.id.img_close_child);
        mRecyclerView = findViewById(R.id.second_comm_recycler);
        frame_head = findViewById(R.id.frame_head);
        linear_bottom = findViewById(R.id.linear_bottom);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Missing int extras default to 0, so a platId of 0 selects the non-platform branches
        // below and in getSecondComment.
        videoId = getIntent().getIntExtra("videoId", 0);
        mCommentId = getIntent().getStringExtra("commentId");
        platId = getIntent().getIntExtra("platId", 0);
        pid = getIntent().getIntExtra("pid", 0);
        videoMatrixId = getIntent().getIntExtra("video_matrixId", 0);
        matrixId = getIntent().getIntExtra("matrix_id", 0);


        videoTitle = getIntent().getStringExtra("video_title");
        shareUrl = getIntent().getStringExtra("share_url");

        TMLoginManager.registerLoginChangeListener(onLoginListener);

        videoCommentAdapter = new VideoCommentAdapter(listSecondComment, this, false, true);
        // With a platform id the adapter gets matrix entry 0 and no matrix id. Otherwise it gets
        // the video's matrix and the user's matrix from the intent.
        if (platId > 0) {
            videoCommentAdapter.setMatrixComein(0);
        } else {
            videoCommentAdapter.setMatrixComein(videoMatrixId);
            videoCommentAdapter.setMatrixId(matrixId);
        }
        videoCommentAdapter.setDeleteComment(new VideoCommentAdapter.OnDeleteComment() {
            @Override
            public void onDeleteListener(VideoCommentResult.ListBean bean) {
                deleteComment(bean);
            }
        });
        // The adapter passes the reason text first and the reported comment second. The lambda's
        // pid is therefore the comment bean, not the pid field it shadows, and it becomes report's
        // item.
        videoCommentAdapter.setOnReportListener((type, pid) -> {
            report(pid, type, videoCommentAdapter);
        });
        mRecyclerView.setAdapter(videoCommentAdapter);
        // The first load runs only after the adapter is attached, so notifyDataSetChanged in the
        // callback reaches the RecyclerView.
        getSecondComment();

        img_close_child.setOnClickListener(this);
        frame_head.setOnClickListener(this);
        linear_bottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Tapping the close icon or the header area closes the window the same way as the back
        // key.
        if (id == R.id.img_close_child || id == R.id.frame_head) {
            retuenData();
        } else if (id == R.id.linear_bottom) {
            Intent intent = new Intent(this, VideoDYinDialog.class);
            intent.putExtra("videoId", videoId);
            intent.putExtra("commentId", mCommentId);
            intent.putExtra("platId", platId);
            intent.putExtra("pid", pid);

            intent.putExtra("video_title", videoTitle);
            intent.putExtra("share_url", shareUrl);
            // Request code 10012 is matched in onActivityResult. The reply screen gets the same
            // video, comment and platform ids so the new reply attaches to this thread.
            startActivityForResult(intent, 10012);
        }

    }

    /**
     * Reports a reply with the given reason. With no stored user, or a member id of 0, no request
     * is sent and the reply is only hidden locally through reportSucceed.
     */
    private void report(VideoCommentResult.ListBean item, String content, VideoCommentAdapter videoCommentAdapter) {
        TMUser user = TMSharedPUtil.getTMUser(this);
        if (user == null || user.getMember_id() == 0) {
            reportSucceed(item, content, videoCommentAdapter);
            return;
        }
        // The content type sent to the server depends on the adapter's matrix id: above 0 gives
        // the matrix type, otherwise the video type.
        String date_type = videoCommentAdapter.matrixId > 0 ? "fcmatrix" : "fcvideo";
        Disposable disposable = Api.getInstance().service.report(user.getMember_id(),
                user.getMember_name(),
                item.getComment_id(),
                item.getComment_content(),
                item.getMember_id(),
                item.getMember_nickname(),
                date_type,
                content
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(homeComment -> {
                    reportSucceed(item, content, videoCommentAdapter);
                }, throwable -> {
                    throwable.printStackTrace();
                });
        mDisposables.add(disposable);
    }

    /**
     * Shows the blocked toast when the reason is the fixed "don't want to see this comment" text,
     * and the report toast otherwise. In both cases it then removes the reply from the adapter.
     */
    private void reportSucceed(VideoCommentResult.ListBean item, String content, VideoCommentAdapter videoCommentAdapter) {
        if ("不想看到此评论".equals(content)) {
            ToastUtil.showToast("已屏蔽");
        } else {
            ToastUtil.showToast("举报成功");
        }
        videoCommentAdapter.removeComment(item);
    }

    private void deleteComment(VideoCommentResult.ListBean item) {
        // When no user comes back, nothing is sent and no toast is shown here.
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }
        // Deletion is allowed when the video's matrix equals the user's matrix, or when the user
        // wrote the comment. An unset matrix id (0) never grants deletion through the matrix match.
        if ((matrixId != 0 && videoMatrixId == matrixId) || user.getMember_id() == item.getMember_id()) {
            Disposable disposable = Api.getInstance().service.deleteComment(item.getComment_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(homeComment -> {
                        // After a confirmed deletion the event manager is told, the net count
                        // drops by one, and the list is reloaded from the server rather than
                        // edited locally.
                        ToastUtil.showToast("删除成功");
                        GSEventManager.getInstance(this).deleteComment();
                        isAddComment = true;
                        replyCountChange--;
                        getSecondComment();
                    }, Throwable::printStackTrace);
            mDisposables.add(disposable);
        } else {
            ToastUtil.showToast("没有删除该评论的权限");
        }
    }

    /**
     * Returns result code 100013 with the comment id and net count only if something changed.
     * Otherwise finish leaves the caller's result unset.
     */
    private void retuenData() {
        if (isAddComment) {
            Intent intent = new Intent();
            intent.putExtra("commentId", mCommentId);
            intent.putExtra("num_change", replyCountChange);
            setResult(100013, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                retuenData();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reloads all replies, choosing the endpoint by platId. Both branches request page 1 with a
     * page size of 9999999 so one call returns the whole thread, then replace the list contents
     * and refresh the adapter. A failed call only logs, which leaves the previous list on screen.
     */
    public void getSecondComment() {
        TMUser user = TMSharedPUtil.getTMUser(SecondaryCommActivity.this);

        if (platId > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("index", 1);
            params.put("page_size", 9999999);
            params.put("comment_id", mCommentId);
            params.put("video_id", videoId);
            params.put("status", 1);
            // The member id is added only for a real member, so an anonymous user sends no
            // login_member_id key at all.
            if (user != null && user.getMember_id() != 0) {
                params.put("login_member_id", user.getMember_id());
            }

            Disposable disposable = Api.getInstance().service.getSecondVideoComment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<APIResult<VideoCommentResult>>() {
                        @Override
                        public void accept(APIResult<VideoCommentResult> videoCommentResultAPIResult) throws Exception {
                            LogUtils.e("result", videoCommentResultAPIResult.getData().toString());
                            listSecondComment.clear();
                            listSecondComment.addAll(videoCommentResultAPIResult.getData().getList());
                            videoCommentAdapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("test", "onError");
                            throwable.printStackTrace();
                        }
                    });
            mDisposables.add(disposable);
        } else {
            // The non-platform endpoint takes the member id as an argument, so an anonymous user
            // is sent as 0.
            int memberId = 0;
            if (user != null && user.getMember_id() != 0) {
                memberId = user.getMember_id();
            }
            Disposable disposable = Api.getInstance().service.getVideoComments(videoId, pid, memberId, 1, 9999999)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        listSecondComment.clear();
                        listSecondComment.addAll(resp.listBeanList);
                        videoCommentAdapter.notifyDataSetChanged();
                    }, e -> e.printStackTrace());
            mDisposables.add(disposable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 100012 from the reply screen counts as a posted reply.
        if (requestCode == 10012 && resultCode == 100012) {
            isAddComment = true;
            replyCountChange++;
            getSecondComment();
        }
    }

    /**
     * Fetches the matrix id for the ServerConfig user id and pushes it into the adapter, redrawing
     * all rows so they reflect the new value. The null check covers a login event arriving before
     * the adapter exists.
     */
    private void loadMatrixId() {
        Disposable disposable = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    matrixId = resp.dataResp.matrix_id;
                    if (videoCommentAdapter != null) {
                        videoCommentAdapter.setMatrixId(matrixId);
                        videoCommentAdapter.notifyDataSetChanged();
                    }
                }, e -> e.printStackTrace());
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps later login events from reaching this destroyed activity. Clearing
        // the disposables drops pending requests whose callbacks touch the views.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        mDisposables.clear();
        super.onDestroy();
    }
}
