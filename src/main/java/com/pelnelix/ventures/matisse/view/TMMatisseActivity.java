package com.pelnelix.ventures.matisse.view;

import com.zhihu.matisse.ui.MatisseActivity;

/**
 * The app's media picker screen, on Matisse's picker.
 */
public class TMMatisseActivity extends MatisseActivity {
}
