package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;

/**
 * A page opened from a web tab (extras url, title), shown in the module's web page.
 */
public class SecondWebActivity extends ExternalH5Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The url extra is copied to H5_URL before super.onCreate, so the parent finds it while
        // creating.
        getIntent().putExtra(H5_URL, getIntent().getStringExtra("url"));
        super.onCreate(savedInstanceState);
        TextView title = findViewById(R.id.dc_title_tv);
        // The title view may be absent from the layout; the title is then not shown.
        if (title != null) {
            title.setText(getIntent().getStringExtra("title"));
        }
    }
}
