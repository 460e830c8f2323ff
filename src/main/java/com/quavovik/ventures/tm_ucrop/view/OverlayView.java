/*
 * Draws on top of the picture. onDraw reads the crop rectangle from the GestureCropImageView given
 * at construction and dims everything outside it with a translucent dark fill. It then adds the
 * two inner lines on each axis of a 3x3 grid and the frame, each behind its own flag. The setters
 * only change a flag or the frame paint and do not invalidate, so their effect shows on the next
 * draw.
 */
package com.quavovik.ventures.tm_ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Dims everything outside the crop rectangle and draws its frame and a 3x3 grid.
 */
public class OverlayView extends View {
    private final GestureCropImageView cropImageView;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Path path = new Path();
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;

    /**
     * Package-private, so it is built within this package, as UCropView does, together with the
     * image view whose cropRect it reads.
     */
    OverlayView(Context context, GestureCropImageView cropImageView) {
        super(context);
        this.cropImageView = cropImageView;
        float density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x8C000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(density);
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
    }

    public void setCropFrameStrokeDash(boolean dash) {
        float density = getResources().getDisplayMetrics().density;
        // Dashes are 6 dp long with 4 dp gaps; false clears the effect, which gives a solid line.
        framePaint.setPathEffect(dash ? new DashPathEffect(new float[]{6 * density, 4 * density}, 0) : null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF crop = cropImageView.getCropRect();
        // Nothing is drawn until the image view has computed a frame, that is, until a picture is
        // loaded and the view is measured.
        if (crop.isEmpty()) {
            return;
        }
        path.reset();
        // Under EVEN_ODD the area inside both rectangles is crossed twice and left unfilled, so
        // only the outside is dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(crop, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        if (showCropGrid) {
            // i = 1 and 2 give lines at one third and two thirds: a 300-wide frame with its left
            // at 50 gets lines at 150 and 250.
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, gridPaint);
                canvas.drawLine(crop.left, y, crop.right, y, gridPaint);
            }
        }
        if (showCropFrame) {
            // Drawn last so the frame lies above the ends of the grid lines.
            canvas.drawRect(crop, framePaint);
        }
    }
}
