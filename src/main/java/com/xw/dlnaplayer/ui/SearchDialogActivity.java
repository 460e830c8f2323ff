/*
 * Builds its layout in code, starts or reuses the shared UPnP search, and fills a scrolling list
 * with one row per renderer. Rows come both from devices already known and from registry callbacks
 * as new ones arrive. Tapping a row asks ClingManager to set the URL on that device and play it.
 * Success closes the screen; failure shows a toast and leaves it open. The registry listener is
 * added in onCreate and removed in onDestroy.
 */
package com.xw.dlnaplayer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.dlnaplayer.manager.ClingManager;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * The cast-to-TV device picker: searches the network for renderers, lists them, and casts the
 * video in "video_url" to the one tapped.
 */
public class SearchDialogActivity extends Activity {
    /**
     * Devices already shown; addDevice checks this list so that a device reported twice gets only
     * one row.
     */
    private final List<RemoteDevice> devices = new ArrayList<>();
    private LinearLayout listView;
    private TextView emptyView;
    private String url;
    private int pad;
    private Registry registry;
    /**
     * Hops to the UI thread before addDevice touches views and the devices list.
     */
    private final RegistryListener listener = (registry, device) -> runOnUiThread(() -> addDevice(device));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("video_url");
        // 16 dp in pixels: at density 3 this gives 48.
        pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        setTitle("选择投屏设备");
        emptyView = new TextView(this);
        emptyView.setText("正在搜索设备…");
        emptyView.setPadding(0, pad, 0, pad);
        listView = new LinearLayout(this);
        listView.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(listView);
        root.addView(emptyView);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Must run before getDmrDevices, because it creates the UPnP service that getDmrDevices
        // reads.
        registry = ClingManager.getInstance().searchDevices();
        registry.addListener(listener);
        // Lists renderers the registry already holds, so they show without waiting for a new
        // callback.
        for (RemoteDevice device : ClingManager.getInstance().getDmrDevices()) {
            addDevice(device);
        }
        // the search answers within a few seconds; whatever has not answered by then is not there
        emptyView.postDelayed(() -> {
            // Runs 5000 ms after onCreate; if a device arrived by then, emptyView is already
            // hidden.
            if (devices.isEmpty()) {
                emptyView.setText("未发现可投屏的设备");
            }
        }, 5000);
    }

    private void addDevice(RemoteDevice device) {
        // contains relies on RemoteDevice equality.
        if (!devices.contains(device)) {
            devices.add(device);
            TextView row = new TextView(this);
            row.setText(device.getDisplayString());
            row.setTextSize(16);
            row.setPadding(0, pad, 0, pad);
            row.setOnClickListener(v -> cast(device));
            listView.addView(row);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void cast(RemoteDevice device) {
        // Both callback branches post their UI work through runOnUiThread rather than touching
        // views directly.
        ClingManager.getInstance().playNew(device, url, new ClingManager.ControlCallback() {
            @Override
            public void success() {
                runOnUiThread(() -> {
                    Toast.makeText(SearchDialogActivity.this, "投屏成功", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void fail(String msg) {
                // On failure the screen stays open, so another device can be tried.
                runOnUiThread(() -> Toast.makeText(SearchDialogActivity.this, "投屏失败:" + msg, Toast.LENGTH_SHORT).show());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops later discoveries from adding rows to a destroyed activity.
        registry.removeListener(listener);
        super.onDestroy();
    }
}
