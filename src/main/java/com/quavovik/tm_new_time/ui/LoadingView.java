/*
 * Draws a spinning loading indicator. onMeasure picks a square side and the size of a bar, and
 * onDraw rotates the canvas by degree and paints a rounded bar and a circle. While isRotate is
 * true, onDraw reposts runnable 16 ms later, and runnable adds 6 degrees and invalidates, so each
 * frame schedules the next. A full turn takes 60 steps, about one second.
 */
package com.quavovik.tm_new_time.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.pelnelix.ventures.tools.TMDensity;

/**
 * 自定义加载动画
 */
public class LoadingView extends View {
    private static final String TAG = "LoadingView";
    private int width;
    private int height;
    private int heigheRect;
    private int widthRect;
    private Paint rectPaint;
    private float degree;
    private Context mContext;
    private int pos = 0;
    private String color[] = new String[] {"#ff0000", "#00ff00", "#0000ff"};
    private boolean isRotate = true;
    private RectF rect;

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Steps of 6 reach exactly 360 after 60 steps, and resetting to 0 keeps the angle
            // within one turn.
            degree += 6f;
            if (degree == 360) {
                degree = 0;
            }
            invalidate();
        }
    };

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // mContext is set after init, which does not use it; onMeasure needs it for the dp
        // conversion.
        mContext = context;
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With wrap_content (AT_MOST) the side is a fixed 50dp; otherwise the smaller of the two
        // given sizes is used, and the measured view is always square.
        if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
            width = TMDensity.dipToPx(mContext,50);
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            width = Math.min(width, height);
        }

        // The bar is one twelfth of the side wide and three times that tall; for example, a 120px
        // side gives a 10px by 30px bar.
        widthRect = width / 12;
        heigheRect = widthRect * 3;

        setMeasuredDimension(width, width);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            // The rect is built on the first draw and centred horizontally at the top edge.
            rect = new RectF((width - widthRect) / 2, 0, (width + widthRect) / 2, heigheRect);
        }
        // Rotates about the centre of the square, so the bar circles the middle.
        canvas.rotate(degree, width / 2, width / 2);

        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                rectPaint.setColor(Color.parseColor(color[0]));
                canvas.drawRoundRect(rect, 5f, 5f, rectPaint);
            } else if (i == 1) {
                rectPaint.setColor(Color.parseColor(color[1]));
                canvas.drawRoundRect(rect, 5f, 50.0f, rectPaint);
            } else if (i == 2) {
                rectPaint.setColor(Color.parseColor(color[2]));
                canvas.drawRoundRect(rect, 50f, 50f, rectPaint);
            }
        }

        canvas.drawCircle(width / 2, height / 2, 20.0f, rectPaint);

        if (isRotate) {
            // Rescheduling happens only while isRotate is true, roughly once per 60 Hz frame.
            handler.postDelayed(runnable, 16);
        }
    }
}
