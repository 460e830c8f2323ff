package com.pelnelix.ventures.violation.inquiry.utils;

import android.content.Context;

import com.pelnelix.ventures.tools.TMSharedP;

/**
 * Stored violation data: the saved cars (a JSON array of CarBean) and the cities where queries can
 * be made (the server's {"data":[{provinceId, province, list:[cities]}]}).
 */
public class TMVISharePUtil {
    /**
     * Cars and cities share the one "tm_violation" store. Callers treat an empty result as nothing
     * saved yet, so they start a fresh car array or fetch the cities.
     */
    private static final String SP_NAME = "tm_violation";
    private static final String CARS = "cars";
    private static final String CITIES = "cities";

    public static String getTMCars(Context context) {
        return TMSharedP.getString(context, SP_NAME, CARS);
    }

    public static void saveTMCars(Context context, String cars) {
        TMSharedP.putString(context, SP_NAME, CARS, cars);
    }

    public static String getTMCities(Context context) {
        return TMSharedP.getString(context, SP_NAME, CITIES);
    }

    public static void saveTMCities(Context context, String cities) {
        TMSharedP.putString(context, SP_NAME, CITIES, cities);
    }
}
