/* Stand-in for the Android-PickerView library (not served): one to three linked wheels of options. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> refresh(newVal, 0, 0));
        mWheel2.setOnValueChangedListener((picker, oldVal, newVal) -> refresh(mWheel1.getValue(), newVal, 0));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        refresh(mOptions.option1, mOptions.option2, mOptions.option3);
    }

    /**
     * Each item is shown through String.valueOf, while the library shows getPickerViewText() for
     * items that implement its IPickerViewData.
     */
    private static String[] texts(List<?> items) {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    private void refresh(int option1, int option2, int option3) {
        setValues(mWheel1, texts(mOptions1), option1);
        int o1 = mWheel1.getValue();
        List<T> level2 = mOptions2 != null && o1 < mOptions2.size() ? mOptions2.get(o1) : null;
        mWheel2.setVisibility(mOptions2 == null ? View.GONE : View.VISIBLE);
        setValues(mWheel2, texts(level2), option2);
        int o2 = mWheel2.getValue();
        List<T> level3 = mOptions3 != null && o1 < mOptions3.size() && mOptions3.get(o1) != null
                && o2 < mOptions3.get(o1).size() ? mOptions3.get(o1).get(o2) : null;
        mWheel3.setVisibility(mOptions3 == null ? View.GONE : View.VISIBLE);
        setValues(mWheel3, texts(level3), option3);
    }

    @Override
    protected void returnData(View submit) {
        if (mOptions.optionsSelectListener != null) {
            mOptions.optionsSelectListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue(), submit);
        }
    }
}
