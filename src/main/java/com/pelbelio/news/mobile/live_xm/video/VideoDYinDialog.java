/*
 * An activity shown as a bottom sheet where the user writes a comment on a video, with an emoticon
 * panel beside the text field. onCreate binds the views, builds the emoticon keyboard and reads
 * the video and reply extras from the launching intent. The send button calls one of two network
 * requests, chosen by platId. Each request needs a logged-in user and disables the send button
 * while it runs. On success it sets a result code for the caller and finishes; on failure it
 * re-enables the button. Each subscription is added to disposables, and a touch outside
 * linear_content closes the activity.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class VideoDYinDialog extends TMActivity {
    private LinearLayout ckb_face_container, linear_content;
    private EditText etInput;
    private CheckBox cb_emoticons;
    private ImageButton send_comment_dy;
    private Kb mKb;
    private XEmoticon xEmoticon;
    /**
     * pid stays 0 unless the intent carries a "pid" extra; addCommentMedia treats 0 as a top-level
     * comment rather than a reply.
     */
    private int videoId, platId, pid;
    private String videoTitle, shareUrl;
    private Disposables disposables = new Disposables();
    /**
     * Stays null unless the intent has "commentId"; a null or empty value makes addComment report
     * a new top-level comment.
     */
    private String mCommentId = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dy_write);
        ckb_face_container = findViewById(R.id.face_container);
        etInput = findViewById(R.id.et_input);
        cb_emoticons = findViewById(R.id.ckb_emoticons);
        send_comment_dy = findViewById(R.id.send_comment_dy);
        linear_content = findViewById(R.id.linear_content);
        initEmoji();

        videoId = getIntent().getIntExtra("videoId", 0);
        platId = getIntent().getIntExtra("platId", 0);
        videoTitle = getIntent().getStringExtra("video_title");
        shareUrl = getIntent().getStringExtra("share_url");
        if (getIntent().hasExtra("commentId")) {
            mCommentId = getIntent().getStringExtra("commentId");
        }
        if (getIntent().hasExtra("pid")) {
            pid = getIntent().getIntExtra("pid", 0);
        }
        // Trimmed text that is empty is dropped with no message. A platId above 0 posts through
        // addComment with mCommentId. Zero or a negative value posts through addCommentMedia, and
        // so does a missing extra, which reads as 0.
        send_comment_dy.setOnClickListener(v -> {
            String content = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) return;
            if (platId > 0) addComment(content, mCommentId);
            else addCommentMedia(content);
        });
        // Returning false marks the editor action as not consumed, so the field's default handling
        // still runs.
        etInput.setOnEditorActionListener((v, actionId, event) -> false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: a transparent background, bottom gravity and a full-width,
        // wrap-content layout make the activity sit as a sheet at the bottom of the screen.
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initEmoji() {
        cb_emoticons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle of the checkbox moves the panel one step: from hidden it shows the
                // panel, from the panel it opens the soft keyboard on etInput, and from the soft
                // keyboard it closes it.
                int kbState = mKb.getKbState();
                // Any state other than these three leaves the panel unchanged.
                if (kbState == Kb.STATE_HIDDEN) {
                    mKb.showKb();
                } else if (kbState == Kb.STATE_EMOTICON) {
                    mKb.openSoftKeyboard(etInput);
                } else if (kbState == Kb.STATE_SOFT_KEYBOARD) {
                    mKb.closeSoftKeyboard();
                }
            }
        });
        // Both resolver factories are registered so that emoticons from either set can be inserted
        // into etInput and deleted from it.
        xEmoticon = new XEmoticon.Builder().addResolverFactory(XlhResolverFactory.create()).addResolverFactory(DefResolverFactory.create()).build();
        ArrayList<Emoticon> defList = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> xlhList = XlhEmoticonUtils.getEmoticonList();
        // Each set shows 7 emoticons per row; the icon is the tab image used to switch between the
        // two sets.
        PageSet pageSetDef = new PageSet.Builder().setColumn(7).setEmoticons(defList).setIcon(R.mipmap.d_weixiao).build();
        PageSet pageSetXlh = new PageSet.Builder().setColumn(7).setEmoticons(xlhList).setIcon(R.mipmap.lxh_xiaohaha).build();
        mKb = new Kb.Builder(this).addPageSet(pageSetDef).addPageSet(pageSetXlh)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int originViewId, int layoutPosition) {
                        xEmoticon.insert2View(etInput, emoticon);
                    }

                    @Override
                    public void onOperation(String operationType) {
                        // Only the delete operation is handled; any other operation type is
                        // ignored.
                        if ("DELETE_OPERATION".equals(operationType)) {
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                }).with(ckb_face_container).build();
        // Called only after mKb is built, because a change in checked state runs the listener
        // above, which reads mKb.
        cb_emoticons.setChecked(true);
    }


    public void addComment(String content, String comment_id) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        // toLogin returns null when no user is available; returning here leaves the send button
        // clickable.
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) return;
        // Disabled so repeated taps cannot send duplicates while the request runs. Both failure
        // paths re-enable it; on success the activity finishes instead.
        send_comment_dy.setClickable(false);
        // Logged before the request is sent, so it is recorded even when posting fails.
        StatisticsManager.commentAry(CommonUtils.getUserMobile(this), String.valueOf(videoId), videoTitle, content, 0);
        Disposable disposable = Api.getInstance().service.addVideoComment(videoId, user.getMember_id(), comment_id, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(addVideoCommentRes -> {
                    // Only code 200 counts as success; otherwise the server's msg is shown and the
                    // user can retry.
                    if (addVideoCommentRes.code != 200) {
                        ToastUtil.showToast(addVideoCommentRes.msg);
                        send_comment_dy.setClickable(true);
                        return;
                    }
                    Intent intentResult = new Intent();
                    // A top-level comment returns code 100011 with the video id under "videoID". A
                    // reply returns code 100012 with no data.
                    if (TextUtils.isEmpty(mCommentId)) {
                        intentResult.putExtra("videoID", videoId);
                        setResult(100011, intentResult);
                    } else setResult(100012);
                    VideoUtils.addComment(videoId, "视频");
                    // The final argument is true whenever a comment id was passed, marking the
                    // event as a reply.
                    GSEventManager.getInstance(this).addComment(videoId, videoTitle, shareUrl, comment_id != null);
                    etInput.setText(null);
                    ToastUtil.showToast("评论成功");
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showToast("评论失败");
                    send_comment_dy.setClickable(true);
                });
        disposables.add(disposable);
    }

    /**
     * Sends pid instead of a comment id, and records no statistics or GSEventManager event.
     */
    private void addCommentMedia(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) return;
        send_comment_dy.setClickable(false);
        Disposable disposable = Api.getInstance().service.commentVideo(videoId, user.getMember_id(), content, pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    if (result.code != 200) {
                        ToastUtil.showToast(result.msg);
                        send_comment_dy.setClickable(true);
                        return;
                    }
                    Intent resultIntent = new Intent();
                    // With pid 0 the caller gets 100011 and the video id; any other pid gives
                    // 100012 with no data.
                    if (pid == 0) {
                        resultIntent.putExtra("videoID", videoId);
                        setResult(100011, resultIntent);
                    } else setResult(100012);
                    etInput.setText(null);
                    ToastUtil.showToast("评论成功");
                    finish();
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showToast("评论失败");
                    send_comment_dy.setClickable(true);
                });
        disposables.add(disposable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN a touch outside the content closes the activity. The event is still
        // dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldFinish(v, ev)) {
                finish();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Takes the bounds of linear_content in window coordinates and compares them with the touch
     * position.
     */
    public boolean isShouldFinish(View view, MotionEvent event) {
        int[] location = {0, 0};
        linear_content.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + linear_content.getHeight();
        int right = left + linear_content.getWidth();
        // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
        // with left 0 and width 1080, x = 0 and x = 1080 both return true, while x = 540 inside
        // the vertical range returns false.
        return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
    }
}
