/* Stand-in for the CityPicker library (not served): a dialog listing the located city and the hot cities; a tap picks one. */
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPickerBuilder {
    private FragmentManager mFragmentManager;
    private String mCurrentCity;
    private String[] mHotCities = new String[0];
    private OnPickListener mListener;

    public CityPickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public CityPickerBuilder setCurrentCity(String currentCity) {
        mCurrentCity = currentCity;
        return this;
    }

    public CityPickerBuilder setHotCities(String[] hotCities) {
        mHotCities = hotCities;
        return this;
    }

    public CityPickerBuilder setOnPickListener(OnPickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        List<String> cities = new ArrayList<>();
        if (mCurrentCity != null) {
            cities.add(mCurrentCity);
        }
        cities.addAll(Arrays.asList(mHotCities));
        PickerDialog dialog = new PickerDialog();
        dialog.cities = cities.toArray(new String[0]);
        dialog.listener = mListener;
        dialog.show(mFragmentManager, "CityPicker");
    }

    public static class PickerDialog extends DialogFragment {
        String[] cities = new String[0];
        OnPickListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setTitle("选择城市")
                    .setItems(cities, (dialog, which) -> {
                        if (listener != null) {
                            listener.onPick(which, cities[which]);
                        }
                    })
                    .create();
        }
    }
}
