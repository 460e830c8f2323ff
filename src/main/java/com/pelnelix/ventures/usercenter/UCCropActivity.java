package com.pelnelix.ventures.usercenter;

import com.pelnelix.ventures.matisse.ui.crop.TMCropActivity;

/**
 * 头像裁剪：与 TMCropActivity 相同的 uCrop 参数
 */
public class UCCropActivity extends TMCropActivity {
}
