/*
 * Shows the activity_second_comment layout and nothing else; it keeps no state and makes no
 * requests.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;

import com.ixnevex.matrixnum.R;
import com.pelnelix.ventures.base.TMActivity;

public class SecondCommentActivity extends TMActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_comment);
    }
}
