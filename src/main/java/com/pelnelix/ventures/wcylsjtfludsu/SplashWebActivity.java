/*
 * Shows a web page whose link, title and name arrive as intent extras. onCreate themes the header
 * and hands the link to init. init picks one of two web fragments through NavUtilHelper.isNewJS
 * and expands relative links against TMServerConfig.BASE_URL. Leaving through the back control or
 * the back key opens UserProtocolActivity or BottomNavigationActivity, depending on the agreement
 * flag, and then finishes this activity. The right-hand icon shares the link.
 */
package com.pelnelix.ventures.wcylsjtfludsu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.UserProtocolActivity;
import com.pelnelix.ventures.navigation.util.NavUtilHelper;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;
import com.quavovik.tm_new_time.container.TMWebContainerFragment;

public class SplashWebActivity extends TMActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView right_iv;
    private WebView webView;
    private String launchAdvertisingName = ""; // 启动名称
    private String launchAdvertisingLinksAndroid = ""; // 启动链接

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content view is set, so this call comes
        // first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TMStatusBarUtil.translucentStatusBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_web);

        View layout = findViewById(R.id.base_header_rl);
        layout.setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));

        // 获取启动链接
        launchAdvertisingLinksAndroid = this.getIntent().getStringExtra("launchAdvertisingLinksAndroid");
        // 获取启动标题
        String launchAdvertisingTitleAndroid = this.getIntent().getStringExtra("launchAdvertisingTitleAndroid");
        // 获取名称
        launchAdvertisingName = this.getIntent().getStringExtra("launchAdvertisingName");

        //界面头部控件
        titleTv = findViewById(R.id.title_tv);
        right_iv = findViewById(R.id.right_iv);
        right_iv.setOnClickListener(this);

        // 先设置名称，随后清空标题
        titleTv.setText(launchAdvertisingName);
        titleTv.setText("");
        init(launchAdvertisingLinksAndroid);
    }

    @Override
    public void onClick(View view) {
        // The base class handling runs first, and this method then adds its own routing for the
        // back control and the share icon.
        super.onClick(view);
         if (view.getId() == R.id.back_rl) {
            if(!TMSharedPUtil.getTMAgreeAgreement(this)){
                Intent intent = new Intent(this, UserProtocolActivity.class);
                // isTop is passed as false to the protocol screen, while the main navigation
                // screen gets no extras.
                intent.putExtra("isTop",false);
                startActivity(intent);
            }else{
                startActivity(new Intent(this, BottomNavigationActivity.class));
            }
            // Finishing after the start removes this screen from the back stack, so going back
            // from the next screen does not return here.
            finish();
        }else if(view.getId() == R.id.right_iv){
            goToSharAd();
        }
    }

    private void goToSharAd() {
        TMLinkShare linkShare = new TMLinkShare();
        linkShare.setTitle(launchAdvertisingName);
        linkShare.setDescription(launchAdvertisingName);
        // The thumbnail comes from the "local_logo" preference and is set only when that value is
        // non-empty; the title and description both use the launch name.
        String local_logo = getSharedPreferences("local_logo", MODE_PRIVATE)
                .getString("local_logo", "");
        if(!TextUtils.isEmpty(local_logo)){
            linkShare.setThumb(local_logo);
        }
        // The link is shared exactly as received in the intent extra, without the BASE_URL prefix
        // that init adds to relative links.
        linkShare.setUrl(SplashWebActivity.this.launchAdvertisingLinksAndroid);
        TMShareUtil.getInstance(SplashWebActivity.this).shareLink(linkShare);
    }

    @Override
    public void onBackPressed() {
        // This does not call super, so the default back behaviour is replaced by the same routing
        // the back control uses.
        if(!TMSharedPUtil.getTMAgreeAgreement(this)){
            Intent intent = new Intent(this, UserProtocolActivity.class);
            intent.putExtra("isTop",false);
            startActivity(intent);
        }else{
            startActivity(new Intent(this, BottomNavigationActivity.class));
        }
        finish();
    }

    /**
     * 初始化加载链接
     */
    private void init(String link) {
        // With no link, nothing is added and the fragment container stays empty.
        if (TextUtils.isEmpty(link)) return;
        //定义Fragment
        Fragment webFragment;
        Bundle bundle = new Bundle();
        if (NavUtilHelper.isNewJS(link)) {
            JsonObject jsonObject = new JsonObject();
            // Absolute http or https links are used as given; anything else is appended to
            // BASE_URL, so "/page" becomes BASE_URL + "/page".
            if (link.startsWith("http://") || link.startsWith("https://")) {
                jsonObject.addProperty("urlStr", link);
            } else {
                jsonObject.addProperty("urlStr", TMServerConfig.BASE_URL + link);
            }
            // The container fragment takes a single "param" JSON string holding the URL and this
            // flag, whereas the other fragment takes the URL as "load_url".
            jsonObject.addProperty("tmHideNavgation",1);//隐藏导航条
            bundle.putString("param", GsonUtil.gson.toJson(jsonObject));
            webFragment = TMWebContainerFragment.newInstance(bundle);
        } else {
            if (link.startsWith("http://") || link.startsWith("https://"))
                bundle.putString("load_url", link);
            else
                bundle.putString("load_url", TMServerConfig.BASE_URL + link);
            webFragment = TMWebFragment.newInstance(bundle);
        }

        // Uses add rather than replace; a recreated activity keeps the fragment restored from
        // saved state instead of adding another one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_web) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_web, webFragment)
                    .commit();
        }

    }
}
