package com.pelnelix.ventures.tm_ocr.utils;

import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * The OCR pages' status-bar helper: the app's TMStatusBarUtil.
 */
public class ToolUtil extends TMStatusBarUtil {
}
