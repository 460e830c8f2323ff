/*
 * Tab title for a MagicIndicator common navigator that shows centred single-line text and switches
 * colour when the navigator reports selection. setTextColor stores the normal colour and
 * setClipColor the selected one. onSelected and onDeselected apply them through the superclass
 * setter, so the stored normal colour is never overwritten. The getContent* methods report the box
 * of the drawn text centred in the view, which an indicator can use to size itself to the text.
 */
package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A tab title in its text colour, drawn in the clip colour while its tab is selected.
 */
public class ClipPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    private int textColor;
    private int clipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        super.setTextColor(color);
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Goes to super directly, because the overridden setTextColor would store the clip colour
        // as the normal colour and onDeselected could not restore it.
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(textColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private Rect textBounds() {
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound;
    }

    @Override
    public int getContentLeft() {
        // Centres the text width in the view: with left 100, width 200 and text 60 wide, this
        // gives 100 + 100 - 30 = 170.
        return getLeft() + getWidth() / 2 - textBounds().width() / 2;
    }

    @Override
    public int getContentTop() {
        // Top and bottom are measured from the view's own top, while left and right add getLeft().
        return getHeight() / 2 - textBounds().height() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textBounds().width() / 2;
    }

    @Override
    public int getContentBottom() {
        return getHeight() / 2 + textBounds().height() / 2;
    }
}
