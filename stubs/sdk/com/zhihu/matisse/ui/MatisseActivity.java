/*
 * Stand-in for Matisse's stock picker screen (not served): there is no media picker here, so it
 * closes at once with RESULT_CANCELED. A picker that returns a selection puts it under these keys.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.os.Bundle;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
