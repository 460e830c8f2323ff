/*
 * Builds a row with two TextViews in code, one at the start edge and one at the end, both
 * vertically centred, each set up from its own group of left or right XML attributes. Without
 * attributes every setting keeps its built-in default. The left drawable sits before its text and
 * the right one after it, and the getters expose both TextViews for later changes.
 */
package me.bravanex.android.views.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.bravanex.android.views.R;

/**
 * Item View
 */
public class ItemView extends FrameLayout {

    /**
     * Codes read from the text_style attributes and matched in setTextStyle.
     */
    private static final int NORMAL = 0;
    private static final int BOLD = 1;
    private static final int ITALIC = 2;

    private TextView leftTextView;
    private TextView rightTextView;

    public ItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet arr) {
        // Defaults for creation from code; the same values are passed to the TypedArray getters,
        // so a missing attribute gives the same result.
        int leftTextColor = Color.BLACK;
        int leftTextSize = 30;
        int leftDrawablePadding = 0;
        String leftText = null;
        String leftHint = null;
        int leftHintColor = Color.BLACK;
        int leftStyle = NORMAL;
        Drawable leftDrawable = null;

        int rightTextColor = Color.BLACK;
        int rightTextSize = 30;
        int rightDrawablePadding = 0;
        String rightText = null;
        String rightHint = null;
        int rightHintColor = Color.BLACK;
        int rightStyle = NORMAL;
        Drawable rightDrawable = null;

        if (arr != null) {
            TypedArray typedArray = context.obtainStyledAttributes(arr, R.styleable.ItemView);
            leftDrawable = typedArray.getDrawable(R.styleable.ItemView_item_view_left_drawable);
            leftTextColor = typedArray.getColor(R.styleable.ItemView_item_view_left_color, Color.BLACK);
            // getDimensionPixelSize turns dp or sp values into whole pixels.
            leftTextSize = typedArray.getDimensionPixelSize(R.styleable.ItemView_item_view_left_size, 30);
            leftDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.ItemView_item_view_left_drawable_padding, 0);
            leftText = typedArray.getString(R.styleable.ItemView_item_view_left_txt);
            leftHint = typedArray.getString(R.styleable.ItemView_item_view_left_hint);
            leftHintColor = typedArray.getColor(R.styleable.ItemView_item_view_left_hint_color, Color.BLACK);
            // Read as a plain integer and compared with NORMAL, BOLD and ITALIC.
            leftStyle = typedArray.getInt(R.styleable.ItemView_item_view_left_text_style, NORMAL);

            rightDrawable = typedArray.getDrawable(R.styleable.ItemView_item_view_right_drawable);
            rightTextColor = typedArray.getColor(R.styleable.ItemView_item_view_right_color, Color.BLACK);
            rightTextSize = typedArray.getDimensionPixelSize(R.styleable.ItemView_item_view_right_size, 30);
            rightDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.ItemView_item_view_right_drawable_padding, 0);
            rightText = typedArray.getString(R.styleable.ItemView_item_view_right_txt);
            rightHint = typedArray.getString(R.styleable.ItemView_item_view_right_hint);
            rightHintColor = typedArray.getColor(R.styleable.ItemView_item_view_right_hint_color, Color.BLACK);
            rightStyle = typedArray.getInt(R.styleable.ItemView_item_view_right_text_style, NORMAL);
            typedArray.recycle();
        }

        final LayoutParams left = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the left text at the start edge, which swaps sides in right-to-left layouts, and
        // centres it vertically.
        left.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        leftTextView = new TextView(context);
        // The size is already in pixels, so the PX unit keeps it from being scaled again as sp.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftTextView.setTextColor(leftTextColor);
        leftTextView.setLayoutParams(left);
        // Sizes the drawable to its intrinsic bounds and puts it before the text; a null drawable
        // leaves no icon.
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        leftTextView.setCompoundDrawablePadding(leftDrawablePadding);
        leftTextView.setText(leftText);
        // Centres the text inside its own box, which matters when the drawable is taller than the
        // text.
        leftTextView.setGravity(Gravity.CENTER);
        leftTextView.setHint(leftHint);
        leftTextView.setHintTextColor(leftHintColor);
        setTextStyle(leftTextView, leftStyle);
        addView(leftTextView);


        final LayoutParams right = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the right text at the end edge, opposite the left one, and centres it vertically.
        right.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTextView.setTextColor(rightTextColor);
        rightTextView.setLayoutParams(right);
        // The right drawable goes in the right slot, after its text.
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        rightTextView.setCompoundDrawablePadding(rightDrawablePadding);
        rightTextView.setText(rightText);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setHint(rightHint);
        rightTextView.setHintTextColor(rightHintColor);
        setTextStyle(rightTextView, rightStyle);
        addView(rightTextView);
    }

    /**
     * Only 1 (bold) and 2 (italic) change the typeface; 0 and any other value keep the default.
     */
    private void setTextStyle(TextView tv, int style) {
        switch (style) {
            case ITALIC:
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
            case BOLD:
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;

        }
    }

    /**
     * Returns the live child, so its text or styling can be changed after inflation.
     */
    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
