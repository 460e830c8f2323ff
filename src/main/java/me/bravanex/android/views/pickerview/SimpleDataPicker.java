/*
 * Bottom-anchored dialog with a single wheel of text items. The Builder gathers the items, initial
 * position, title, options and two listeners. create() inflates and styles the view through
 * initView, then assigns the listeners, title, entries and selection in that order. Each wheel
 * change is reported to OnChangeListener as the old and new labels. The confirm button passes the
 * selected label to OnConfirmListener before the dialog closes.
 */
package me.bravanex.android.views.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import me.bravanex.android.views.R;
import me.bravanex.android.views.wheelview.OnWheelChangedListener;
import me.bravanex.android.views.wheelview.Wheel3DView;
import me.bravanex.android.views.wheelview.WheelView;

public class SimpleDataPicker extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Assigned in initView; create uses this field and mTvTitle directly, so initView has to run
     * first.
     */
    private Wheel3DView mWheelView;
    private TextView mTvTitle;

    /**
     * Either listener may stay null; each callback checks before calling it.
     */
    private OnConfirmListener mOnConfirmListener;
    private OnChangeListener mOnChangeListener;

    private SimpleDataPicker(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sets up the same layout as the date picker but with one wheel. An empty button text hides
     * that button, and the window is pinned to the bottom at full width with zero padding.
     */
    private void initView(Options opts) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.views_dialog_simple_data_picker, null, false);
        TextView confirm = contentView.findViewById(R.id.tv_confirm);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        contentView.findViewById(R.id.line).setBackgroundColor(opts.themeColor);
        mTvTitle = contentView.findViewById(R.id.tv_title);
        mWheelView = contentView.findViewById(R.id.wv_data);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Registered before any entries exist. onChanged reads mOnChangeListener at call time, so
        // the listener assigned later in create is still used.
        mWheelView.setOnWheelChangedListener(this);

        mTvTitle.setTextColor(opts.titleTextColor);
        mTvTitle.setTextSize(opts.titleTextSize);

        if (TextUtils.isEmpty(opts.cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(opts.cancelText);
            cancel.setTextColor(opts.cancelTextColor);
            cancel.setTextSize(opts.cancelTextSize);
        }

        if (TextUtils.isEmpty(opts.confirmText)) {
            confirm.setVisibility(View.GONE);
        } else {
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(opts.confirmText);
            confirm.setTextColor(opts.confirmTextColor);
            confirm.setTextSize(opts.confirmTextSize);
        }

        mWheelView.setCyclic(opts.isCyclic);
        mWheelView.setTextColor(opts.textColor);
        mWheelView.setTextSize(opts.textSize);
        mWheelView.setSelectedTextColor(opts.selectedTextColor);
        mWheelView.setDividerColor(opts.themeColor);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView, lp);
        setCancelable(opts.cancelable);
        setCanceledOnTouchOutside(opts.cancelableOutside);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(opts.backgroundColor));
            dialogWindow.setGravity(Gravity.BOTTOM);
            if (opts.windowAnimationsResId != 0) {
                dialogWindow.setWindowAnimations(opts.windowAnimationsResId);
            }
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(attributes);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports the selection; both buttons close the dialog.
        if (v.getId() == R.id.tv_confirm && mOnConfirmListener != null) {
            CharSequence item = mWheelView.getCurrentItem();
            mOnConfirmListener.onDataConfirm(item);
        }
        dismiss();
    }


    @Override
    public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
        // Labels are looked up on mWheelView rather than on the parameter; it is the only wheel
        // this dialog registers on.
        if (mOnChangeListener != null) {
            CharSequence oldItem = mWheelView.getItem(oldIndex);
            CharSequence newItem = mWheelView.getItem(newIndex);
            mOnChangeListener.onDataChange(oldItem, newItem);
        }
    }

    public static class Builder {

        private Context mContext;
        private int mThemeResId;

        private Options mOpts;
        private CharSequence mTitle;
        /**
         * Passed to the wheel's setEntries in create.
         */
        private List<? extends CharSequence> mDataList;
        /**
         * Defaults to 0, the first item, when setSelection is not called.
         */
        private int mInitPosition;

        private OnConfirmListener mOnConfirmListener;
        private OnChangeListener mOnChangeListener;


        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.mContext = context;
            this.mThemeResId = themeResId;
        }

        public Builder setOptions(Options opts) {
            this.mOpts = opts;
            return this;
        }

        public Builder setOnDataChange(OnChangeListener onChangeListener) {
            this.mOnChangeListener = onChangeListener;
            return this;
        }

        public Builder setOnDataConfirm(OnConfirmListener onConfirmListener) {
            this.mOnConfirmListener = onConfirmListener;
            return this;
        }


        /**
         * 设置数据
         */
        public Builder setData(List<? extends CharSequence> dataList) {
            this.mDataList = dataList;
            return this;
        }

        public Builder setSelection(int position) {
            this.mInitPosition = position;
            return this;
        }

        /**
         * 标题
         */
        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }



        /**
         * A fresh Options is used when none was set. Listeners and title are assigned before the
         * entries and selection.
         */
        public SimpleDataPicker create() {

            SimpleDataPicker picker = new SimpleDataPicker(mContext, mThemeResId);
            if (mOpts == null) {
                picker.initView(new Options());
            } else {
                picker.initView(mOpts);
            }
            picker.mOnChangeListener = mOnChangeListener;
            picker.mOnConfirmListener = mOnConfirmListener;
            picker.mTvTitle.setText(mTitle);
            // Entries are set before the initial index, so the index refers to this list.
            picker.mWheelView.setEntries(mDataList);
            picker.mWheelView.setCurrentIndex(mInitPosition, false);
            return picker;
        }
    }
}
