/*
 * Shows one first-level comment, taken from the DetailedCommentBean in the "commentbean" Intent
 * extra, and lists its replies through a Presenter. The activity is the Contract.ViewI side.
 * onCreate creates the Presenter with this activity, and initView fills the header from the bean
 * and then calls presenter.start(). The presenter can then use the view methods: the note and
 * comment ids from the bean, the list index extra, the refresh layout, setAdapter and toFinish.
 * Tapping the author row offers deletion when the signed-in member wrote the comment; otherwise it
 * opens a reply dialog. onDestroy calls presenter.sendBus() before teardown.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedCommentBean;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.DateUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.ScreenUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.StringUtil;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;

public class CommentActivity extends BaseActivity implements Contract.ViewI, View.OnClickListener {
    private RecyclerView rvComment;
    private Presenter presenter;
    private SmartRefreshLayout refresh;
    private DetailedCommentBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_comment_activity);
        LoadingFirstDialog.showLoading(this);
        // The presenter must exist before initView, because initView ends by calling
        // presenter.start().
        presenter = new Presenter(this);
        initView();

    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        ImageView ivHead = findViewById(R.id.iv_comment_head);
        TextView tvName = findViewById(R.id.tv_comment_name);
        TextView tvPost = findViewById(R.id.tv_comment_post);
        TextView tvFloor = findViewById(R.id.tv_comment_floor);
        TextView tvDate = findViewById(R.id.tv_comment_date);
        TextView tvContent = findViewById(R.id.tv_comment_content);
        ImageView ivContent = findViewById(R.id.iv_comment_content);
        LinearLayout llName = findViewById(R.id.ll_comment_name);
        // Giving focus to the header image makes the screen open with focus on it rather than on a
        // later view.
        ivHead.setFocusable(true);
        ivHead.setFocusableInTouchMode(true);
        ivHead.requestFocus();
        rvComment = findViewById(R.id.rv_comment);
        // Disabling nested scrolling makes the list move with its scrolling parent instead of
        // scrolling on its own.
        rvComment.setNestedScrollingEnabled(false);

        //获取到评论数据
        bean = (DetailedCommentBean) getIntent().getSerializableExtra("commentbean");
        // Precondition: the "commentbean" extra must be present, because the bean is used without
        // a null check. The title is the floor number followed by "楼", so floor 5 gives "5楼".
        setMyTitle(bean.getCom_floor() + "楼");
        // The avatar path is relative and is prefixed with RetrofitUtil.URL, which MainFragment
        // sets. The content picture further down is loaded from its URL as given.
        GlideApp.with(this)
                .load(RetrofitUtil.URL + bean.getCom_comuser_head_pic())
                .centerCrop()
                .circleCrop()
                .into(ivHead);
        tvName.setText(bean.getCom_comuser_name());
        tvFloor.setText(bean.getCom_floor() + "楼");
        //如果是楼主评论，显示楼主印记
        if (bean.getCom_comuser_id() == getIntent().getIntExtra("noteuserid", 0)) {
            tvPost.setVisibility(View.VISIBLE);
        } else {
            tvPost.setVisibility(View.GONE);
        }
        //判断内容是否是时间戳
        if (StringUtil.isLong(bean.getCom_created())) {
            tvDate.setText(DateUtil.getTimestampString(Long.parseLong(bean.getCom_created()) * 1000));
        } else {
            tvDate.setText(bean.getCom_created());
        }

        //如果评论文字内容为空，隐藏tv
        if (TextUtils.isEmpty(bean.getCom_content())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(bean.getCom_content());
        }
        //如果评论图片为空，隐藏iv
        if (bean.getCom_pic_info() != null && bean.getCom_pic_info().size() > 0) {
            ivContent.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivContent.getLayoutParams();
            layoutParams.height = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 60)) * bean.getCom_pic_info().get(0).getHeight() / bean.getCom_pic_info().get(0).getWidth();
            layoutParams.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 60);
            layoutParams.bottomMargin = ScreenUtil.dip2px(this, 8);
            ivContent.setLayoutParams(layoutParams);
            GlideApp.with(this)
                    .load(bean.getCom_pic_info().get(0).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(800))
                    .into(ivContent);
        } else {
            ivContent.setVisibility(View.GONE);
        }

        // The back icon and the name row both use this activity's onClick, which tells them apart
        // by view id.
        getIvTitleLeft().setOnClickListener(this);
        llName.setOnClickListener(this);
        // Called last so the bean and views are set before the presenter reads getNoteid and
        // getComid.
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        } else if (v.getId() == R.id.ll_comment_name) {
            // Reads the static user MainFragment loaded. If the author is the signed-in member, a
            // delete dialog opens; otherwise a bottom reply dialog opens.
            if (MainFragment.tmUser.getMember_id() == bean.getCom_comuser_id()) {
                Dialog myDialog = new Dialog(this, R.style.zl01xsq_yrpwr_dialog_load);
                myDialog.setContentView(R.layout.zl01xsq_yrpwr_coment_delete_dialog);
                myDialog.findViewById(R.id.tv_comment_delete_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog appears before the delete request starts. The confirm
                        // dialog closes at once, and the outcome is left to the presenter.
                        LoadingDialog.showLoading(CommentActivity.this);
                        presenter.setClick(bean.getCom_id());
                        myDialog.dismiss();

                    }
                });

                Window window = myDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // The dialog is full width and only as tall as its content.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                myDialog.show();
            } else {
                final Dialog myDialog = new Dialog(this, R.style.zl01xsq_yrpwr_dialog_load);
                myDialog.setContentView(R.layout.zl01xsq_yrpwr_dialog_edit1);
                final EditText etDialog = myDialog.findViewById(R.id.et_dialog_edit1);
                etDialog.setHint("回复：@" + bean.getCom_comuser_name());
                myDialog.findViewById(R.id.tv_dialog_edit1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With empty input, the dialog stays open and the hint changes to a
                        // prompt. Only non-empty text is sent, and only then does the dialog
                        // close.
                        if (TextUtils.isEmpty(etDialog.getText())) {
                            etDialog.setHint("您还没有输入内容呦");
                        } else {
                            presenter.setClick(bean, etDialog.getText().toString());
                            myDialog.dismiss();
                        }

                    }
                });

                // showInput is called on the field only once the dialog is actually showing.
                myDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        showInput(etDialog);
                    }
                });
                Window window = myDialog.getWindow();
                // Bottom gravity plus full width and wrapped height make the reply dialog sit
                // along the bottom edge.
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                myDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // sendBus is called before super.onDestroy, while the presenter still has this view.
        presenter.sendBus();
        super.onDestroy();
    }

    /**
     * The layout manager is set on every call, together with the adapter the presenter supplies.
     */
    @Override
    public void setAdapter(RecyAdapter adapterComment) {
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(adapterComment);
    }

    @Override
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    @Override
    public String getNoteid() {
        return bean.getCom_note_id();
    }

    @Override
    public String getComid() {
        return bean.getCom_id();
    }

    @Override
    public int getIndex() {
        // Returns -1 when the "commentindex" extra was not supplied.
        return getIntent().getIntExtra("commentindex", -1);
    }

    @Override
    public void toFinish() {
        // Lets the presenter close this screen.
        finish();
    }
}
