/*
 * Inflates its layout, then at once starts UserCollectionV2Activity and finishes itself, so
 * opening this screen shows the pager-based collection list instead.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

/**
 * 我的收藏
 */
public class UserCollectionActivity extends UCBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection);
        startActivity(new Intent(this, UserCollectionV2Activity.class));
        finish();
    }
}
