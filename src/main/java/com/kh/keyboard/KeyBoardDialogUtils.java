/*
 * Bottom dialog keyboard that edits an EditText directly through KeyboardView callbacks. The
 * constructor builds the dialog, loads the letter, symbol and number keyboards, and registers this
 * object as listener on both key views. show binds a field, suppresses the system input method and
 * opens the dialog. onKey then edits the bound field's text at its selection or switches layouts.
 * The letter view swaps between the letter and symbol keyboards, while the number view keeps its
 * own keyboard.
 */
package com.kh.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

/**
 * A secure keyboard for password fields: a dialog at the bottom of the screen with letter, digit
 * and symbol layouts that types straight into the field, so no system input method sees the text.
 */
public class KeyBoardDialogUtils implements KeyboardView.OnKeyboardActionListener {
    /**
     * Custom key codes that the symbol and letter switch keys must carry in the keyboard XML for
     * onKey to react to them.
     */
    private static final int KEYCODE_SYMBOL = -6;
    private static final int KEYCODE_LETTER = -7;

    private final Activity mActivity;
    private final Dialog mDialog;
    private final KeyboardView mLetterView;
    private final KeyboardView mNumberView;
    private final Keyboard mWordKeyboard;
    private final Keyboard mSymbolKeyboard;
    /**
     * Replaced on each show call, so one dialog can serve several fields; onKey always edits the
     * latest one.
     */
    private EditText mEditText;
    /**
     * Shift state. It lives with mWordKeyboard's keys, so it survives a switch to the symbol
     * layout and back.
     */
    private boolean mUpperCase;

    public KeyBoardDialogUtils(Activity activity, EditText editText) {
        mActivity = activity;
        mEditText = editText;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.keyboard_key_board_popu);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.keyboard_popupAnimation);
            // No dimming, so the screen above the keyboard, including the field, stays clearly
            // visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mWordKeyboard = new Keyboard(activity, R.xml.keyboard_word);
        mSymbolKeyboard = new Keyboard(activity, R.xml.keyboard_symbol);
        mLetterView = mDialog.findViewById(R.id.keyboard_view);
        mLetterView.setKeyboard(mWordKeyboard);
        mLetterView.setOnKeyboardActionListener(this);
        mNumberView = mDialog.findViewById(R.id.keyboard_view_2);
        mNumberView.setKeyboard(new Keyboard(activity, R.xml.keyboard_numbers));
        mNumberView.setOnKeyboardActionListener(this);
        // The finish and hide buttons share this listener, which only dismisses the dialog; typed
        // text stays in the field.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };
        mDialog.findViewById(R.id.keyboard_finish).setOnClickListener(close);
        mDialog.findViewById(R.id.keyboard_back_hide).setOnClickListener(close);
    }

    /** Opens the keyboard on the field, closing the system input method first. */
    public void show(EditText editText) {
        mEditText = editText;
        // Stops focus from opening the system keyboard, then hides one that is already open, so
        // only this dialog takes input.
        editText.setShowSoftInputOnFocus(false);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = mEditText.getText();
        // The selection may be reversed, or -1 when unset, so the ends are ordered and clamped at
        // 0. A selection from 5 to 2 gives start 2 and end 5, and -1 gives 0.
        int start = Math.max(0, Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Deletes the selection if there is one, else the character before the cursor; at
                // position 0 with no selection, nothing changes.
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                setUpperCase(!mUpperCase);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // null keeps the number view's own keyboard, so only visibility changes.
                showLayout(mNumberView, null);
                break;
            case KEYCODE_SYMBOL:
                showLayout(mLetterView, mSymbolKeyboard);
                break;
            case KEYCODE_LETTER:
                showLayout(mLetterView, mWordKeyboard);
                break;
            case Keyboard.KEYCODE_DONE:
                mDialog.dismiss();
                break;
            default:
                // Any other code is typed as its char, replacing the selection: code 97 over 2..5
                // leaves "a" at position 2.
                editable.replace(start, end, String.valueOf((char) primaryCode));
                break;
        }
    }

    private void showLayout(KeyboardView view, Keyboard keyboard) {
        if (keyboard != null) {
            view.setKeyboard(keyboard);
        }
        mLetterView.setVisibility(view == mLetterView ? View.VISIBLE : View.GONE);
        mNumberView.setVisibility(view == mNumberView ? View.VISIBLE : View.GONE);
    }

    /** Switches the letter keys between lower and upper case, labels and typed codes alike. */
    private void setUpperCase(boolean upperCase) {
        mUpperCase = upperCase;
        // Only the letter keyboard is changed; the symbol and number keyboards keep their keys.
        for (Keyboard.Key key : mWordKeyboard.getKeys()) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                key.icon = ContextCompat.getDrawable(mActivity, upperCase
                        ? R.drawable.keyboard_word_shift_layerlist_da : R.drawable.keyboard_word_shift_layerlist);
            } else if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                String label = upperCase ? key.label.toString().toUpperCase() : key.label.toString().toLowerCase();
                key.label = label;
                // The code follows the label, so onKey types the case that is shown.
                key.codes[0] = label.charAt(0);
            }
        }
        // Labels were changed in place, so every key must be redrawn.
        mLetterView.invalidateAllKeys();
    }

    /**
     * Only onKey acts; this and the other listener callbacks below do nothing.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
