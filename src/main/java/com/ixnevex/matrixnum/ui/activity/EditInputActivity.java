/*
 * Shows a full-window comment box with an emoticon panel, posts the typed text as a comment and
 * hands the outcome back to the launching screen. onCreate binds the views, builds the emoticon
 * keyboard through initEmoji, then reads the target from the intent: a parcelable MicInfos or a
 * bare mic_id, plus pid and name. The send button passes non-empty text to sendComments, which
 * calls commentMic on the io scheduler and handles the reply on the main thread. A touch-down
 * outside linear_content closes the activity.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EditInputActivity extends TMActivity {

    private  CheckBox cbEmoticons;
    private EditText editInput;
    private LinearLayout ckbContainer;
    private LinearLayout linear_content;
    /**
     * Cached keyboard state for the emoticon toggle; 0 means it has not yet been read from mKb.
     */
    private int state;
    private Kb mKb;
    private XEmoticon xEmoticon;
    private MicInfos micInfos;
    private long pid;
    private int position;
    private String name;
    private long micId;

    /**
     * Collects the subscription made by each comment request.
     */
    private Disposables disposables;

    public EditInputActivity() {
        disposables = new Disposables();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_mic_edit_dialog_layout);
        // Stretches the window over the whole screen, so taps around linear_content still arrive
        // in this activity's dispatchTouchEvent.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ckbContainer = findViewById(R.id.ckb_face_container);
        editInput = findViewById(R.id.et_send);
        cbEmoticons = findViewById(R.id.cb_emoticons);
        linear_content = findViewById(R.id.linear_content);
        // Must run after the views above are found, because initEmoji uses cbEmoticons, editInput
        // and ckbContainer.
        initEmoji();

        // Missing long and int extras read as 0; with no "data" and no "mic_id", sendComments
        // later returns without sending.
        micInfos = getIntent().getParcelableExtra("data");
        pid = getIntent().getLongExtra("pid",0);
        position = getIntent().getIntExtra("position",0);
        name = getIntent().getStringExtra("name");
        micId = getIntent().getLongExtra("mic_id",0);
        findViewById(R.id.send_comment_ib).setOnClickListener(v -> {
            String msg = editInput.getText().toString();
            if (TextUtils.isEmpty(msg)){
                UITools.toastShowLong(this,"评论内容不能为空");
            }else {
                sendComments(msg);
                // The input is cleared as soon as the request is queued; msg has already been
                // captured for the request and the local copy.
                editInput.setText(null);
            }
        });
    }

    /**
     * Picks the comment target id, preferring micInfos.id over micId, and sends it with the member
     * id, the text and pid. On a reply it builds a local comment, appends it to micInfos and sets
     * the activity result.
     */
    private void sendComments(String msg) {
        TMUser user = TMSharedPUtil.getTMUser(this);
        long id= 0;
        if (micInfos!=null){
            id = micInfos.id;
        }else {
            // With neither a MicInfos nor a non-zero mic_id there is nothing to comment on, so the
            // method quietly returns.
            if (micId==0)return;
            id = micId;
        }
        Disposable disposable = Api.getInstance().service.commentMic(id, user.getMember_id(), msg, pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerBaseResult -> {
                    // Every reply that reaches this callback is handled the same way; the server's
                    // message is shown before the local update.
                    UITools.toastShowLong(this,integerBaseResult.message);
                    // The local list is only updated when the caller passed a MicInfos carrying a
                    // comments list; otherwise result code 10104 is set with no data.
                    if (micInfos!=null&&micInfos.commentsList!=null){
                        MicInfos.Comments comments = new MicInfos.Comments();
                        // A positive pid gives the local copy the "name" extra as its objectName.
                        if (pid>0){
                            comments.objectName = name;
                        }
                        comments.content = msg;
                        // The display name falls back in order: nickname, member name, real name,
                        // then mobile number.
                        if (!TextUtils.isEmpty(user.getMember_nickname())){
                            comments.memberName = user.getMember_nickname();
                        }else if (!TextUtils.isEmpty(user.getMember_name())){
                            comments.memberName = user.getMember_name();
                        }else if (!TextUtils.isEmpty(user.getMember_real_name())){
                            comments.memberName = user.getMember_real_name();
                        }else {
                            comments.memberName = user.getMobile();
                        }
                        // Once the list holds five or more entries the first one is dropped before
                        // the add, so a five-entry list stays at five.
                        if (micInfos.commentsList.size()>=5){
                            micInfos.commentsList.remove(0);
                        }
                        micInfos.commentsList.add(comments);
                        Intent intent = new Intent();
                        intent.putExtra("datas",micInfos);
                        intent.putExtra("position",position);
                        // Result code 10102 carries the updated MicInfos under "datas" and the
                        // caller's row index under "position".
                        setResult(10102,intent);
                    }else {
                        setResult(10104,null);
                    }
                },throwable -> {
                    // On failure only an error toast is shown; the list and the activity result
                    // are left untouched.
                    UITools.toastShowLong(this,NetDataUtil.getMessage(throwable));
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }


    /**
     * Wires the checkbox that cycles the input between emoticon panel and soft keyboard, builds
     * the XEmoticon resolver from two factories, creates two seven-column emoticon pages, and
     * builds mKb attached to ckbContainer with click handlers that write into editInput.
     */
    private void initEmoji() {
        cbEmoticons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is read from mKb only on the first toggle, when it is still 0; later
                // toggles use the value stored here.
                if (state == 0) {
                    state = mKb.getKbState();
                }
                // Each change of the checkbox, checked or not, advances the cycle: hidden goes to
                // the panel, the panel goes to the soft keyboard, and the soft keyboard closes
                // back to the panel.
                if (state == Kb.STATE_HIDDEN) {
                    mKb.showKb();
                    state = Kb.STATE_EMOTICON;
                } else if (state == Kb.STATE_EMOTICON) {
                    mKb.openSoftKeyboard(editInput);
                    state = Kb.STATE_SOFT_KEYBOARD;
                } else if (state == Kb.STATE_SOFT_KEYBOARD) {
                    mKb.closeSoftKeyboard();
                    state = Kb.STATE_EMOTICON;
                }
            }
        });
        // add resolver
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        //Default emoticon page
        ArrayList<Emoticon> default1 = DefEmoticonUtils.getEmoticonList();

        //xlh emoticon page
        ArrayList<Emoticon> xlh = XlhEmoticonUtils.getEmoticonList();

        PageSet pageSet1 = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(default1)
                .setIcon(R.mipmap.d_weixiao)
                .build();

        PageSet pageSet2 = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(xlh)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();


        mKb = new Kb.Builder(this)
                .addPageSet(pageSet1)
                .addPageSet(pageSet2)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int actionType, int pageSetId) {
                        // xEmoticon resolves the emoticon and inserts it into editInput.
                        xEmoticon.insert2View(editInput, emoticon);

                    }

                    @Override
                    public void onOperation(String actionType) {
                        //自定义按钮点击事件
                        if ("DELETE_OPERATION".equals(actionType)) {
                            // The delete action from the panel removes content from editInput via
                            // XEmoticon.
                            XEmoticon.deleteEvent(editInput);
                        }
                    }
                })
                .with(ckbContainer)
                .build();
        // Checked only after mKb exists, so if this changes the box's state the listener runs
        // against a built keyboard and the panel opens on entry.
        cbEmoticons.setChecked(true);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // isShouldFinish does not use this view; only the event coordinates matter.
            View view = getCurrentFocus();
            if (isShouldFinish(view, ev)) {//判断用户点击的是否是内容区域以外的区域
                finish();
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with linear_content's rectangle in window coordinates and returns
     * true when it lies outside. The bounds are strict, so a touch exactly on an edge counts as
     * outside; e.g. content at top 600 with height 400 spans 600 to 1000, so y 650 keeps the
     * activity and y 500 closes it.
     */
    public boolean isShouldFinish(View v, MotionEvent event) {
        int[] location = {0, 0};
        linear_content.getLocationInWindow(location);   //获取在当前窗口内的绝对坐标
        int left = location[0];
        int top = location[1];
        int bottom = top + linear_content.getHeight();
        int right = left + linear_content.getWidth();

        return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }
}
