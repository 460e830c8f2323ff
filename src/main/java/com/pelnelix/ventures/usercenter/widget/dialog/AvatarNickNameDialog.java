/*
 * Shows the review state of a nickname or avatar change carried by a ModifyExamineBean. The
 * constructor takes the edit type from the bean. onCreate combines that type with the bean's check
 * status to pick the title text and the state icon, and to decide whether the new avatar image,
 * the new nickname or the rejection reason is shown. Avatar content is loaded with Glide, either
 * as given or prefixed with the server base URL. The close button dismisses the dialog and then
 * calls the caller's onSure. show stretches the window to full width once it is displayed.
 */
package com.pelnelix.ventures.usercenter.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.base.TMDialog;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.ModifyExamineBean;
import com.pelnelix.ventures.usercenter.utils.UIUtil;

/**
 * 头像昵称变更
 *
 */
public class AvatarNickNameDialog extends TMDialog {
    /**
     * The bean is kept for onCreate, which reads its check status, edit content and rejection
     * reason when the views are built.
     */
    private final ModifyExamineBean mModifyExamineBean;
    private final Context mContext;
    private final RequestCallBack requestCallBack;


    public static final int MODIFY_CHANGE_TYPE_NICKNAME = 1;
    public static final int MODIFY_CHANGE_TYPE_AVATAR = 2;
    /**
     * This default is always overwritten in the constructor. A bean edit type other than 1 or 2
     * matches neither branch in onCreate, so only the close button gets set up.
     */
    private int mModifyChangeType = MODIFY_CHANGE_TYPE_NICKNAME;//1为昵称修改，2为头像修改


