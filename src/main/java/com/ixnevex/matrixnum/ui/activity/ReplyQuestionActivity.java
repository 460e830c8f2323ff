/*
 * Shows one question, whose integer id comes from the launching intent, and lets the user write
 * and submit an answer with tags. On create it fetches the question info and fills the question
 * text, any earlier answer, the thumbnail and the tag list. Tags are edited in MatrixTagActivity,
 * whose result replaces respList. Submitting joins the tag ids into one string, sends the reply,
 * posts two refresh events and closes the screen. respList is shared by the adapter, the tag
 * picker intent and the submit step. Every request subscription is added to disposables, which is
 * cleared in onDestroy.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.ManuscriptQaInfo;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReplyQuestionActivity extends TMActivity {
    private LinearLayout lineatTag;
    private TextView tvPush;
    private TextView tvQuestion;
    private EditText editAnswer;
    private ImageView imageThumbnail;
    private String question;
    private String answer;
    private String thumbnail;

    private TextView searchType;
    private RecyclerView recyclerType;
    private TagItemAdapter itemAdapter;
    /**
     * Starts as the intent extra and is then replaced by the id the server returns in setView, so
     * the reply uses the server's id.
     */
    private int qaId;

    private Disposables disposables = new Disposables();
    private MDProgressDialog mdProgressDialog;
    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged instead of being reassigned.
     */
    private ArrayList<GroupResp> respList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_question);
        // hideTitle is called only when the runtime type implements TitleChange.
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.title_container));
        ImageView ivBack = findViewById(R.id.iv_back);
        tvPush = findViewById(R.id.tv_push);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(findViewById(R.id.text_title_qa));
        UITools.setTitleColor(tvPush);
        ivBack.setOnClickListener(v -> finish());

        tvQuestion = findViewById(R.id.tv_question);
        editAnswer = findViewById(R.id.edit_answer);
        imageThumbnail = findViewById(R.id.image_thumbnail);
        lineatTag = findViewById(R.id.lineat_tag);
        searchType = findViewById(R.id.search_type);
        recyclerType = findViewById(R.id.recycler_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerType.setLayoutManager(linearLayoutManager);
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);

        Intent intent = getIntent();
        // A missing extra gives 0, which is still passed to getQaInfo.
        qaId = intent.getIntExtra("qa_id", 0);

        mdProgressDialog = new MDProgressDialog(this);
        loadQaInfo();
        tvPush.setOnClickListener(v -> {
            String commentContent = editAnswer.getText().toString().trim();
            // Because of the trim, an answer made only of whitespace is rejected with a toast and
            // no request is sent.
            if (TextUtils.isEmpty(commentContent)) {
                UITools.toastShowLong(this, "内容不能为空");
                return;
            }
            // The dialog is shown before the request, and both the success and the error callbacks
            // dismiss it.
            mdProgressDialog.show();
            postAnswer(commentContent);
        });
        lineatTag.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, MatrixTagActivity.class);
            // The current tags are passed in so the picker starts from them. Request code 11001 is
            // matched in onActivityResult.
            intent1.putParcelableArrayListExtra("datas", respList);
            intent1.putExtra("type", 11);
            startActivityForResult(intent1, 11001);
        });

        // Tapping any tag chip opens the same picker as tapping the tag row.
        itemAdapter.setOnItemClickListener(position -> lineatTag.performClick());
    }


    /**
     * 加载问答信息
     */
    private void loadQaInfo() {
        final Disposable disposable = Api.getInstance().service.getQaInfo(qaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qaInfos -> {
                    // With null infos, or on an error that is only printed, the fields keep their
                    // layout defaults.
                    if (qaInfos.infos != null) {
                        setView(qaInfos.infos);
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }


    private void setView(ManuscriptQaInfo.QaInfos infos) {
        question = infos.question;
        qaId = infos.id;
        thumbnail = infos.img;
        answer = infos.answer;
        tvQuestion.setText(question);
        editAnswer.setText(answer);
        GlideUtils.loadCornerImage(this, thumbnail, imageThumbnail);
        // A null or empty tagList leaves respList and the searchType hint unchanged.
        if (infos.tagList != null && !infos.tagList.isEmpty()) {
            respList.clear();
            respList.addAll(infos.tagList);
            for (GroupResp resp : respList) {
                // Every loaded tag is flagged isChecked before the list can be sent to the picker.
                resp.isChecked = true;
            }

            itemAdapter.notifyDataSetChanged();
            searchType.setVisibility(View.GONE);
        }
    }


    /**
     * 上传回答
     */
    private void postAnswer(String answer) {
        Track.senComment(qaId);
        // Each id is followed by a comma, so ids 3 and 7 give "3,7,". With no tags, typeId stays
        // null and null is sent.
        String typeId = null;
        for (GroupResp groupResp : respList) {
            if (TextUtils.isEmpty(typeId)) {
                typeId = groupResp.id + ",";
            } else {
                typeId = typeId + groupResp.id + ",";
            }
        }
        final Disposable postDisposable = Api.getInstance().service.replyAnswer(qaId, answer, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UITools.toastShowLong(this, "上传成功");
                    mdProgressDialog.dismiss();
                    // Both refresh events are posted before finish so that listening screens can
                    // reload after the reply.
                    EventBus.getDefault().post(new EventRefresh());
                    EventBus.getDefault().post(new EventManusRefresh());
                    finish();
                }, throwable -> {
                    mdProgressDialog.dismiss();
                    throwable.printStackTrace();
                });
        disposables.add(postDisposable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored, even for request 11001.
        if (data == null) return;
        // Only result code 11002 from the picker started with 11001 updates the tags.
        if (requestCode == 11001 && resultCode == 11002) {
            try {
                ArrayList<GroupResp> dataList = data.getParcelableArrayListExtra("datas");
                respList.clear();
                // An empty selection leaves respList empty and makes the searchType hint visible
                // again.
                if (dataList.isEmpty()) {
                    searchType.setVisibility(View.VISIBLE);
                } else {
                    respList.addAll(dataList);
                    searchType.setVisibility(View.GONE);
                }
                itemAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The collected request subscriptions are cleared before the superclass tears the activity
        // down.
        disposables.clear();
        super.onDestroy();
    }
}
