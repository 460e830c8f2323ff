package com.pelnelix.ventures.base;

import android.os.Bundle;

import com.pelnelix.ventures.R;

/**
 * Shows a TMWebFragment; the intent extras ("load_url", "config_xml", ...) are its arguments.
 */
public class TMWebActivity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the transaction below needs the fragment_web
        // container to exist.
        setContentView(R.layout.activity_tm_web);
        // A recreated activity keeps the fragment restored from saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_web) == null) {
            // The intent's extras become the fragment's arguments unchanged; with no extras the
            // arguments are null.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_web, TMWebFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
