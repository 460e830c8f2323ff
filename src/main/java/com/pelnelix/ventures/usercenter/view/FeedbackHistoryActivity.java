/*
 * Shows the feedback history layout and nothing else; FeedBackActivity's hidden title-bar history
 * link starts it.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

public class FeedbackHistoryActivity extends UCBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
    }
}
