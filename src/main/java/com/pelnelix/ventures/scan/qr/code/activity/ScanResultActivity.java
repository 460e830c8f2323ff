/*
 * Shows the scanned text passed in the scan_result extra under a fixed title, and closes when the
 * view with id back_rl is clicked.
 */
package com.pelnelix.ventures.scan.qr.code.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.ventures.scan.qr.code.R;
import com.pelnelix.ventures.widget.TMTitleBar;

public class ScanResultActivity extends BaseQrCodeActivity
        implements View.OnClickListener {

    @Override
    protected void initTheme() {
        super.initTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_result);

        TMTitleBar tmTitleBar = findViewById(R.id.title_bar);
        TextView textView = tmTitleBar.getCenterTextView();
        textView.setText("扫描结果");

        TextView resultTv = findViewById(R.id.scan_result_tv);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the text view keeps the text from its layout.
        if (bundle != null) {
            resultTv.setText(bundle.getString("scan_result"));
        }

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this screen then finishes only for back_rl.
        super.onClick(view);

        if (view.getId() == R.id.back_rl) {
            finish();
        }

    }
}
