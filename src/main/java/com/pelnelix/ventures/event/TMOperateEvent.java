package com.pelnelix.ventures.event;

import android.app.Activity;

/**
 * Something the user did for operational tasks (type 2 a finished task, 3 a behaviour such as
 * a share or a comment), with its JSON data.
 */
public class TMOperateEvent {

    /**
     * The screen the action happened on, held by a strong reference for as long as the event
     * lives.
     */
    public final Activity activity;

    public final int type;

    public final String data;

    public TMOperateEvent(Activity activity, int type, String data) {
        this.activity = activity;
        this.type = type;
        this.data = data;
    }
}
