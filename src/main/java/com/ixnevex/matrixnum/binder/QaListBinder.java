/*
 * Binds a Matrixlist question-and-answer entry to a row with a rounded thumbnail, the answer text
 * when there is one, and a reply button. The binder is built with a callback, a userSelf flag and
 * the current matrix id. The flag and callback are handed to each BaseViewHolder, while the flag
 * and the id together decide at bind time whether the reply button appears. Tapping the button
 * opens ReplyQuestionActivity for the entry that bind stored on the holder.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;

import me.drakeet.multitype.ItemViewBinder;

public class QaListBinder extends ItemViewBinder<Matrixlist, QaListBinder.QaViewHolder> {

    private BinderViewCallBack viewCallBack;
    private int userSelf;
    private int matrixId;//矩阵主ID

    public QaListBinder(BinderViewCallBack viewCallBack, int userSelf, int matrixId) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
        this.matrixId = matrixId;
    }

    @Override
    protected QaViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // userSelf and viewCallBack are given to every holder at creation, so each holder sees the
        // values the binder was constructed with.
        return new QaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_qa_list, parent, false), userSelf, viewCallBack);
    }

    @Override
    protected void onBindViewHolder(@NonNull QaViewHolder holder, @NonNull Matrixlist item) {
        // The entry is stored before BaseViewHolder's setView runs. The reply click listener also
        // reads this field, at click time.
        holder.matrixlist = item;
        holder.setView();
        GlideUtils.loadCornerImage(holder.itemView.getContext(), item.thumbnail, holder.image_thumbnail);
        if (!TextUtils.isEmpty(item.answer)) {
            holder.tv_answer.setText(item.answer);
            holder.tv_answer.setVisibility(View.VISIBLE);
        } else {
            holder.tv_answer.setVisibility(View.GONE);
        }
        //是否显示回复按钮
        if (userSelf == 1 && matrixId == item.matrix_id) {
            //本人矩阵下的提问，未回复时显示
            if (TextUtils.isEmpty(item.answer)) {
                // Example: with userSelf 1 and matrixId 12, an item whose matrix_id is 12 and has
                // no answer shows the button. The same item with an answer hides it, and so does
                // one with matrix_id 7.
                holder.frame_answer.setVisibility(View.VISIBLE);
            } else {
                holder.frame_answer.setVisibility(View.GONE);
            }
        } else {
            holder.frame_answer.setVisibility(View.GONE);
        }
        // The margin view is hidden on every bind of this row type.
        holder.viewMargin.setVisibility(View.GONE);
    }

    class QaViewHolder extends BaseViewHolder {
        private ImageView image_thumbnail;
        private TextView tv_answer;
        private FrameLayout frame_answer;
        private View viewMargin;

        public QaViewHolder(@NonNull View view, int userSelf, BinderViewCallBack viewCallBack) {
            super(view, userSelf, viewCallBack);
            image_thumbnail = view.findViewById(R.id.image_thumbnail);
            tv_answer = view.findViewById(R.id.tv_answer);
            frame_answer = view.findViewById(R.id.frame_answer);
            viewMargin = view.findViewById(R.id.view_margin);
            frame_answer.setOnClickListener(view1 -> {
                Intent intent = new Intent(view.getContext(), ReplyQuestionActivity.class);

                // The question is passed as the "qa_id" extra, taken from plate_id. Since the
                // listener reads matrixlist when clicked, it uses whichever entry was bound last.
                intent.putExtra("qa_id", matrixlist.plate_id);
                view.getContext().startActivity(intent);
            });
        }

    }
}
