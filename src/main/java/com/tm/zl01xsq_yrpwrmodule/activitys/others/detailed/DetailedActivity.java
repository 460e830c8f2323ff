/*
 * Shows one note's detail screen and sends each user action to a Presenter, which calls back
 * through the Contract view methods to fill it. onCreate builds the views and a reusable bottom
 * comment dialog, then starts the presenter. sendNoteDetailBean, setAdapter and setHaveComment
 * render what the presenter delivers. The shared imgPath field holds the image attached to the
 * pending comment and is written by the picker result, DetailedPhotoBus events and
 * setCommentSuccess. The activity stays registered on EventBus from onCreate to onDestroy, so
 * comment change and delete events reach the presenter by list index.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.luck.picture.lib2.PictureSelector;
import com.luck.picture.lib2.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.report.ReportActivity;
import com.tm.zl01xsq_yrpwrmodule.adapter.PictureSelectorConfig;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.bus.CommentChangeBus;
import com.tm.zl01xsq_yrpwrmodule.bus.CommentDeleteBus;
import com.tm.zl01xsq_yrpwrmodule.bus.DetailedPhotoBus;
import com.tm.zl01xsq_yrpwrmodule.utils.DateUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.ScreenUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.StringUtil;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingFirstDialog;
import com.tm.zl01xsq_yrpwrmodule.views.video.ControlPanel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

/**
 * 话题详情页面
 */
public class DetailedActivity extends BaseActivity implements Contract.ViewI, View.OnClickListener {

