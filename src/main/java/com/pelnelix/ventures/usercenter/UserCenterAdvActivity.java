/*
 * Full-screen web page screen. It takes the URL and title from intent extras, makes relative links
 * absolute against the server base URL, and shows the page in a TMWebFragment.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

public class UserCenterAdvActivity extends UCBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TMStatusBarUtil.translucentStatusBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        // The extra must be present, because init calls startsWith on it.
        String load_url = getIntent().getStringExtra("launchAdvertisingLinksAndroid");
        setPageTitle(getIntent().getStringExtra("launchAdvertisingTitleAndroid"));
        init(load_url);
        initTheme();
    }

    private void init(String load_url) {
        Fragment webFragment;
        Bundle bundle = new Bundle();
        // Relative links are resolved against the server base URL; bundled "file:" pages are not
        if (load_url.startsWith("http://") || load_url.startsWith("https://") || load_url.startsWith("file:"))
            bundle.putString("load_url", load_url);
        else
            bundle.putString("load_url", TMServerConfig.BASE_URL + load_url);
        // A recreated activity keeps the fragment restored from saved state instead of adding
        // another one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_web) == null) {
            webFragment = TMWebFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_web, webFragment).commit();
        }
    }
}
