/*
 * Relative path, resolved against the base URL set in ActivityApiModel.
 */
package com.pelnelix.ventures.activity.popup.api;

public class ActivityUrlConfig {

    /**
     * 查询当前任务
     */
    public static final String GET_HAVE_TASK = "/tenma01yyzj_rgzro/Task/getHaveTask";
}
