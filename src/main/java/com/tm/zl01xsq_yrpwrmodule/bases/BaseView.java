/*
 * Empty marker for view contracts.
 */
package com.tm.zl01xsq_yrpwrmodule.bases;

public interface BaseView {

}
