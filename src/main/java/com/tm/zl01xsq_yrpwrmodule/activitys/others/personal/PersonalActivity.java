/*
 * Shows one user's profile page: avatar, nickname, counts for tidings, follows and fans, a tidings
 * list, a follow icon in the title bar and, on the signed-in member's own page, a privacy switch.
 * onCreate inflates the layout and creates the Presenter with this activity as its view, then
 * initView wires listeners and calls presenter.start(). The ViewI methods further down are the
 * entry points through which results are rendered. The isCheck flag is shared by the switch
 * listener, sendInfoBean and setState so that switch changes made in code are not sent as new
 * privacy requests.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFans.PersonalFansActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus.PersonalFocusActivity;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.views.SwitchButton;

public class PersonalActivity extends BaseActivity implements Contract.ViewI, View.OnClickListener {
    private RecyclerView rvPersonal;
    private RelativeLayout rlPersonalDialog;
    private SwitchButton sbPersonalBtn;
    private SmartRefreshLayout refresh;
    private NestedScrollView svPersonal;
    private ImageView ivPersonalHead;

    private TextView tvPersonalHead, tvPersonalDong, tvPersonalFocus, tvPersonalFans, tvPersonalHint, tvPersonalNomore;
    private Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_personal_activity);
        // The presenter must exist before initView, which calls presenter.start() and installs
        // listeners that use it.
        presenter = new Presenter(this);
        initView();
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        svPersonal = findViewById(R.id.sv_personal);

        ivPersonalHead = findViewById(R.id.iv_personal_head);
        tvPersonalHead = findViewById(R.id.tv_personal_head);
        tvPersonalDong = findViewById(R.id.tv_personal_dong);
        LinearLayout llPersonalDong = findViewById(R.id.ll_personal_dong);
        tvPersonalFocus = findViewById(R.id.tv_personal_focus);
        LinearLayout llPersonalFocus = findViewById(R.id.ll_personal_focus);
        tvPersonalFans = findViewById(R.id.tv_personal_fans);
        LinearLayout llPersonalFans = findViewById(R.id.ll_personal_fans);

        sbPersonalBtn = findViewById(R.id.sb_personal_btn);
        LinearLayout llPersonalBtn = findViewById(R.id.ll_personal_btn);
        // The privacy row shows only when getIsself() is 1, meaning the viewed id equals the
        // signed-in member id.
        llPersonalBtn.setVisibility(getIsself() == 1 ? View.VISIBLE : View.GONE);
        tvPersonalHint = findViewById(R.id.tv_personal_hint);
        rvPersonal = findViewById(R.id.rv_personal);
        tvPersonalNomore = findViewById(R.id.tv_personal_nomore);
        rlPersonalDialog = findViewById(R.id.rl_personal_dialog);

        ivPersonalHead.setFocusable(true);
        ivPersonalHead.setFocusableInTouchMode(true);
        ivPersonalHead.requestFocus();//防止隐藏大按钮自动滚动到按钮处

        rvPersonal.setNestedScrollingEnabled(false);//防止滚动冲突
        getIvTitleLeft().setOnClickListener(this);
        getIvTitleShare().setOnClickListener(this);
        llPersonalDong.setOnClickListener(this);
        llPersonalFocus.setOnClickListener(this);
        llPersonalFans.setOnClickListener(this);
        sbPersonalBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                //防止刚进来时设置
                if (isCheck) {
                    // A change made by the user is forwarded, and the switch is disabled until
                    // setState re-enables it, so it cannot be toggled again while the request is
                    // pending.
                    presenter.setClick(isChecked);
                    sbPersonalBtn.setEnabled(false);
                } else {
                    // With isCheck false the change came from code, so it is dropped once and the
                    // flag is re-armed for the next, user-made change.
                    isCheck = true;
                }
            }
        });
        presenter.start();
    }

    private boolean isCheck;//防止刚进来时设置

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        } else if (v.getId() == R.id.iv_title_share) {
            presenter.setClick();
        } else if (v.getId() == R.id.ll_personal_dong) {
            // Posting delays the scroll to a later main-loop pass. The animation then moves the
            // scroll view to the list's top offset over 300 ms, with X reset to 0.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animatorX = ObjectAnimator.ofInt(svPersonal, "scrollX", 0);
                    ObjectAnimator animatorY = ObjectAnimator.ofInt(svPersonal, "scrollY", rvPersonal.getTop());
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.setDuration(300);
                    animSet.playTogether(animatorX,animatorY);
                    animSet.start();
                }
            });
        } else if (v.getId() == R.id.ll_personal_focus) {
            Intent intent = new Intent(PersonalActivity.this, PersonalFocusActivity.class);
            // The follow and fans screens get the viewed user's id under the same "noteuserid" key
            // this activity reads.
            intent.putExtra("noteuserid", getNoteuserid());
            startActivity(intent);
        } else if (v.getId() == R.id.ll_personal_fans) {
            Intent intent = new Intent(PersonalActivity.this, PersonalFansActivity.class);
            intent.putExtra("noteuserid", getNoteuserid());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // sendBus is skipped when no "personalindex" extra was passed, which getIndex reports as
        // -1.
        if (getIndex() != -1) {
            presenter.sendBus();
        }
        super.onDestroy();
    }

    @Override
    public void setAdapter(RecyAdapter recyAdapter) {
        rvPersonal.setLayoutManager(new LinearLayoutManager(PersonalActivity.this));
        rvPersonal.setAdapter(recyAdapter);
    }

    @Override
    public SmartRefreshLayout getRefresh() {
        return refresh;
    }

    @Override
    public void toDismissProgress() {
        rlPersonalDialog.setVisibility(View.GONE);
    }

    @Override
    public int getNoteuserid() {
        // Returns 0 when the extra is absent.
        return getIntent().getIntExtra("noteuserid", 0);
    }

    @Override
    public int getIsself() {
        // Yields 1 or 0 to match the int is_self flag. It reads the static MainFragment.tmUser,
        // which must be non-null when this runs.
        return (getNoteuserid() == MainFragment.tmUser.getMember_id()) ? 1 : 0;
    }

    @Override
    public void sendInfoBean(PersonalInfoBean sendBena) {
        setMyTitle(sendBena.getMember_nickname());
        if (!TextUtils.isEmpty(sendBena.getHead_pic())) {
            // A path without "http" is treated as relative and prefixed with RetrofitUtil.URL. An
            // empty path leaves the current image in place.
            GlideApp.with(PersonalActivity.this)
                    .load(sendBena.getHead_pic().contains("http") ? sendBena.getHead_pic() : RetrofitUtil.URL + sendBena.getHead_pic())
                    .error(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(ivPersonalHead);
        }
        // Counts become text through + "". showGuan later parses the fans text back to an int, so
        // it must stay a plain number.
        tvPersonalDong.setText(sendBena.getTidings() + "");
        tvPersonalFocus.setText(sendBena.getFollow() + "");
        tvPersonalFans.setText(sendBena.getFollower() + "");

        if (getIsself() == 1) {
            // Checked means public (is_private == 0). The switch is changed only when it disagrees
            // with the server value, and isCheck is then cleared so the listener skips one change
            // event. When it already agrees, isCheck is set so user changes go through.
            if (sbPersonalBtn.isChecked() != (sendBena.getIs_private() == 0)) {
                sbPersonalBtn.setChecked(!(sendBena.getIs_private() != 0));
                isCheck = false;
            } else {
                isCheck = true;
            }
        }

        // When opened with fromHome, a non-empty MainFragment.name replaces the nickname title set
        // above.
        if (getIntent().getBooleanExtra("fromHome", false)) {
            if (!TextUtils.isEmpty(MainFragment.name)) {
                setMyTitle(MainFragment.name);
            }
        }
    }

    @Override
    public void showGuan(String follow_spirit, int localFollorCount) {
        // The delta is added to the shown fans count, e.g. "12" with +1 shows "13". Text that is
        // not an integer would make parseInt throw.
        if (localFollorCount != 0) {
            tvPersonalFans.setText(Integer.parseInt(tvPersonalFans.getText().toString()) + localFollorCount + "");
        }
        // "0", "1" and any other value each map to a different title icon. The icon is also made
        // visible if it was hidden.
        if (TextUtils.equals("0", follow_spirit)) {
            GlideApp.with(PersonalActivity.this)
                    .load(R.drawable.zl01xsq_yrpwr_pic_topics_add_white)
                    .into(getIvTitleShare());
        } else if (TextUtils.equals("1", follow_spirit)) {
            GlideApp.with(PersonalActivity.this)
                    .load(R.drawable.zl01xsq_yrpwr_pic_person_minus_white)
                    .into(getIvTitleShare());
        } else {
            GlideApp.with(PersonalActivity.this)
                    .load(R.drawable.zl01xsq_yrpwr_pic_person_each_white)
                    .into(getIvTitleShare());
        }
        if (getIvTitleShare().getVisibility() == View.GONE) {
            getIvTitleShare().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendVisible(boolean sendVis) {
        // true shows the list and hides the hint. false shows the hint and also hides the no-more
        // footer.
        tvPersonalHint.setVisibility(sendVis ? View.GONE : View.VISIBLE);
        rvPersonal.setVisibility(sendVis ? View.VISIBLE : View.GONE);
        if (!sendVis) {
            tvPersonalNomore.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNoMore(boolean noMore) {
        tvPersonalNomore.setVisibility(noMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setState(boolean ischeck) {
        // Undoes the disable applied by the switch listener, on success and on failure.
        sbPersonalBtn.setEnabled(true);
        // On failure the switch goes back to the saved state, without sending it again.
        if (!ischeck) {
            // isCheck is cleared before the flip, so the listener drops the reverting change
            // instead of sending it.
            isCheck = false;
            sbPersonalBtn.setChecked(!sbPersonalBtn.isChecked());
        }
    }

    @Override
    public int getIndex() {
        // Returns -1 when the extra is absent; onDestroy relies on that value to skip sendBus.
        return getIntent().getIntExtra("personalindex", -1);
    }
}
