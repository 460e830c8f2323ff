package com.pelnelix.ventures.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities. deviceSecurity tells subclasses whether the device passed the
 * security check; no check is made here, so every device passes.
 */
public class TMSecurityActivity extends AppCompatActivity {

    /**
     * Subclasses read this flag; nothing shown here ever sets it to false.
     */
    protected boolean deviceSecurity = true;
}
