/*
 * Shows five report reasons as rows with check icons, keeps the chosen one in type, and submits it
 * through the Presenter. Clicking a row, or the fifth row's text box, sets type to a value from 1
 * to 5. It then reloads all five icons with Glide so that only the chosen one shows the checked
 * image. The submit button sends type together with the text box content, but if the current
 * member id is 0 it opens the login screen instead. The Presenter reads the note id through
 * getNoteid and calls toFinish after a successful report.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;

public class ReportActivity extends BaseActivity implements Contract.ViewI, View.OnClickListener {

    private ImageView ivReportOne;
    private ImageView ivReportTwo;
    private ImageView ivReportThree;
    private ImageView ivReportFour;
    private ImageView ivReportFive;
    private EditText  etReportFive;

    /**
     * Created in onCreate before initView, so it exists before any click can reach onClick.
     */
    private Presenter presenter;

    /**
     * Selected reason, 1 to 5 in row order; it is sent as the report type.
     */
    private int type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_report_activity);
        setMyTitle("举报");

        presenter = new Presenter(this);
        // Default reason before any row is clicked, so a submit with no selection sends type 1.
        type = 1;
        initView();
    }

    /**
     * Finds the views and registers this activity as their single click listener. The row layouts
     * stay local because only their clicks matter, while the icons and the text box are kept in
     * fields for onClick.
     */
    private void initView(){
        ivReportOne   = findViewById(R.id.iv_report_one);
        LinearLayout llReportOne   = findViewById(R.id.ll_report_one);
        ivReportTwo   = findViewById(R.id.iv_report_two);
        LinearLayout llReportTwo   = findViewById(R.id.ll_report_two);
        ivReportThree = findViewById(R.id.iv_report_three);
        LinearLayout llReportThree = findViewById(R.id.ll_report_three);
        ivReportFour  = findViewById(R.id.iv_report_four);
        LinearLayout llReportFour  = findViewById(R.id.ll_report_four);
        ivReportFive  = findViewById(R.id.iv_report_five);
        etReportFive  = findViewById(R.id.et_report_five);
        LinearLayout llReportFive  = findViewById(R.id.ll_report_five);
        TextView     tvReportBtn   = findViewById(R.id.tv_report_btn);


        // The title back arrow comes from BaseActivity; onClick handles it by finishing the
        // activity.
        getIvTitleLeft().setOnClickListener(this);
        llReportOne.setOnClickListener(this);
        llReportTwo.setOnClickListener(this);
        llReportThree.setOnClickListener(this);
        llReportFour.setOnClickListener(this);
        llReportFive.setOnClickListener(this);
        // Tapping the text box also counts as picking reason 5.
        etReportFive.setOnClickListener(this);
        tvReportBtn.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_title_left){
            this.finish();
        }else if(v.getId() == R.id.ll_report_one){
            // Each branch sets type and redraws all five icons: checked for the chosen row and
            // unchecked for the rest.
            type = 1;
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_check).into(ivReportOne);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportTwo);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportThree);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportFour);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportFive);
        }else if(v.getId() == R.id.ll_report_two){
            type = 2;
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportOne);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_check).into(ivReportTwo);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportThree);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportFour);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportFive);
        }else if(v.getId() == R.id.ll_report_three){
            type = 3;
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportOne);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportTwo);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_check).into(ivReportThree);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportFour);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportFive);
        }else if(v.getId() == R.id.ll_report_four){
            type = 4;
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportOne);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportTwo);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportThree);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_check).into(ivReportFour);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportFive);
        }else if(v.getId() == R.id.ll_report_five || v.getId() == R.id.et_report_five){
            type = 5;
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportOne);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportTwo);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportThree);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_uncheck).into(ivReportFour);
            Glide.with(this).load(R.drawable.zl01xsq_yrpwr_pic_report_check).into(ivReportFive);
        }else if(v.getId() == R.id.tv_report_btn){  //提交
            // Member id 0 means no user is signed in, so the login screen is opened through an
            // implicit intent whose action is the package name plus ".usercenter.login".
            if (MainFragment.tmUser.getMember_id() == 0) {
                startActivity(new Intent(getPackageName() + ".usercenter.login"));
            } else {
                // The text box content is sent with every type, not only type 5; for types 1 to 4
                // it is whatever was typed and may be empty.
                presenter.setClick(type,etReportFive.getText().toString());
            }
        }
    }

    @Override
    public String getNoteid() {
        // Returns null if the launching intent has no "noteid" extra; the value goes straight into
        // the request.
        return getIntent().getStringExtra("noteid");
    }

    @Override
    public void toFinish() {
        // Called by the Presenter after a successful report.
        this.finish();
    }
}
