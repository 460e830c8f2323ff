/*
 * Shows a coin balance passed in by intent and switches between a balance panel and a withdrawal
 * panel that carries its own button. Back, from either the title arrow or the system key, first
 * returns from the withdrawal panel to the balance panel and finishes only when the balance panel
 * is showing. The record link forwards matrix_id to GoldRecordActivity.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class MyGoldActivity extends TMActivity {

    private ImageView imageBck;
    private TextView tvGlodNum,tvWithDraw,tvRecord,tvGlodSum,tvMode;
    private ConstraintLayout constranlayout2,constranlayout1;
    private Button btnWithdraw;
    private int matrixId;
    private int coinNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold);

        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this,findViewById(R.id.mygold_head_layout));

        imageBck = (ImageView) findViewById(R.id.image_media_back);
        TextView textView = (TextView) findViewById(R.id.image_media_title);
        UITools.setImageColor(imageBck);
        UITools.setTitleColor(textView);
        textView.setText("我的金币");
        // Fields are null until findId runs, so it must come before setText and setListener.
        findId();

        // Both extras default to 0 when absent; the balance is shown as plain text.
        matrixId = getIntent().getIntExtra("matrix_id",0);
        coinNum = getIntent().getIntExtra("coin_num",0);
        tvGlodNum.setText(coinNum+"");
        setListener();
    }

    private void setListener() {
        // Mirrors onBackPressed, so the arrow and the system back key behave alike; change both
        // together.
        imageBck.setOnClickListener(view -> {
            if (constranlayout2.getVisibility()==View.VISIBLE){
                constranlayout1.setVisibility(View.VISIBLE);
                constranlayout2.setVisibility(View.GONE);
                btnWithdraw.setVisibility(View.GONE);
            }else {
                finish();
            }
        });
        //提现
        tvWithDraw.setOnClickListener(view -> {
            // Opening the withdrawal panel hides the balance panel and shows the withdraw button.
            constranlayout1.setVisibility(View.GONE);
            constranlayout2.setVisibility(View.VISIBLE);
            btnWithdraw.setVisibility(View.VISIBLE);
        });
        //提现记录
        tvRecord.setOnClickListener(view -> {
            // Only matrix_id is passed; the record screen gets nothing else from here.
            Intent intent = new Intent(MyGoldActivity.this,GoldRecordActivity.class);
            intent.putExtra("matrix_id",matrixId);
            startActivity(intent);
        });
        tvMode.setOnClickListener(view -> {

        });
        //继续提现
        btnWithdraw.setOnClickListener(view -> {

        });
    }

    private void findId() {
        tvGlodNum = (TextView) findViewById(R.id.gold_num);
        tvWithDraw = (TextView) findViewById(R.id.tv_withdraw);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvGlodSum = (TextView) findViewById(R.id.glod_sum);
        tvMode = (TextView) findViewById(R.id.tv_mode);
        constranlayout2 = (ConstraintLayout) findViewById(R.id.constranlayout2);
        constranlayout1 = (ConstraintLayout) findViewById(R.id.constranlayout1);
        btnWithdraw = (Button) findViewById(R.id.btn_withdraw);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the screen closes through finish only when the balance panel is
        // visible.
        if (constranlayout2.getVisibility()==View.VISIBLE){
            constranlayout1.setVisibility(View.VISIBLE);
            constranlayout2.setVisibility(View.GONE);
            btnWithdraw.setVisibility(View.GONE);
        }else {
           finish();
        }
    }
}
