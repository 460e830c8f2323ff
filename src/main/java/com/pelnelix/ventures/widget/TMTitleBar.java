/*
 * Builds the title bar's children in code. A full-width centre title is added first, then left and
 * right LinearLayouts pinned to the bar's edges, each holding a button and a text, or an inflated
 * custom layout that hides those two. Layout attributes are read once in the constructor, and
 * setSecondaryPage(false) paints the bar last. Any later call to it repaints the background and
 * every text and icon with one shared textColor, which the two colour getters return.
 */
package com.pelnelix.ventures.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;

/**
 * The 48dp title bar: back button and text on the left, title in the middle, text and button on
 * the right, painted with the configured title bar image or colour. Layouts may put their own
 * views at either side (attributes tmLeftCustomView / tmRightCustomView, a layout each; they
 * replace that side's button and text) and a fixed title (tmCenterText).
 */
public class TMTitleBar extends RelativeLayout {

    private final ImageButton leftImageButton;
    private final TextView leftTextView;
    private View leftCustomView;
    private final TextView centerTextView;
    private final ImageButton rightImageButton;
    private final TextView rightTextView;
    private View rightCustomView;
    private int textColor;

    public TMTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TMTitleBar);
        int leftLayout = typedArray.getResourceId(R.styleable.TMTitleBar_tmLeftCustomView, 0);
        int rightLayout = typedArray.getResourceId(R.styleable.TMTitleBar_tmRightCustomView, 0);
        CharSequence title = typedArray.getText(R.styleable.TMTitleBar_tmCenterText);
        // The three values are copied out before recycle, since the array must not be read
        // afterwards.
        typedArray.recycle();

        int height = TMDensity.dipToPx(context, 48);
        int padding = TMDensity.dipToPx(context, 12);
        // The title spans the whole width with 56dp side padding, so it stays centred and keeps
        // 56dp free at each edge.
        centerTextView = text(context, 18, TMDensity.dipToPx(context, 56));
        centerTextView.setSingleLine();
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setText(title);
        // Added before the sides, so the sides draw over it and get touches first.
        addView(centerTextView, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        LinearLayout left = side(context, ALIGN_PARENT_LEFT);
        leftImageButton = button(context, padding);
        leftImageButton.setImageResource(R.drawable.abc_ic_ab_back_material);
        leftTextView = text(context, 16, padding);
        // The back button is a 48dp square, while the right one keeps wrap-content size.
        left.addView(leftImageButton, new LinearLayout.LayoutParams(height, height));
        left.addView(leftTextView);

        LinearLayout right = side(context, ALIGN_PARENT_RIGHT);
        rightTextView = text(context, 16, padding);
        rightImageButton = button(context, padding);
        // Text goes before the button, which puts the right button at the outer edge.
        right.addView(rightTextView);
        right.addView(rightImageButton);

        if (leftLayout != 0) {
            leftImageButton.setVisibility(GONE);
            leftTextView.setVisibility(GONE);
            // Inflated against its side for layout params but not attached, then added after the
            // hidden defaults; without the attribute, this field stays null.
            leftCustomView = LayoutInflater.from(context).inflate(leftLayout, left, false);
            left.addView(leftCustomView);
        }
        if (rightLayout != 0) {
            rightImageButton.setVisibility(GONE);
            rightTextView.setVisibility(GONE);
            rightCustomView = LayoutInflater.from(context).inflate(rightLayout, right, false);
            right.addView(rightCustomView);
        }
        // Must come last: it tints all three text views and both buttons, which are only set
        // above.
        setSecondaryPage(false);
    }

    private LinearLayout side(Context context, int rule) {
        LinearLayout side = new LinearLayout(context);
        side.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, TMDensity.dipToPx(context, 48));
        // Pins the 48dp-high, wrap-width side to the left or right edge of the bar.
        params.addRule(rule);
        addView(side, params);
        return side;
    }

    private ImageButton button(Context context, int padding) {
        ImageButton button = new ImageButton(context);
        // With no background only the icon shows, and the 12dp padding on every side shrinks it
        // inside the button.
        button.setBackground(null);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private TextView text(Context context, int sizeSp, int paddingH) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(paddingH, 0, paddingH, 0);
        return textView;
    }

    /**
     * A secondary page is white with dark text, unless the config makes second level pages look
     * like the head (TMSharedPUtil.getSecondLevelPageSameWithHead == 1); other pages take the
     * title bar image or colour and text colour of TMColorUtil.
     */
    public void setSecondaryPage(boolean secondaryPage) {
        TMColorUtil colors = TMColorUtil.getInstance();
        if (secondaryPage && TMSharedPUtil.getSecondLevelPageSameWithHead(getContext()) != 1) {
            setBackgroundColor(colors.getDefaultTitleBarBgColor());
            textColor = colors.getDefaultTitleBarTextColor();
        } else {
            // A title bar background type of 1 paints the stored bitmap; any other type paints the
            // plain colour.
            if (colors.getTitleBarBgType() == 1) {
                setBackground(new BitmapDrawable(getResources(), colors.getTitleBarBgBitmap()));
            } else {
                setBackgroundColor(colors.getTitleBarColor());
            }
            textColor = colors.getTitleBarTextColor();
        }
        leftTextView.setTextColor(textColor);
        centerTextView.setTextColor(textColor);
        rightTextView.setTextColor(textColor);
        // The colour filter tints both icons with the text colour, including the default back
        // arrow.
        leftImageButton.setColorFilter(textColor);
        rightImageButton.setColorFilter(textColor);
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    /**
     * Both side colour getters return the same shared textColor that setSecondaryPage last set.
     */
    public int getLeftTextColor() {
        return textColor;
    }

    public int getRightTextColor() {
        return textColor;
    }
}
