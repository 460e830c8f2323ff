/*
 * Reserves a strip of mDividerHeight pixels below each item whose adapter position comes before
 * the last, then paints that strip in onDraw. The strip runs from the list's left padding plus the
 * start margin to its right padding. Both methods apply the same position test, so space and paint
 * stay in step. The setters return this for chaining.
 */
package me.bravanex.android.rvhelper.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of one colour under every row but the last of a vertical list, optionally indented from
 * the start.
 */
public class SimpleDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private int mDividerHeight = 1;
    private int mMarginStart;

    public SimpleDivider(int color) {
        mPaint.setColor(color);
    }

    public SimpleDivider setDividerHeight(int height) {
        mDividerHeight = height;
        return this;
    }

    public SimpleDivider setMarginStart(int marginStart) {
        mMarginStart = marginStart;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get the bottom offset and 4 gets none; a view with
        // NO_POSITION also gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mMarginStart;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding translationY keeps the line under its row while the row animates.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
