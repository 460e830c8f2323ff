package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.callback.TMLocationCallback;
import com.pelnelix.ventures.bean.TMGeocoder;

import java.util.Map;

/**
 * A single lookup that takes an options map and delivers a TMGeocoder through a
 * TMLocationCallback.
 */
public interface TMILocationModel {

    void getLocationGeocoder(Map<String, Object> options, TMLocationCallback<TMGeocoder> callback);
}
