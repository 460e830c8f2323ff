/*
 * Extends RecyclerView with start, which scrolls once by speed pixels on both axes for each call,
 * and stop, whose body is empty.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AutoPollRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 10;
    private boolean running;                       //标示是否正在自动轮询
    private boolean canRun;                        //标示是否可以自动轮询

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Continuous movement needs the caller to call this again each time.
     */
    public void start(int speed){
        this.scrollBy(speed, speed);
    }

    public void stop() {
    }
}
