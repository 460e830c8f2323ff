package com.tm.zl01xsq_yrpwrmodule.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The picked video of a note (its first frame), or the "add" tile.
 */
public class GridViewAdapter2 extends GridViewAdapter {

    public GridViewAdapter2(Context context, ArrayList<String> list) {
        // With max 1, the add tile shows only while no video is picked.
        super(context, list, 1);
    }
}
