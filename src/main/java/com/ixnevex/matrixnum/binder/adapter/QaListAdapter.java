/*
 * Binds question-and-answer entries into rows. Each row shows the posting account's logo, the
 * question, time and counts, an optional thumbnail, the answer or an unanswered placeholder, and a
 * like button. Clicks are routed outward: likes and answering go to an OnItemLikeListener, and the
 * more menu opens a DialogUtils dialog that reports refreshes to a BinderViewCallBack. Tapping a
 * row with a URL opens it through JumpUtils, and tapping the logo opens PersonalMatrixActivity.
 * setUserSelf should be called before rows bind, since it decides whether the answer control
 * appears and does not redraw rows itself.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.QuestionResp;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.DialogUtils;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.ArrayList;
import java.util.List;

public class QaListAdapter extends RecyclerView.Adapter<QaListAdapter.QaListViewHolder> {
    private List<QuestionResp.QuestionData> questionDataList = new ArrayList<>();
    private Context context;
    private BinderViewCallBack viewCallBack;
    private OnItemLikeListener onItemLikeListener;
    private int userSelf = 0; //是否为当前用户的号 0 不是  1是
    /**
     * Compared with each entry's matrix id; together with userSelf it decides whether the answer
     * control is shown.
     */
    private int matrixId = 0;

    public QaListAdapter(List<QuestionResp.QuestionData> questionDataList, Context context, BinderViewCallBack viewCallBack) {
        // Keeps the caller's list itself, so changes to it show only after the caller notifies the
        // adapter.
        this.questionDataList = questionDataList;
        this.context = context;
        this.viewCallBack = viewCallBack;
    }

    /**
     * Only stores the values; rows already on screen keep their answer-control state until they
     * are bound again.
     */
    public void setUserSelf(int userSelf, int matrixId) {
        this.userSelf = userSelf;
        this.matrixId = matrixId;
    }

    public void setOnItemLikeListener(OnItemLikeListener onItemLikeListener) {
        this.onItemLikeListener = onItemLikeListener;
    }

    @NonNull
    @Override
    public QaListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QaListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_matrix_qa_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QaListViewHolder holder, int position) {
        QuestionResp.QuestionData questionData = questionDataList.get(position);
        // Called on every bind, so an entry scrolled off and back is reported again.
        Track.showItem(questionData.getQa_id());

        GlideUtils.loadCircleImage(context, questionData.getMatrix_logo(), holder.matrix_logo);
        // The thumbnail loads only when there is at least one image; otherwise the view is hidden.
        if(questionData.getQa_img() != null && questionData.getQa_img().size() > 0){
            holder.image_thumbnail.setVisibility(View.VISIBLE);
            GlideUtils.loadCornerImage(context, questionData.getQa_img().get(0), holder.image_thumbnail);
        }else {
            // Clearing the drawable stops a recycled row from keeping the previous entry's image
            // while the view is hidden.
            holder.image_thumbnail.setImageDrawable(null);
            holder.image_thumbnail.setVisibility(View.GONE);
        }

        holder.text_from.setText(questionData.getMatrix_name());
        holder.text_question.setText(questionData.getQuestion());
        holder.tv_time.setText(questionData.getCreate_time());
        holder.text_share.setText(String.valueOf(questionData.getForward_num()));
        holder.text_msg.setText(String.valueOf(questionData.getComment_num()));
        // An answered entry shows its answer text and hides the placeholder; an empty or null
        // answer does the reverse.
        if(!TextUtils.isEmpty(questionData.getAnswer())){
            holder.tv_answer.setText(questionData.getAnswer());
            holder.tv_answer.setVisibility(View.VISIBLE);
            holder.text_answer.setVisibility(View.GONE);
        }else{
            holder.tv_answer.setVisibility(View.GONE);
            holder.text_answer.setVisibility(View.VISIBLE);
        }
        // Statistics appear only when the global ServerConfig.showStatistics flag equals 1; any
        // other value hides them.
        if(ServerConfig.showStatistics == 1){
            holder.linearStatistics.setVisibility(View.VISIBLE);
        }else {
            holder.linearStatistics.setVisibility(View.GONE);
        }
        setDrawableLeft(holder.text_like, questionData.getIs_like(), questionData.getLike_num());
        // Hands the bind-time position and the like view to the listener; nothing happens when no
        // listener is set.
        holder.text_like.setOnClickListener(v -> {
            if (onItemLikeListener != null) {
                onItemLikeListener.lickLstener(position, holder.text_like);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            // Rows without a URL ignore taps. For a row with a URL, the question is passed along
            // with the first image, or an empty string when there is none, and the click is logged
            // after navigating.
            if(!TextUtils.isEmpty(questionData.getUrl())){
                String image = "";
                if(questionData.getQa_img() != null && questionData.getQa_img().size() > 0){
                    image = questionData.getQa_img().get(0);
                }
                JumpUtils.navigateH5(context, questionData.getQuestion(), questionData.getUrl(), image, questionData.getQa_id(), false);
                GSEventManager.getInstance().itemClickEvent(questionData.getQa_id(), questionData.getQuestion(), questionData.getUrl());
            }
        });

        holder.image_more.setOnClickListener(v -> {
            // The dialog gets the entry's matrix id, the current user id, the entry's id and
            // status, userSelf, and the current state for that matrix from viewCallBack.
            DialogUtils.getInstance().showDialog(context, questionData.getMatrix_id() , ServerConfig.getUserId(context), 11,questionData.getQa_id(), userSelf,questionData.getStatus(),viewCallBack.getState(questionData.getMatrix_id()), new ViewMsgCallBack() {
                @Override
                public void onRefresh() {
                    // Flips the state: if viewCallBack reports 0 for this matrix it is told 1, and
                    // any other value becomes 0.
                    viewCallBack.onRefreshView(viewCallBack.getState(questionData.getMatrix_id()) == 0 ? 1 : 0);
                }
            });
        });
        // The answer control appears only on entries from the current user's own account. With
        // userSelf 1 and matrixId 5, an entry from matrix 5 shows it and one from matrix 6 hides
        // it.
        if(userSelf == 1 && matrixId == questionData.getMatrix_id()){
            holder.frame_answer.setVisibility(View.VISIBLE);
        }else {
            holder.frame_answer.setVisibility(View.GONE);
        }
        holder.frame_answer.setOnClickListener(v -> {
            if (onItemLikeListener != null) {
                onItemLikeListener.answerQa(position);
            }
        });
        holder.matrix_logo.setOnClickListener(v -> {
            Intent intent = new Intent(context, PersonalMatrixActivity.class);
            intent.putExtra("matrix_id", questionData.getMatrix_id());
            context.startActivity(intent);
        });
        // The identity badge needs both identify equal to 1 and a non-empty icon address.
        // Otherwise it is hidden, so a recycled row drops an earlier badge.
        if (questionData.getIdentify() == 1 && !TextUtils.isEmpty(questionData.getType_icon())) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), questionData.getType_icon(), holder.image_identify);
            holder.image_identify.setVisibility(View.VISIBLE);
        } else {
            holder.image_identify.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return questionDataList.size();
    }

    /**
     * isLike 0 picks the outline heart and any other value picks the filled one. The icon sits
     * left of the count, with a 4 dp gap converted to pixels.
     */
    public void setDrawableLeft(TextView textView, int isLike, int likeNum) {
        Drawable drawable = isLike == 0 ? context.getResources().getDrawable(R.mipmap.matrix_media_iv_heart) : context.getResources().getDrawable(R.mipmap.ic_matrix_iv_heart_like);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setCompoundDrawablePadding(UITools.dip2px(context, 4.0F));
        textView.setText(String.valueOf(likeNum));
    }

    class QaListViewHolder extends RecyclerView.ViewHolder {
        private ImageView matrix_logo;
        private ImageView image_identify;
        private ImageView image_thumbnail;
        private ImageView image_more;
        private TextView text_from;
        private TextView text_question;
        private TextView tv_time;
        private TextView text_share;
        private TextView text_msg;
        private TextView text_like;
        private TextView tv_answer;
        private LinearLayout linearStatistics;
        private FrameLayout frame_answer;
        private TextView text_answer;

        public QaListViewHolder(@NonNull View itemView) {
            super(itemView);
            matrix_logo = itemView.findViewById(R.id.iv_icon);
            image_identify = itemView.findViewById(R.id.image_identify);
            image_thumbnail = itemView.findViewById(R.id.image_thumbnail);
            image_more = itemView.findViewById(R.id.image_more);
            text_from = itemView.findViewById(R.id.text_from);
            text_question = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.start_time);
            text_share = itemView.findViewById(R.id.text_share);
            text_msg = itemView.findViewById(R.id.text_msg);
            text_like = itemView.findViewById(R.id.text_collection);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            linearStatistics = itemView.findViewById(R.id.linear_statistics);
            frame_answer = itemView.findViewById(R.id.frame_answer);
            text_answer = itemView.findViewById(R.id.text_answer);

            // The source name takes the theme colour once, when the holder is created, not on each
            // bind.
            text_from.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));
        }
    }

    /**
     * Callbacks for row actions the adapter does not handle itself; both receive the position
     * captured when the row was bound.
     */
    public interface OnItemLikeListener {
        void lickLstener(int position, TextView textView);
        void answerQa(int position);
    }
}
