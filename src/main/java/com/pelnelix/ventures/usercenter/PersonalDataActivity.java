/*
 * Acts only as a redirect: it inflates its layout, starts PersonalDataV2Activity with all extras
 * copied from the incoming intent, and finishes at once so back navigation skips it.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;

import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.view.setting.PersonalDataV2Activity;

public class PersonalDataActivity extends UCBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);

        // 让该页面直接跳转到PersonalDataV2Activity
        Intent intent = new Intent(this, PersonalDataV2Activity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