    private Presenter presenter;
    private SmartRefreshLayout refresh;
    private NestedScrollView svDetailed;
    private ImageView ivDetailedHead;
    private TextView tvDetailedName;
    private ImageView ivDetailedName;
    private TextView tvDetailedDate;
    private TextView tvDetailedTopic;
    private ExpandableTextView tvDetailedContent;
    private VideoView vvDetailedVideo;
    private RecyclerView rvDetailedImage;
    private RecyclerView rvDetailedZan;
    private TextView tvDetailedZan;
    private ImageView ivDetailedZan;
    private TextView tvDetailedComment;
    private RecyclerView rvDetailedComment;
    private LinearLayout llDetailedComment;
    private LinearLayout rlDetailedShafa;
    private ImageView ivDetailed;
    private TextView tvDetailedHint;
    /**
     * myDialog is the comment input dialog, built once in initView and reused. myDialog1 is the
     * "more" menu, built on first use and then kept, so its toggle icons keep their last state
     * between showings.
     */
    private Dialog myDialog, myDialog1;
    private EditText etDialog;
    private ImageView ivDialog;
    /**
     * Starts as null and is set to an empty string by setCommentSuccess, so both values mean no
     * image is attached.
     */
    private String imgPath;
    /**
     * isOnly and isSort flip on every tap of their toggle, and the new value is sent to the
     * presenter.
     */
    private boolean isOnly;
    private boolean isSort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_detailed_activity);
        // Shows the loading dialog before the presenter starts, so it covers the first data load.
        LoadingFirstDialog.showLoading(this);
        EventBus.getDefault().register(this);
        // The presenter is given this activity twice, matching its two-argument constructor.
        presenter = new Presenter(this, this);
        getIvTitleShare().setVisibility(View.VISIBLE);
        getIvTitleMore().setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        svDetailed = findViewById(R.id.sv_detailed);
        ivDetailedHead = findViewById(R.id.iv_detailed_head);
        tvDetailedName = findViewById(R.id.tv_detailed_name);
        ivDetailedName = findViewById(R.id.iv_detailed_name);
        tvDetailedDate = findViewById(R.id.tv_detailed_date);
        tvDetailedTopic = findViewById(R.id.tv_detailed_topic);
        tvDetailedContent = findViewById(R.id.tv_detailed_content);
        vvDetailedVideo = findViewById(R.id.vv_detailed_video);
        rvDetailedImage = findViewById(R.id.rv_detailed_image);
        rvDetailedZan = findViewById(R.id.rv_detailed_zan);
        tvDetailedZan = findViewById(R.id.tv_detailed_zan);
        ivDetailedZan = findViewById(R.id.iv_detailed_zan);
        tvDetailedComment = findViewById(R.id.tv_detailed_comment);
        rvDetailedComment = findViewById(R.id.rv_detailed_comment);
        llDetailedComment = findViewById(R.id.ll_detailed_comment);
        rlDetailedShafa = findViewById(R.id.rl_detailed_shafa);
        ivDetailed = findViewById(R.id.iv_detailed);
        tvDetailedHint = findViewById(R.id.tv_detailed_hint);
        // Giving the header image focus first keeps the lists inside the NestedScrollView from
        // taking initial focus, which would scroll the page down to them.
        ivDetailedHead.setFocusable(true);
        ivDetailedHead.setFocusableInTouchMode(true);
        ivDetailedHead.requestFocus();
        // With nested scrolling off, the outer NestedScrollView scrolls all three lists as one
        // page.
        rvDetailedImage.setNestedScrollingEnabled(false);
        rvDetailedZan.setNestedScrollingEnabled(false);
        rvDetailedComment.setNestedScrollingEnabled(false);
        getIvTitleLeft().setOnClickListener(this);
        getIvTitleShare().setOnClickListener(this);
        getIvTitleMore().setOnClickListener(this);
        ivDetailedHead.setOnClickListener(this);
        ivDetailedZan.setOnClickListener(this);
        rlDetailedShafa.setOnClickListener(this);
        ivDetailed.setOnClickListener(this);
        myDialog = new Dialog(this, R.style.zl01xsq_yrpwr_dialog_load);
        myDialog.setContentView(R.layout.zl01xsq_yrpwr_dialog_edit);
        etDialog = myDialog.findViewById(R.id.et_dialog_edit);
        ivDialog = myDialog.findViewById(R.id.iv_dialog_edit);
        ivDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no image attached, a tap opens the single-image picker, whose result
                // arrives in onActivityResult. With an image attached, a tap opens a preview of
                // that path instead.
                if (TextUtils.isEmpty(imgPath)) {
                    PictureSelectorConfig.initSingleConfig(DetailedActivity.this);
                } else {
                    Intent intent = new Intent(DetailedActivity.this, DetailedPhotoActivity.class);
                    intent.putExtra("imgurl", imgPath);
                    startActivity(intent);
                }
            }
        });
        myDialog.findViewById(R.id.tv_dialog_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment needs text or an image. If both are empty, only the hint changes and
                // the dialog stays open. Otherwise imgPath, which may be null or empty, is sent
                // along with the text.
                if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(etDialog.getText())) {
                    etDialog.setHint("您还没有输入内容呦");
                } else {
                    presenter.setClick(imgPath, etDialog.getText().toString());
                    myDialog.dismiss();
                }
            }
        });
        // Calls showInput on the edit field every time the dialog is shown, not only the first
        // time.
        myDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showInput(etDialog);
            }
        });
        // Anchors the dialog to the bottom of the screen at full width, with height set by its
        // content.
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Called last, after every view field and listener is set, because the presenter's
        // callbacks such as setAdapter and sendNoteDetailBean use those fields.
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        } else if (v.getId() == R.id.iv_title_share) {
            presenter.setClicks();
        } else if (v.getId() == R.id.iv_title_more) {
            // The menu and its listeners are built once. The delete/report label is chosen at that
            // point by comparing the current member id with the "noteuserid" extra, which defaults
            // to 0.
            if (myDialog1 == null) {
                myDialog1 = new Dialog(DetailedActivity.this, R.style.zl01xsq_yrpwr_dialog_load);
                myDialog1.setContentView(R.layout.zl01xsq_yrpwr_detailed_more_dialog);
                ImageView ivOnly = myDialog1.findViewById(R.id.iv_detailed_more_dialog_only);
                ImageView ivSort = myDialog1.findViewById(R.id.iv_detailed_more_dialog_sort);
                TextView tvReportNote = myDialog1.findViewById(R.id.tv_detailed_more_dialog_report);
                if (MainFragment.tmUser.getMember_id() == getIntent().getIntExtra("noteuserid", 0)) {
                    tvReportNote.setText("删除");
                } else {
                    tvReportNote.setText("举报");
                }
                ivOnly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOnly = !isOnly;
                        presenter.setClick(1, isOnly);
                        GlideApp.with(DetailedActivity.this)
                                .load(isOnly ? R.drawable.zl01xsq_yrpwr_pic_btn_on : R.drawable.zl01xsq_yrpwr_pic_btn_off)
                                .into(ivOnly);
                        // Dismissing here means the icon change shows the next time the menu
                        // opens.
                        myDialog1.dismiss();
                    }
                });
                ivSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSort = !isSort;
                        presenter.setClick(2, isSort);
                        GlideApp.with(DetailedActivity.this)
                                .load(isSort ? R.drawable.zl01xsq_yrpwr_pic_btn_on : R.drawable.zl01xsq_yrpwr_pic_btn_off)
                                .into(ivSort);
                        myDialog1.dismiss();
                    }
                });
                myDialog1.findViewById(R.id.tv_detailed_more_dialog_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a refresh, the activity shows the loading dialog and scrolls back to
                        // the top before sending code 3, so the reloaded content appears from its
                        // start.
                        LoadingFirstDialog.showLoading(DetailedActivity.this);
                        svDetailed.scrollTo(0, 0);
                        presenter.setClick(3, true);
                        myDialog1.dismiss();
                    }
                });
                tvReportNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same id check as for the label. The owner's delete goes to the
                        // presenter with code 4 and leaves the dialog open, while anyone else gets
                        // ReportActivity for this note id.
                        if (MainFragment.tmUser.getMember_id() == getIntent().getIntExtra("noteuserid", 0)) {
                            presenter.setClick(4, true);
                        } else {
                            Intent intent = new Intent(DetailedActivity.this, ReportActivity.class);
                            intent.putExtra("noteid", getNoteid());
                            startActivity(intent);
                            myDialog1.dismiss();
                        }
                    }
                });
            }
            myDialog1.show();
        } else if (v.getId() == R.id.iv_detailed_head) {
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("noteuserid", getIntent().getIntExtra("noteuserid", 0));
            startActivity(intent);
        } else if (v.getId() == R.id.rl_detailed_shafa) {
            // A member id of 0 counts as logged out. The login screen is opened by an implicit
            // action built from this package name plus ".usercenter.login".
            if (MainFragment.tmUser.getMember_id() == 0) {
                startActivity(new Intent(getPackageName() + ".usercenter.login"));
            } else {
                myDialog.show();
            }
        } else if (v.getId() == R.id.iv_detailed_zan) {
            if (MainFragment.tmUser.getMember_id() == 0) {
                startActivity(new Intent(getPackageName() + ".usercenter.login"));
            } else {
                presenter.setClick();
            }
        } else if (v.getId() == R.id.iv_detailed) {
            if (MainFragment.tmUser.getMember_id() == 0) {
                startActivity(new Intent(getPackageName() + ".usercenter.login"));
            } else {
                myDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The activity unregisters first so no bus event reaches it during teardown. It then lets
        // the presenter post its own bus update and releases the media player bound to this
        // context before super.onDestroy.
        EventBus.getDefault().unregister(this);
        presenter.sendBus();
        MediaPlayerManager.instance().releasePlayerAndView(this);
        super.onDestroy();
    }

    /**
     * POSTING runs the handler on the poster's thread. An index of -1 means no list position, the
     * same default that getIndex uses.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(CommentChangeBus commentChangeBus) {
        if (commentChangeBus.getIndex() != -1) {
            // Forwards the comment index, the child index carried as "ping" and the replacement
            // child list.
            presenter.sendRefreshIndex(commentChangeBus.getIndex(), commentChangeBus.getPing(), commentChangeBus.getList());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(CommentDeleteBus commentDeleteBus) {
        if (commentDeleteBus.getIndex() != -1) {
            presenter.sendDeleteIndex(commentDeleteBus.getIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(DetailedPhotoBus detailedPhotoBus) {
        // An empty path resets the thumbnail to the default image. Both branches are cast to
        // Object so the ternary has one type that load accepts.
        imgPath = detailedPhotoBus.getImgPath();
        GlideApp.with(this)
                .load(TextUtils.isEmpty(imgPath) ? (Object) R.drawable.zl01xsq_yrpwr_pic_img_default : (Object) imgPath)
                .into(ivDialog);
    }

    @Override
    public void setAdapter(RecyAdapter recyAdapter, RecyAdapter1 recyAdapter1, RecyAdapter2 recyAdapter2) {
        // Images and comments use vertical lists. Likers appear in a grid of 7 columns, so 10
        // likers fill two rows of 7 and 3.
        rvDetailedImage.setLayoutManager(new LinearLayoutManager(this));
        rvDetailedImage.setAdapter(recyAdapter);
        rvDetailedZan.setLayoutManager(new GridLayoutManager(this, 7));
        rvDetailedZan.setAdapter(recyAdapter1);
        rvDetailedComment.setLayoutManager(new LinearLayoutManager(this));
        rvDetailedComment.setAdapter(recyAdapter2);
    }

    @Override
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    @Override
    public int getType() {
        // The launch extras give defaults when absent: type 0 and index -1. getNoteid returns null
        // if "noteid" was not passed.
        return getIntent().getIntExtra("detailedtype", 0);
    }

    @Override
    public int getIndex() {
        return getIntent().getIntExtra("delailedindex", -1);
    }

    @Override
    public String getNoteid() {
        return getIntent().getStringExtra("noteid");
    }

    @Override
    public void sendNoteDetailBean(DetailedBean detailedBean) {
        // An empty avatar path skips loading and leaves the layout's image. A path containing
        // "http" is used as is, and any other path gets RetrofitUtil.URL prefixed, so "/a.jpg"
        // becomes URL + "/a.jpg".
        if (!TextUtils.isEmpty(detailedBean.getNote_detail().getHead_pic())) {
            GlideApp.with(this)
                    .load(detailedBean.getNote_detail().getHead_pic().contains("http") ? detailedBean.getNote_detail().getHead_pic() : RetrofitUtil.URL + detailedBean.getNote_detail().getHead_pic())
                    .error(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(ivDetailedHead);
        }
        tvDetailedName.setText(detailedBean.getNote_detail().getMember_nickname());
        // A numeric creation value is read as seconds and multiplied by 1000 for milliseconds, so
        // "120" becomes 120000. Any other string is shown unchanged.
        if (StringUtil.isLong(detailedBean.getNote_detail().getNote_created())) {
            tvDetailedDate.setText(DateUtil.getTimestampString(Long.parseLong(detailedBean.getNote_detail().getNote_created()) * 1000));
        } else {
            tvDetailedDate.setText(detailedBean.getNote_detail().getNote_created());
        }
        // is_vedio == 1 shows the player and hides the image list. Any other value hides the
        // player, and the image list shows only when there is at least one picture.
        if (detailedBean.getNote_detail().getIs_vedio() == 1) {
            vvDetailedVideo.setVisibility(View.VISIBLE);
            rvDetailedImage.setVisibility(View.GONE);
            ControlPanel controlPanel = new ControlPanel(this);
            vvDetailedVideo.setControlPanel(controlPanel);
            vvDetailedVideo.setUp(detailedBean.getNote_detail().getContent_vedio_path());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vvDetailedVideo.getLayoutParams();
            params.bottomMargin = ScreenUtil.dip2px(this, 8);
            // The width is the screen width minus 24dp, and the height follows the thumbnail's
            // height/width ratio, capped at 5/4. For a width of 1000px, a 600x900 thumbnail gives
            // a ratio of 1.5 and a height of 1250. An 800x600 thumbnail gives 0.75 and a height of
            // 750.
            params.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 24);
            if (detailedBean.getNote_detail().getVedio_thumb() != null &&
                    detailedBean.getNote_detail().getVedio_thumb().toString().length() > 0) {
                double beilv = detailedBean.getNote_detail().getVedio_thumb().getHeight() / Double.valueOf(detailedBean.getNote_detail().getVedio_thumb().getWidth());
                if (beilv >= 1.25) {
                    params.height = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 24)) * 5 / 4;
                } else {
                    params.height = (int) ((ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 24)) * beilv);
                }
                GlideApp.with(this)
                        .load(detailedBean.getNote_detail().getVedio_thumb().getUrl())
                        .centerCrop()
                        .into((ImageView) controlPanel.findViewById(R.id.iv_video_cover));
            } else {
                // Without a thumbnail the height falls back to two thirds of the width, using
                // integer division, so 1000 gives 666.
                params.height = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 24)) * 2 / 3;
            }
            vvDetailedVideo.setLayoutParams(params);
        } else {
            vvDetailedVideo.setVisibility(View.GONE);
            if (detailedBean.getNote_detail().getContent_pic_info() != null && detailedBean.getNote_detail().getContent_pic_info().size() > 0) {
                rvDetailedImage.setVisibility(View.VISIBLE);
            } else {
                rvDetailedImage.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(detailedBean.getNote_detail().getContent_words())) {
            tvDetailedContent.setVisibility(View.GONE);
        } else {
            tvDetailedContent.setVisibility(View.VISIBLE);
            tvDetailedContent.setContent(detailedBean.getNote_detail().getContent_words());
        }
        // The listener is set even when the text is hidden. Every "@" is removed before the name
        // goes to the presenter, so "@abc" is sent as "abc".
        tvDetailedContent.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
            @Override
            public void onLinkClickListener(LinkType type, String content, String selfContent) {
                if (!TextUtils.isEmpty(content)) {
                    presenter.sendClickName(content.replace("@", ""));
                }
            }
        });
        tvDetailedComment.setText(detailedBean.getNote_detail().getComment_num() + "人回复");
        tvDetailedZan.setText(detailedBean.getHits_detail().getHits_num() + "");
        // The filled like icon appears only when hits_self is exactly 1.
        GlideApp.with(this)
                .load(detailedBean.getHits_detail().getHits_self() == 1 ? R.drawable.zl01xsq_yrpwr_pic_dianzan1 : R.drawable.zl01xsq_yrpwr_pic_dianzan)
                .into(ivDetailedZan);
    }

    @Override
    public void setHaveComment(boolean haveComment, boolean hasMore) {
        if (haveComment) {
            rlDetailedShafa.setVisibility(View.GONE);
            llDetailedComment.setVisibility(View.VISIBLE);
        } else {
            rlDetailedShafa.setVisibility(View.VISIBLE);
            llDetailedComment.setVisibility(View.GONE);
        }
        if (hasMore) {
            tvDetailedHint.setVisibility(View.GONE);
        } else {
            tvDetailedHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCommentSuccess() {
        // Clears the text and sets imgPath to empty, not null, so the next comment starts blank
        // and its thumbnail shows the default image again.
        etDialog.setText("");
        imgPath = "";
        GlideApp.with(this)
                .load(R.drawable.zl01xsq_yrpwr_pic_img_default)
                .into(ivDialog);
    }

    @Override
    public void toFinish() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 with RESULT_OK is handled. Only the first selected item is used,
        // and a cancelled pick leaves imgPath unchanged.
        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                imgPath = localMedia.getPath();
                GlideApp.with(this)
                        .load(imgPath)
                        .into(ivDialog);
            }
        }
    }
}
