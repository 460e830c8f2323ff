package com.pelnelix.ventures.tm_discover.pojo;

import com.pelnelix.ventures.tm_qing_news.pojo.Weather;

/**
 * The weather plate of the list and the weather shown on it, once loaded.
 */
public class WeatherPlate {
    public Plates.Plate plate;
    /**
     * Null until loaded, so the row must draw without it.
     */
    public Weather weather;
}
