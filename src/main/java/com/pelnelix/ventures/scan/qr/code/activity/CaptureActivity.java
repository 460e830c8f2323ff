/*
 * Hosts the scanning fragment, takes its title from an optional title extra, and requests camera
 * and storage permissions when any of them is missing. On a decode, the callback stores the raw
 * text as the activity result. It then opens a web container for http links or ScanResultActivity
 * for other text, and finishes. A failed decode returns an empty result instead.
 */
package com.pelnelix.ventures.scan.qr.code.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ventures.scan.qr.code.R;
import com.quavovik.tm_new_time.util.AppUtil;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.permissionlib.TMPermission;

public class CaptureActivity extends BaseQrCodeActivity
        implements View.OnClickListener {

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The extra is set before result is rewritten below, so the caller gets the scanned
            // text unchanged; result_type 1 marks success.
            setResult(RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", result));
            // startsWith is case-sensitive, so both http and https links take this branch, but a
            // link starting with HTTP in capitals does not.
            if (result.startsWith("http")) {
                String containerAction = getPackageName() + ".web.container";
                // Implicit intent; startActivity throws if no activity declares this action.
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
                Intent resultIntent = new Intent(CaptureActivity.this, ScanResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("scan_result", result);
                resultIntent.putExtras(bundle);
                startActivity(resultIntent);
            }

            // The scanner finishes after opening the next screen, so pressing back there returns
            // to the caller, not to the scanner.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(CaptureActivity.this, "二维码解析失败", Toast.LENGTH_LONG).show();
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // result_type 2 with an empty string marks failure, but the result code stays
            // RESULT_OK, so callers must check result_type.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera);
        TMTitleBar mTMTitleBar = findViewById(R.id.title_bar);
        TextView centerTextView = mTMTitleBar.getCenterTextView();
        centerTextView.setText("扫一扫");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                centerTextView.setText(bundle.getString("title"));
            }
        }

        final String[] pm = new String[]{
                CAMERA
                , WRITE_EXTERNAL_STORAGE
                , READ_EXTERNAL_STORAGE
        };
        // loadFragment runs before the permission check, so the fragment is added whether or not
        // the camera permission has been granted yet.
        loadFragment();
        if (!TMPermission.getInstance().hasPermission(CaptureActivity.this
                , pm)) {
            TMPermission.getInstance()
                    .request(CaptureActivity.this, pm);
        }


    }

    /**
     * 加载CaptureFragment
     */
    protected void loadFragment() {
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // commit only schedules the transaction, so the init callback set below is in place before
        // the fragment's lifecycle runs on the main thread.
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
