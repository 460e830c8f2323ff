package com.pelnelix.ventures.violation.inquiry.utils;

import com.pelnelix.ventures.tools.TMStatusBarUtil;

/**
 * The violation pages' status-bar helper: the app's TMStatusBarUtil.
 */
public class StatusBarUtil extends TMStatusBarUtil {
}
