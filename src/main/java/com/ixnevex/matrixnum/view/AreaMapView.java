/*
 * Builds the map in the constructor as a grid of equal tiles: 12 tiles, four per row, in three
 * rows of equal height. CODES and NAMES are parallel by index, so tile i shows NAMES[i] and a tap
 * on it reports CODES[i]. A tap also moves the selection, then paint recolours every tile.
 */
package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A schematic map of the region's leagues and cities, one labelled tile each, laid out west to
 * east; tapping a tile selects it and reports its area code.
 */
public class AreaMapView extends LinearLayout {
    /**
     * Must stay the same length and order as NAMES; the constructor loops over CODES and indexes
     * NAMES with the same i.
     */
    private static final int[] CODES = {152900, 150800, 150300, 150600, 150200, 150100,
            150900, 152500, 150400, 150500, 152200, 150700};
    private static final String[] NAMES = {"阿拉善", "巴彦淖尔", "乌海", "鄂尔多斯", "包头", "呼和浩特",
            "乌兰察布", "锡林郭勒", "赤峰", "通辽", "兴安", "呼伦贝尔"};
    private static final int COLUMNS = 4;

    private final List<TextView> tiles = new ArrayList<>();
    /**
     * The sixth tile starts selected; the constructor paints it without calling any listener.
     */
    private int selected = 5;
    private OnViewClickListener listener;

    public interface OnViewClickListener {
        void onClick(int areaCode);
    }

    public AreaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A 2 dp margin, truncated to whole pixels, set on each side of every tile.
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < CODES.length; i++) {
            // A new row starts at i = 0, 4 and 8.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                // Height 0 with weight 1 splits the view's height equally between the rows.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            TextView tile = new TextView(context);
            tile.setText(NAMES[i]);
            tile.setTextColor(Color.WHITE);
            tile.setTextSize(13);
            tile.setGravity(Gravity.CENTER);
            // A copy of i, because the lambda needs a value that does not change.
            int index = i;
            tile.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 gives each tile a quarter of its row.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(gap, gap, gap, gap);
            row.addView(tile, lp);
            tiles.add(tile);
        }
        paint();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        selected = index;
        // Repaints before notifying, so the tiles already show the new selection when the listener
        // runs; without a listener, only the selection changes.
        paint();
        if (listener != null) {
            listener.onClick(CODES[index]);
        }
    }

    private void paint() {
        for (int i = 0; i < tiles.size(); i++) {
            GradientDrawable tile = new GradientDrawable();
            // The corner radius is 8 raw pixels, not scaled by density.
            tile.setCornerRadius(8);
            // One colour for the selected tile and another for all the rest.
            tile.setColor(i == selected ? 0xFFE8513C : 0xFF4A90D9);
            tiles.get(i).setBackground(tile);
        }
    }
}
