/*
 * Draws a sort indicator made of two triangles, one pointing up in the top part and one pointing
 * down in the bottom part, with their look chosen by type. Type 1 outlines both in the gray
 * default paint. Type 2 fills the top triangle and outlines the bottom one in mPaint, and type 3
 * does the reverse. changeType and setColor both trigger a redraw. Every vertex is a fraction of
 * the size recorded in onMeasure.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelnelix.ventures.usercenter.R;

public class SortView extends View {
    private Paint mPaint;
    private Paint defaultPaint;
    private int mWidth;
    private int mHeight;
    /**
     * Only 1, 2 and 3 draw anything; any other value leaves the view blank.
     */
    private int type = 1;

    public SortView(final Context context) {
        this(context, null);
    }
    public SortView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SortView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        mPaint = new Paint();
        // This is the default highlight color; setColor replaces it.
        mPaint.setColor(Color.parseColor("#dc0000"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        defaultPaint = new Paint();
        defaultPaint.setColor(getResources().getColor(R.color.text_gray));
        defaultPaint.setAntiAlias(true);
        defaultPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Size comes straight from the measure specs, and onDraw scales every coordinate by these
        // values.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void setColor(int color){
        mPaint.setColor(color);
        invalidate();
    }

    public void changeType(int type){
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (type){
            case 1:
                drawFirstEmpty(canvas, defaultPaint);
                drawSecondEmpty(canvas, defaultPaint);
                break;
            case 2:
                drawFirst(canvas, mPaint);
                drawSecondEmpty(canvas, mPaint);
                break;
            case 3:
                drawFirstEmpty(canvas, mPaint);
                drawSecond(canvas, mPaint);
                break;
        }
    }

    /**
     * Vertices sit at (20%,45%), (50%,10%) and (80%,45%) of the view. For a 100x40 view that gives
     * (20,18), (50,4) and (80,18).
     */
    private void drawFirst(Canvas canvas, Paint paint){
        Path path = new Path();
        path.moveTo(mWidth * (float)0.2, mHeight * (float)0.45);
        path.lineTo(mWidth * (float)0.5, mHeight * (float)0.1);
        path.lineTo(mWidth * (float)0.8, mHeight * (float)0.45);
        path.close();
        canvas.drawPath(path,paint);
    }

    /**
     * Traces the same triangle as drawFirst with three separate lines, giving an outline instead
     * of a fill.
     */
    private void drawFirstEmpty(Canvas canvas, Paint paint){
        canvas.drawLine(mWidth * (float)0.2, mHeight * (float)0.45, mWidth * (float)0.5, mHeight * (float)0.1, paint);
        canvas.drawLine(mWidth * (float)0.8, mHeight * (float)0.45, mWidth * (float)0.5, mHeight * (float)0.1, paint);
        canvas.drawLine(mWidth * (float)0.2, mHeight * (float)0.45, mWidth * (float)0.8, mHeight * (float)0.45, paint);
    }

    /**
     * Mirrors the top triangle below, leaving a gap between 45% and 55% of the height. For a
     * 100x40 view the vertices are (20,22), (50,36) and (80,22).
     */
    private void drawSecond(Canvas canvas, Paint paint){
        Path path = new Path();
        path.moveTo(mWidth * (float)0.2, mHeight * (float)0.55);
        path.lineTo(mWidth * (float)0.5, mHeight * (float)0.9);
        path.lineTo(mWidth * (float)0.8, mHeight * (float)0.55);
        path.close();
        canvas.drawPath(path,paint);
    }

    /**
     * Outlines the same lower triangle as drawSecond with three lines.
     */
    private void drawSecondEmpty(Canvas canvas, Paint paint){
        canvas.drawLine(mWidth * (float)0.2, mHeight * (float)0.55, mWidth * (float)0.5, mHeight * (float)0.9, paint);
        canvas.drawLine(mWidth * (float)0.8, mHeight * (float)0.55, mWidth * (float)0.5, mHeight * (float)0.9, paint);
        canvas.drawLine(mWidth * (float)0.2, mHeight * (float)0.55, mWidth * (float)0.8, mHeight * (float)0.55, paint);
    }
}
