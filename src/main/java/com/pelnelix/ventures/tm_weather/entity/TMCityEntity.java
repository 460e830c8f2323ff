package com.pelnelix.ventures.tm_weather.entity;

/**
 * A city of the weather page.
 */
public class TMCityEntity {
}
