/*
 * Demo screen whose button opens CaptureActivity for a result and toasts the returned
 * result_string.
 */
package com.pelnelix.ventures.scan.qr.code;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnelix.ventures.scan.qr.code.activity.CaptureActivity;

public class ScanQrCodeActivity extends AppCompatActivity {

    private static final int REQ_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);

        findViewById(R.id.btn_scan).setOnClickListener(v -> {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, REQ_CODE);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CaptureActivity returns RESULT_OK both on success and on a failed decode, the latter
        // with an empty result_string, so both reach the toast. Any other code, such as the
        // default when the scanner closes without a result, returns here.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQ_CODE) {
            Toast.makeText(this, "扫描结果：" + data.getStringExtra("result_string"), Toast.LENGTH_LONG).show();
        }
    }
}
