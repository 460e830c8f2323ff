/*
 * Shows an identity-certification screen for media accounts, where tapping the asset button swaps
 * the asset panel for five certification-category rows. Each row opens an entry screen for a
 * result using request code 10101. The person row opens MediaAssetPushActivity, and the other four
 * rows open MediaAssetMechanismActivity with an "asset_type" extra from 2 to 5. When any of those
 * screens returns result code 100, this screen closes as well.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

/**
 * 媒体登录身份认证页面
 */
public class MediaAttestActivity extends TMActivity {
    /**
     * The asset panel is hidden by the asset button. The five category rows below it are set
     * visible by the same tap.
     */
    private LinearLayout linearAsset;// 资产进驻
    private LinearLayout linearPerson;// 个人
    private LinearLayout linearAgency;// 事业单位
    private LinearLayout linearCompany;// 企业
    private LinearLayout linearGovernment;// 政府
    private LinearLayout linearOther;// 其他

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_media_attest);
        // hideTitle runs only if the runtime class implements TitleChange; otherwise this step
        // does nothing.
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }

        UITools.initTitleBar(this, findViewById(R.id.frame_head_media));
        ImageView imageBack = findViewById(R.id.image_media_back);// 返回
        TextView imageTitle = findViewById(R.id.image_media_title);// 标题
        linearAsset = findViewById(R.id.linear_asset);
        linearPerson = findViewById(R.id.linear_person);
        linearAgency = findViewById(R.id.linear_agency);
        linearCompany = findViewById(R.id.linear_company);
        linearGovernment = findViewById(R.id.linear_government);
        linearOther = findViewById(R.id.linear_other);

        UITools.setImageColor(imageBack);
        UITools.setTitleColor(imageTitle);
        imageBack.setOnClickListener(v -> {
            finish();
        });

        // 进驻资产
        findViewById(R.id.btn_asset).setOnClickListener(v -> {
            // One tap sets the new title, hides the asset panel and shows all five category rows.
            // Nothing in this class sets them back.
            imageTitle.setText("申请认证");
            linearAsset.setVisibility(View.GONE);
            linearPerson.setVisibility(View.VISIBLE);
            linearAgency.setVisibility(View.VISIBLE);
            linearCompany.setVisibility(View.VISIBLE);
            linearGovernment.setVisibility(View.VISIBLE);
            linearOther.setVisibility(View.VISIBLE);
        });

        // 个人登录
        linearPerson.setOnClickListener(v -> {
            Intent intent = new Intent(MediaAttestActivity.this, MediaAssetPushActivity.class);
            // All five rows share request code 10101, so onActivityResult cannot tell which row
            // launched the child screen.
            startActivityForResult(intent, 10101);
        });

        // 事业单位
        linearAgency.setOnClickListener(v -> {
            Intent intent = new Intent(MediaAttestActivity.this, MediaAssetMechanismActivity.class);
            // The mechanism screen is shared by four rows, and this integer is the only thing that
            // tells them apart: 2 here, then 3, 4 and 5.
            intent.putExtra("asset_type", 2);// 事业单位
            startActivityForResult(intent, 10101);
        });
        // 企业
        linearCompany.setOnClickListener(v -> {
            Intent intent = new Intent(MediaAttestActivity.this, MediaAssetMechanismActivity.class);
            intent.putExtra("asset_type", 3);// 企业
            startActivityForResult(intent, 10101);
        });
        // 政府
        linearGovernment.setOnClickListener(v -> {
            Intent intent = new Intent(MediaAttestActivity.this, MediaAssetMechanismActivity.class);
            intent.putExtra("asset_type", 4);// 政府
            startActivityForResult(intent, 10101);
        });
        // 其他
        linearOther.setOnClickListener(v -> {
            Intent intent = new Intent(MediaAttestActivity.this, MediaAssetMechanismActivity.class);
            intent.putExtra("asset_type", 5);// 其他
            startActivityForResult(intent, 10101);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. If a child screen finishes with
        // 100, this screen closes too and the user does not come back to the category list.
        if (resultCode == 100) {
            finish();
        }
    }
}
