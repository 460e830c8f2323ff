/*
 * Hosts one fragment chosen at runtime. The intent extras name the fragment class under
 * "android_src", and onCreate builds it by reflection. It then gives the fragment the
 * "json_parameter" string, or for the OCR fragment sets its auth key, and places it in content_ll.
 * Back presses go to FragmentBackHelper first and reach the default handling only when it does not
 * handle them.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.web.FragmentBackHelper;
import com.pelnelix.ventures.tm_ocr.utils.ToolUtil;
import com.pelnelix.ventures.tm_ocr.view.TMOCRFragment;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class CommonActivity extends TMActivity implements View.OnClickListener, TitleChange {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_discover_activity_common);
        Bundle bundle=getIntent().getExtras();
        // Without extras the activity stays open showing only the empty layout.
        if (bundle == null) {
            return;
        }
        try{
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction =fragmentManager.beginTransaction();
            String fragName=bundle.getString("android_src");
            String jsonParameter = bundle.getString("json_parameter");
            // A null or unknown class name throws here and lands in the catch, which shows a short
            // toast and closes the activity.
            Fragment fragment=Fragment.instantiate(this,fragName);
            if (!(fragment instanceof TMOCRFragment)){
                Bundle args=new Bundle();
                args.putString("json_parameter", jsonParameter);
                fragment.setArguments(args);
            }
            // After recreation the FragmentManager restores the earlier fragment itself, so the
            // new instance is added only on a first start; adding it again would stack a duplicate
            // over the restored one.
            if (savedInstanceState == null) {
                transaction.add(R.id.content_ll, fragment);
                transaction.commit();
            }
            if(fragment instanceof TMOCRFragment){
                TMOCRFragment.setAKSK(bundle.getString("auth_key"),null);
            }
            ToolUtil.translucentStatusBar(this, true);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"跳转服务失败",Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void hideTitle() {

    }
    @Override
    public void showTitle() {

    }
    @Override
    public void onBackPressed() {
        if (!FragmentBackHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

}
