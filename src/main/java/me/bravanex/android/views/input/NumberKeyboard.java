/*
 * Inflates a number-key layout and routes each key tap, identified by the tapped view's tag, first
 * to an optional key listener and then to the currently bound CodeView. bind makes a CodeView show
 * the keyboard when tapped and take its input, so several CodeViews can share one keyboard, with
 * the last one tapped receiving the keys.
 */
package me.bravanex.android.views.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import me.bravanex.android.views.R;

/**
 * 输入键盘
 */
public class NumberKeyboard extends FrameLayout implements View.OnClickListener {

    private CodeView mCodeView;
    private OnKeyDownListener mOnKeyDownListener;

    public NumberKeyboard(Context context) {
        super(context);
        init(context);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.views_keyboard_number, this, true);
        // Each listed id must exist in the inflated layout, since its view is used directly.
        final int[] keys = new int[]{
                R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
                R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9,
                R.id.keyboard_hide, R.id.keyboard_delete};
        for (int id : keys) {
            view.findViewById(id).setOnClickListener(this);
        }

    }

    /**
     * The view becomes the target at once, and tapping it later makes it the target again before
     * showing the keyboard; this replaces any click listener it already had.
     */
    public void bind(final CodeView codeView) {
        mCodeView = codeView;
        codeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodeView = codeView;
                NumberKeyboard.this.show();
            }
        });
    }

    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        mOnKeyDownListener = onKeyDownListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Tags drive the action: "hide" and "delete" are commands, and any other tag is passed
        // unchanged as the typed value.
        String tag = (String) v.getTag();
        if ("hide".equals(tag)) {
            hide();
        } else if ("delete".equals(tag)) {
            // The key listener hears each key before the CodeView changes.
            if (mOnKeyDownListener != null)
                mOnKeyDownListener.onDelete();
            if (mCodeView != null)
                mCodeView.delete();
        } else {
            if (mOnKeyDownListener != null)
                mOnKeyDownListener.onInput(tag);
            if (mCodeView != null)
                mCodeView.append(tag);
        }
    }

    public interface OnKeyDownListener {

        void onDelete();

        void onInput(final String value);
    }
}
