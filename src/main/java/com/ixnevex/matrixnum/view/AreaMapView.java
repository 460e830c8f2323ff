package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A schematic map of the region's leagues and cities, one labelled tile each, laid out west to
 * east; tapping a tile selects it and reports its area code.
 */
public class AreaMapView extends View {
    private static final int[] CODES = {152900, 150800, 150300, 150600, 150200, 150100,
            150900, 152500, 150400, 150500, 152200, 150700};
    private static final String[] NAMES = {"阿拉善", "巴彦淖尔", "乌海", "鄂尔多斯", "包头", "呼和浩特",
            "乌兰察布", "锡林郭勒", "赤峰", "通辽", "兴安", "呼伦贝尔"};
    private static final int COLUMNS = 4;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = 5;
    private OnViewClickListener listener;

    public interface OnViewClickListener {
        void onClick(int areaCode);
    }

    public AreaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    private RectF tile(int index) {
        int rows = (CODES.length + COLUMNS - 1) / COLUMNS;
        float w = getWidth() / (float) COLUMNS;
        float h = getHeight() / (float) rows;
        float gap = 2 * getResources().getDisplayMetrics().density;
        int col = index % COLUMNS;
        int row = index / COLUMNS;
        return new RectF(col * w + gap, row * h + gap, (col + 1) * w - gap, (row + 1) * h - gap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < CODES.length; i++) {
            RectF r = tile(i);
            fill.setColor(i == selected ? 0xFFE8513C : 0xFF4A90D9);
            canvas.drawRoundRect(r, 8, 8, fill);
            canvas.drawText(NAMES[i], r.centerX(), r.centerY() - (text.descent() + text.ascent()) / 2, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < CODES.length; i++) {
                if (tile(i).contains(event.getX(), event.getY())) {
                    selected = i;
                    invalidate();
                    if (listener != null) {
                        listener.onClick(CODES[i]);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