    /**
     * resultBean must be non-null, because getEdit_type is called on it directly before anything
     * else.
     */
    public AvatarNickNameDialog(Context context, ModifyExamineBean resultBean, RequestCallBack requestCallBack) {
        super(context, R.style.ShopDialogSoftInputUC);
        this.mContext = context;
        this.requestCallBack = requestCallBack;
        mModifyChangeType = resultBean.getEdit_type();
        mModifyExamineBean = resultBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_avatar);
        UIUtil.getInstance().handleAppPlaster(mContext, this);
        setCancelable(true);
        ImageView ivChangeState = findViewById(R.id.iv_change_state);
        ImageView ivAvatarChange = findViewById(R.id.iv_avatar_change);
        TextView tvNoticeTitle = findViewById(R.id.tv_notice_title);
        LinearLayout llNickName = findViewById(R.id.ll_nickName);
        TextView tvNickNameChange = findViewById(R.id.tv_nickName_change);
        TextView tvUnApplyReason = findViewById(R.id.tv_unApply_reason);
        // The branches only make views visible or fill them. Views not touched keep the visibility
        // the layout gives them, and check status values outside 1 to 5 change nothing.
        if (mModifyChangeType == MODIFY_CHANGE_TYPE_AVATAR) {
            if (mModifyExamineBean.getCheck_status() == 1) {
                tvNoticeTitle.setText(mContext.getString(R.string.avatar_is_examining));
                ivAvatarChange.setVisibility(View.VISIBLE);
                // The content is loaded as is when it contains "http" or ".com" anywhere. For
                // example, "/upload/a.png" contains neither, so it is loaded as BASE_URL +
                // "/upload/a.png". getEdit_content must be non-null for these contains calls.
                if (mModifyExamineBean.getEdit_content().contains("http") || mModifyExamineBean.getEdit_content().contains("https") || mModifyExamineBean.getEdit_content().contains(".com")) {

                    Glide.with(mContext).load(mModifyExamineBean.getEdit_content()).into(ivAvatarChange);
                } else {

                    Glide.with(mContext).load(TMServerConfig.BASE_URL + mModifyExamineBean.getEdit_content()).into(ivAvatarChange);
                }
            } else if (mModifyExamineBean.getCheck_status() == 2 || mModifyExamineBean.getCheck_status() == 3) {
                tvNoticeTitle.setText(mContext.getString(R.string.avatar_was_examined));
                ivChangeState.setVisibility(View.VISIBLE);
                ivChangeState.setImageResource(R.drawable.ic_tongguo);
                ivAvatarChange.setVisibility(View.VISIBLE);
                if (mModifyExamineBean.getEdit_content().contains("http") || mModifyExamineBean.getEdit_content().contains("https") || mModifyExamineBean.getEdit_content().contains(".com")) {

                    Glide.with(mContext).load(mModifyExamineBean.getEdit_content()).into(ivAvatarChange);
                } else {

                    Glide.with(mContext).load(TMServerConfig.BASE_URL + mModifyExamineBean.getEdit_content()).into(ivAvatarChange);
                }
            } else if (mModifyExamineBean.getCheck_status() == 4 || mModifyExamineBean.getCheck_status() == 5) {
                tvNoticeTitle.setText(mContext.getString(R.string.avatar_is_unexamined));
                ivChangeState.setVisibility(View.VISIBLE);
                ivChangeState.setImageResource(R.drawable.ic_weitongguo);
                // When a reason is present, only the reason line is shown and the avatar image
                // stays hidden. Without a reason, the avatar is shown in its place.
                if (!TextUtils.isEmpty(mModifyExamineBean.getNot_pass_reason())) {
                    tvUnApplyReason.setVisibility(View.VISIBLE);
                    tvUnApplyReason.setText(mModifyExamineBean.getNot_pass_reason());
                } else {

                    ivAvatarChange.setVisibility(View.VISIBLE);
                    if (mModifyExamineBean.getEdit_content().contains("http") || mModifyExamineBean.getEdit_content().contains("https") || mModifyExamineBean.getEdit_content().contains(".com")) {

                        Glide.with(mContext).load(mModifyExamineBean.getEdit_content()).into(ivAvatarChange);
                    } else {

                        Glide.with(mContext).load(TMServerConfig.BASE_URL + mModifyExamineBean.getEdit_content()).into(ivAvatarChange);
                    }
                }
            }
        } else if (mModifyChangeType == MODIFY_CHANGE_TYPE_NICKNAME) {
            // The nickname branches follow the same status groups as the avatar ones. They fill
            // the nickname row with the edit content instead of loading an image.
            if (mModifyExamineBean.getCheck_status() == 1) {
                tvNoticeTitle.setText(mContext.getString(R.string.nickname_is_examining));
                llNickName.setVisibility(View.VISIBLE);
                tvNickNameChange.setText(mModifyExamineBean.getEdit_content());
            } else if (mModifyExamineBean.getCheck_status() == 2 || mModifyExamineBean.getCheck_status() == 3) {
                tvNoticeTitle.setText(mContext.getString(R.string.nickname_was_examined));
                ivChangeState.setVisibility(View.VISIBLE);
                ivChangeState.setImageResource(R.drawable.ic_tongguo);
                llNickName.setVisibility(View.VISIBLE);
                tvNickNameChange.setText(mModifyExamineBean.getEdit_content());
            }else if (mModifyExamineBean.getCheck_status() == 4 || mModifyExamineBean.getCheck_status() == 5) {
                tvNoticeTitle.setText(mContext.getString(R.string.nickname_is_unexamined));
                ivChangeState.setVisibility(View.VISIBLE);
                ivChangeState.setImageResource(R.drawable.ic_weitongguo);
                // As in the avatar case, a non-empty reason replaces the changed nickname, and an
                // empty reason shows the nickname row instead.
                if (!TextUtils.isEmpty(mModifyExamineBean.getNot_pass_reason())) {
                    tvUnApplyReason.setVisibility(View.VISIBLE);
                    tvUnApplyReason.setText(mModifyExamineBean.getNot_pass_reason());
                } else {

                    llNickName.setVisibility(View.VISIBLE);
                    tvNickNameChange.setText(mModifyExamineBean.getEdit_content());
                }
            }
        }

        // requestCallBack is called without a null check, so the constructor argument must be
        // non-null. The dialog is dismissed first, and then onSure runs.
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                requestCallBack.onSure();
            }
        });


        try {
            View tvClose = findViewById(R.id.tv_close);
            // Color.parseColor throws IllegalArgumentException for a stored value that is not a
            // colour string. The catch then leaves the button with its layout background.
            // setCanceledOnTouchOutside below is skipped in that case, because it comes after the
            // throwing line.
            int tCenterColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext));
            tvClose.setBackground(UIUtil.getInstance().createCommonButton(mContext, tCenterColor, R.dimen.dimen_20));
            this.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // This runs after super.show(), which creates the dialog on its first call, so the content
        // is already set. The width then spans the screen and the height follows the content.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * A listener into the code that opened the dialog. onSure fires after the close button
     * dismisses the dialog.
     */
    public interface RequestCallBack {
        void onSure();

        void onCancel();
    }


}
