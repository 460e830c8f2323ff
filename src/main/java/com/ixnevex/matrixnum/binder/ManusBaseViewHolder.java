/*
 * Shared view holder for manuscript rows. A binder assigns the public manusItems field and then
 * calls setView, which fills the title, time, type label, review status and colours, action
 * buttons, destination tag and note button. The click handlers registered in the constructor read
 * manusItems when tapped, so the field must be assigned before setView runs or any tap arrives.
 * The right-hand button shows the rejection reason for rejected items and deletes otherwise. The
 * edit button's current text decides between the edit flow and answering a question.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.config.callBack.OnItemListener;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.ui.dialog.ContentStateDialog;
import com.ixnevex.matrixnum.utils.JumpUtils;

public class ManusBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Must be set before setView and before any tap, because every handler and setView dereference
     * it.
     */
    public ManusItems manusItems;
    private TextView manuscritTitle;
    private TextView tvMenuscriptState;
    private TextView manuscriptTime;
    private TextView manuscriptType;
    private TextView tvManuscriptDelet;
    private TextView tvManuscriptEdit;
    private TextView tvWhereState;
    private TextView tvManuscriptScan;
    /**
     * Created on first use and shared by the reason button and the note button.
     */
    private ContentStateDialog dialog;

    /**
     * type picks the label and the edit button's text: 2, 4, 10, 11 and 12 each have a branch, and
     * any other value is shown as an article. For a question (11), the button reads 回答 while
     * status is 1 and 修改回答 for any other status.
     */
    public void setView() {
        manuscritTitle.setText(manusItems.title);
        manuscriptTime.setText(manusItems.create_time);
        if (manusItems.type == 2) {//图集
            manuscriptType.setText("图集");
            tvManuscriptEdit.setText("编辑");
        } else if (manusItems.type == 4 || manusItems.type == 10) {//视频or拍客
            manuscriptType.setText(manusItems.type == 4 ? "视频" : "拍客");
            tvManuscriptEdit.setText("编辑");
        } else if (manusItems.type == 11) {//问答
            manuscriptType.setText("提问");
            if (manusItems.status == 1) {//待审核状态下
                tvManuscriptEdit.setText("回答");
            } else {
                tvManuscriptEdit.setText("修改回答");
            }
        } else if (manusItems.type == 12) {//微图文
            manuscriptType.setText("微图文");
            tvManuscriptEdit.setText("编辑");
        } else {///文章
            manuscriptType.setText("文章");
            tvManuscriptEdit.setText("编辑");
        }
        //审核状态
        if (manusItems.status == 1) {//待审核
            // While pending review, delete is hidden. Edit stays visible only for questions, so
            // they can be answered before review finishes.
            tvMenuscriptState.setText("待审核");
            tvMenuscriptState.setTextColor(Color.parseColor("#F59A23"));
            tvManuscriptDelet.setVisibility(View.GONE);
            if (manusItems.type == 11) {
                tvManuscriptEdit.setVisibility(View.VISIBLE);
            } else tvManuscriptEdit.setVisibility(View.GONE);
        } else if (manusItems.status == 2) {//通过
            // Once approved, both buttons are hidden. state 1 then chooses the listed label over
            // the unlisted one.
            tvMenuscriptState.setTextColor(Color.parseColor("#03BF16"));
            tvManuscriptDelet.setVisibility(View.GONE);
            tvManuscriptEdit.setVisibility(View.GONE);
            if (manusItems.state == 1) {
                //通过已上架
                tvMenuscriptState.setText("通过已上架");
            } else {
                //通过未上架
                tvMenuscriptState.setText("通过未上架");
            }
        } else if (manusItems.status == 3) {//未通过
            tvMenuscriptState.setText("未通过");
            // The delete button is reused as the reason button. Its click handler checks status 3
            // to open the reason dialog instead of deleting.
            tvManuscriptDelet.setText("查看原因");
            tvMenuscriptState.setTextColor(Color.parseColor("#F31808"));
            tvManuscriptDelet.setTextColor(Color.parseColor("#02A7F0"));
            tvManuscriptEdit.setVisibility(View.VISIBLE);
            tvManuscriptDelet.setVisibility(View.VISIBLE);
            tvManuscriptDelet.setBackground(itemView.getResources().getDrawable(
                    R.drawable.matrix_manuscript_reson_bg));
        } else {//草稿状态
            // Every status other than 1, 2 or 3 (for example 0 or 10) is displayed as a draft with
            // a delete button.
            tvMenuscriptState.setText("草稿");
            tvManuscriptDelet.setText("删除");
            tvMenuscriptState.setTextColor(Color.parseColor("#AAAAAA"));
            tvManuscriptDelet.setTextColor(Color.parseColor("#F31808"));
            tvManuscriptDelet.setVisibility(View.VISIBLE);
            tvManuscriptEdit.setVisibility(View.VISIBLE);
            tvManuscriptDelet.setBackground(itemView.getResources().getDrawable(
                    R.drawable.matrix_manuscript_delet_bg));
        }

        //当前所在位置
        if (!TextUtils.isEmpty(manusItems.destination)) {
            tvWhereState.setText(manusItems.destination);
            // The colour is chosen by exact text match. Any destination other than 新建 or 发布 is
            // shown in green.
            if ("新建".equals(manusItems.destination)) {//灰色
                tvWhereState.setTextColor(Color.parseColor("#AAAAAA"));
            } else if ("发布".equals(manusItems.destination)) {//橙色
                tvWhereState.setTextColor(Color.parseColor("#F59A23"));
            } else {//绿色
                tvWhereState.setTextColor(Color.parseColor("#03BF16"));
            }
            tvWhereState.setVisibility(View.VISIBLE);
        } else tvWhereState.setVisibility(View.GONE);
        //看备注
        if (!TextUtils.isEmpty(manusItems.destinationNote)) {
            // The note button depends only on destinationNote being non-empty.
            tvManuscriptScan.setVisibility(View.VISIBLE);
        } else tvManuscriptScan.setVisibility(View.GONE);

    }

    public ManusBaseViewHolder(@NonNull View itemView, OnItemListener onItemListener) {
        super(itemView);
        manuscritTitle = itemView.findViewById(R.id.manuscrit_title);
        tvMenuscriptState = itemView.findViewById(R.id.tv_menuscript_state);
        manuscriptTime = itemView.findViewById(R.id.manuscript_time);
        manuscriptType = itemView.findViewById(R.id.manuscript_type);
        tvManuscriptDelet = itemView.findViewById(R.id.tv_manuscript_delet);
        tvManuscriptEdit = itemView.findViewById(R.id.tv_manuscript_edit);
        tvWhereState = itemView.findViewById(R.id.tv_where_state);
        tvManuscriptScan = itemView.findViewById(R.id.tv_manuscript_scan);
        // This cast requires the edit button's background to be a GradientDrawable, otherwise it
        // throws ClassCastException. The blue fill is applied once per holder.
        GradientDrawable gradientDrawable= (GradientDrawable) tvManuscriptEdit.getBackground();
        gradientDrawable.setColor(Color.parseColor("#02A7F0"));
        tvManuscriptEdit.setBackground(gradientDrawable);
        itemView.setOnClickListener(v -> {
            // Rows with status 10 ignore taps on the row itself.
            if (manusItems.status != 10)
                JumpUtils.navigate2Details(itemView.getContext(), manusItems);
        });
        //右侧按钮操作
        tvManuscriptDelet.setOnClickListener(v -> {
            // For rejected items, the dialog opens in mode 1 and shows an empty string when no
            // reason was sent. For any other status the tap becomes a delete request carrying
            // content_id and type.
            if (manusItems.status == 3) {//查看拒绝原因
                if (dialog == null) dialog = new ContentStateDialog();
                String reason = "";
                if (!TextUtils.isEmpty(manusItems.reason)) {
                    reason = manusItems.reason;
                }
                dialog.showDialog(reason, itemView.getContext(), 1);
            } else {
                //删除
                if (onItemListener != null) {
                    onItemListener.onItemDeletListener(manusItems.content_id, manusItems.type);
                }
            }
        });
        //编辑
        tvManuscriptEdit.setOnClickListener(v -> {
            // The choice rests on the button's displayed text: only 编辑 goes to the edit flow. 回答
            // and 修改回答 both open ReplyQuestionActivity with content_id passed as qa_id.
            if ("编辑".equals(tvManuscriptEdit.getText().toString()))
                JumpUtils.navigateEdit(itemView.getContext(), manusItems);
            else {
                //回答问题
                Intent intent = new Intent(itemView.getContext(), ReplyQuestionActivity.class);
                intent.putExtra("qa_id", manusItems.content_id);
                itemView.getContext().startActivity(intent);
            }

        });
        //查看备注
        tvManuscriptScan.setOnClickListener(v -> {
            if (dialog == null) dialog = new ContentStateDialog();
            String content = "";
            // The note is shown only when both destination and note are present. With a note but
            // no destination, the button is visible yet the dialog (mode 2) opens with empty text.
            if (!TextUtils.isEmpty(manusItems.destination) && !TextUtils.isEmpty(manusItems.destinationNote))
                content += manusItems.destinationNote;
            dialog.showDialog(content, itemView.getContext(), 2);
        });
    }
}
