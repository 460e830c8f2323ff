/*
 * Minimal presenter contract: start is the single entry point.
 */
package com.tm.zl01xsq_yrpwrmodule.bases;

public interface BasePresenter {
    /**
     * Called to begin the presenter's work.
     */
    void start();
}
