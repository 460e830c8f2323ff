package com.tm.zl01xsq_yrpwrmodule.activitys.others.picture;

/**
 * Preview of the picked video (its first frame), which 删除 drops; same result as PlusImageActivity.
 */
public class PlusImageActivity2 extends PlusImageActivity {
}
