/*
 * Runs the same scan flow as CaptureActivity, except that http links open the activity registered
 * for the package name plus .web.container.hr.pay. It swaps in its own callback by overriding
 * loadFragment, which CaptureActivity's onCreate calls.
 */
package com.pelnelix.ventures.scan.qr.code.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelnelix.ventures.scan.qr.code.R;
import com.quavovik.tm_new_time.util.AppUtil;

public class HRPayCaptureActivity extends CaptureActivity {

    /**
     * Field initializers run at construction, before the framework calls onCreate, so this
     * callback exists when loadFragment attaches it.
     */
    CodeUtils.AnalyzeCallback hrPayAnalyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Stores the raw scanned text before the http branch rewrites result.
            setResult(RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", result));
            if (result.startsWith("http")) {
                String containerAction = getPackageName() + ".web.container.hr.pay";
                Intent intent = new Intent(containerAction);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("model_name", "");
                // 链接未带新版js标记时补上参数
                if (!AppUtil.isNewJS(result)) {
                    result = result.contains("?") ? result + "&" : result + "?";
                    result += "isnewjs=1&isNewJS=1";
                }
                bundle.putString("url", result);
                bundle.putBoolean("is_force_new_js", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent resultIntent = new Intent(HRPayCaptureActivity.this, ScanResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("scan_result", result);
                resultIntent.putExtras(bundle);
                startActivity(resultIntent);
            }

            // Finishes after opening the next screen, as CaptureActivity does.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(HRPayCaptureActivity.this, "二维码解析失败", Toast.LENGTH_LONG).show();
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            // Failure still returns RESULT_OK; callers tell it apart from success by result_type
            // 2.
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    /**
     * 加载CaptureFragment
     */
    @Override
    protected void loadFragment() {
        // This override replaces the parent's loadFragment, so the parent's analyzeCallback is not
        // attached by this activity.
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(hrPayAnalyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();

        // 相机初始化出错时记录日志
        captureFragment.setCameraInitCallBack(new CaptureFragment.CameraInitCallBack() {
            @Override
            public void callBack(Exception e) {
                if (e != null) {
                    Log.e("TAG", "callBack: ", e);
                }
            }
        });
    }

}
