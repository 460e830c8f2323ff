/*
 * Hosts a TMWebFragment that loads the page named by the intent's "url" extra. onCreate sets the
 * window options before super.onCreate and the content view, and turns a missing extra into an
 * empty string. It then calls init, which makes the address absolute and adds the fragment into
 * R.id.fragment_web.
 */
package com.pelnelix.ventures.usercenter.discountCoupon;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.pelnelix.ventures.usercenter.R;

public class DiscountGoodsActivity extends TMActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes ahead of
        // setContentView and the superclass setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TMStatusBarUtil.translucentStatusBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_goods);

        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }

        init(url);

    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity.
        finish();
    }

    private void init(String url) {
        Bundle bundle = new Bundle();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            bundle.putString("load_url", TMServerConfig.BASE_URL + url);
        } else {
            bundle.putString("load_url", url);
        }
        // A recreated activity keeps the fragment restored from saved state instead of adding
        // another one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_web) == null) {
            Fragment fragment = TMWebFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_web, fragment).commit();
        }
    }
}
