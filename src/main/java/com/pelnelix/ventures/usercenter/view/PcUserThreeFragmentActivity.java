/*
 * Hosts a single fragment, created by class name under the "爆料" title, in the user_center_ll
 * container with a translucent status bar. The fragment gets an argument telling it to show its
 * back button.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.utils.StatusBarUtil;

public class PcUserThreeFragmentActivity extends UCBaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_user_three_fragment);
        setPageTitle("爆料");

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON, true);
        Fragment fragment1 = Fragment.instantiate(this, "hlhj.fhp.burst.fragment.BurstFgm");
        fragment1.setArguments(bundle);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.user_center_ll, fragment1);
            fragmentTransaction.commit();
        }

        StatusBarUtil.translucentStatusBar(this, true);
    }
}
