/*
 * Builder that launches VR360Activity: set the file path, then startEmbeddedActivity puts it in
 * the FILE_PATH extra and starts the activity from the given context.
 */
package com.xw.vrlibrary.manager;

import android.content.Context;
import android.content.Intent;

import com.xw.vrlibrary.VR360Activity;

/**
 * What the 360° player is to play; starts the player screen.
 */
public class VR360ConfigBundle {
    private String filePath;

    public static VR360ConfigBundle newInstance() {
        return new VR360ConfigBundle();
    }

    public VR360ConfigBundle setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Reads filePath at call time, so the last setFilePath before this call wins.
     */
    public void startEmbeddedActivity(Context context) {
        Intent intent = new Intent(context, VR360Activity.class);
        intent.putExtra(VR360Activity.FILE_PATH, filePath);
        context.startActivity(intent);
    }
}
