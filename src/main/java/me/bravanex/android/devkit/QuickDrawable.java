/*
 * A reusable builder for rectangular backgrounds. Setters record stroke, dash, fill colour and
 * corner radii, and build() turns them into a GradientDrawable. If any pressed, enabled or checked
 * state was added first, build() instead returns a StateListDrawable made from the state entries.
 * The addTo* methods capture the current shape as one state entry and restore the defaults, so
 * each shape is set up before its addTo* call. build() clears everything afterwards, so the same
 * instance can start the next drawable.
 */
package me.bravanex.android.devkit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

public class QuickDrawable {

    private static final int SHAPE = GradientDrawable.RECTANGLE;

    private int mBorderWidth = 0;
    private int mBorderColor = Color.GRAY;
    private int mBackgroundColor = Color.WHITE;

    private int mDashWidth;
    private float mDashGap;

    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;

    /**
     * Keyed by state attribute, where a negative key means the state is absent. Adding the same
     * key again replaces the earlier drawable.
     */
    private SparseArray<Drawable> mStateArray = new SparseArray<>();

    /**
     * Restores stroke, colours and radii to their defaults. Dash width and gap keep their values,
     * and the state entries are left alone.
     */
    private void init() {
        mBorderWidth = 0;
        mBorderColor = Color.GRAY;
        mBackgroundColor = Color.WHITE;
        mTopLeftRadius = mTopRightRadius = mBottomLeftRadius = mBottomRightRadius = 0;
    }

    /**
     * Also drops the collected state entries, so the next build() starts from nothing.
     */
    private void reset() {
        init();
        mStateArray.clear();
    }

    /**
     * Builds only from the shape fields and ignores the state entries.
     */
    private Drawable createDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(SHAPE);
        drawable.setStroke(mBorderWidth, mBorderColor, mDashWidth, mDashGap);
        drawable.setColor(mBackgroundColor);
        // GradientDrawable takes an x and y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left. That is why each value appears twice.
        drawable.setCornerRadii(new float[]{mTopLeftRadius, mTopLeftRadius,
                mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius,
                mBottomLeftRadius, mBottomLeftRadius});
        return drawable;
    }

    public Drawable build() {
        Drawable drawable;
        // When states exist, the plain shape fields are not used at all. SparseArray iterates keys
        // in ascending order, so negated "not" states are added before positive ones, and
        // StateListDrawable matches the first entry that fits.
        if (mStateArray.size() > 0) {
            StateListDrawable listDrawable = new StateListDrawable();
            drawable = listDrawable;
            for (int i = 0; i < mStateArray.size(); i++) {
                int state = mStateArray.keyAt(i);
                Drawable stateDrawable = mStateArray.get(state);
                listDrawable.addState(new int[]{state}, stateDrawable);
            }
        } else {
            drawable = createDrawable();
        }
        // Runs after the drawable is created, so the returned drawable is not affected.
        reset();
        return drawable;
    }

    public QuickDrawable border(int borderWidth) {
        mBorderWidth = borderWidth;
        return this;
    }

    public QuickDrawable borderColor(int borderColor) {
        mBorderColor = borderColor;
        return this;
    }

    public QuickDrawable dash(int dashWidth) {
        mDashWidth = dashWidth;
        return this;
    }

    public QuickDrawable dashGap(int dashGap) {
        mDashGap = dashGap;
        return this;
    }

    public QuickDrawable corner(int corner) {
        return corner(corner, corner, corner, corner);
    }

    /**
     * The arguments go top-left, bottom-left, top-right, bottom-right, which is a different order
     * from the array passed to setCornerRadii.
     */
    public QuickDrawable corner(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        mTopLeftRadius = topLeft;
        mTopRightRadius = topRight;
        mBottomLeftRadius = bottomLeft;
        mBottomRightRadius = bottomRight;
        return this;
    }

    public QuickDrawable color(int color) {
        mBackgroundColor = color;
        return this;
    }

    /**
     * When bool is false the negated attribute is stored, so the colour applies while the view is
     * not pressed.
     */
    public QuickDrawable addPressedState(int color, boolean bool) {
        putStateColor(bool ? android.R.attr.state_pressed : -android.R.attr.state_pressed, color);
        return this;
    }

    public QuickDrawable addPressedState(Drawable drawable, boolean bool) {
        mStateArray.put(bool ? android.R.attr.state_pressed : -android.R.attr.state_pressed, drawable);
        return this;
    }

    /**
     * Snapshots the shape configured so far as the pressed or not-pressed entry, then resets the
     * shape fields for the next state.
     */
    public QuickDrawable addToPressed(boolean bool) {
        Drawable drawable = createDrawable();
        mStateArray.put(bool ? android.R.attr.state_pressed : -android.R.attr.state_pressed, drawable);
        init();
        return this;
    }

    public QuickDrawable addEnableState(int color, boolean bool) {
        putStateColor(bool ? android.R.attr.state_enabled : -android.R.attr.state_enabled, color);
        return this;
    }

    public QuickDrawable addEnableState(Drawable drawable, boolean bool) {
        mStateArray.put(bool ? android.R.attr.state_enabled : -android.R.attr.state_enabled, drawable);
        return this;
    }

    public QuickDrawable addToEnable(boolean bool) {
        Drawable drawable = createDrawable();
        init();
        mStateArray.put(bool ? android.R.attr.state_enabled : -android.R.attr.state_enabled, drawable);
        return this;
    }

    public QuickDrawable addCheckedState(int color, boolean bool) {
        putStateColor(bool ? android.R.attr.state_checked : -android.R.attr.state_checked, color);
        return this;
    }

    public QuickDrawable addCheckedState(Drawable drawable, boolean bool) {
        mStateArray.put(bool ? android.R.attr.state_checked : -android.R.attr.state_checked, drawable);
        return this;
    }

    public QuickDrawable addToChecked(boolean bool) {
        Drawable drawable = createDrawable();
        init();
        mStateArray.put(bool ? android.R.attr.state_checked : -android.R.attr.state_checked, drawable);
        return this;
    }

    /**
     * Uses a plain ColorDrawable, so a colour state gets no border or corners.
     */
    private void putStateColor(int state, int color) {
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(color);
        mStateArray.put(state, colorDrawable);
    }

}
