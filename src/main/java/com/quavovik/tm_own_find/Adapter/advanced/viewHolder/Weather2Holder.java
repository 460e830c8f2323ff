/*
 * Binds a weather card: a large temperature, then province, city and district, then weather and
 * wind. Without weather data it shows placeholders instead.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.server.bean.WeatherData;

/**
 * 天气样式2：卡片，大号温度，地区、天气和风力
 */
public class Weather2Holder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;

    public Weather2Holder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        TextView tvWeatherTemp = view.findViewById(R.id.tvWeatherTemp);
        TextView tvWeatherCity = view.findViewById(R.id.tvWeatherCity);
        TextView tvWeatherText = view.findViewById(R.id.tvWeatherText);
        WeatherData weather = bean.getWeather();
        // No weather yet: "--" for the temperature, the locating message, and an empty line, so a
        // reused card drops its old values.
        if (weather == null) {
            tvWeatherTemp.setText("--");
            tvWeatherCity.setText(context.getString(R.string.ownfind_weather_locating));
            tvWeatherText.setText("");
            return;
        }
        // Example: temperature "18", weather "Cloudy" and wind "Level 3" give "18°" and "Cloudy
        // Level 3".
        tvWeatherTemp.setText(weather.getTemperature() + "°");
        tvWeatherCity.setText(weather.getProvince() + " " + weather.getCity() + " " + weather.getDistrict());
        tvWeatherText.setText(weather.getWeather() + " " + weather.getWind());
    }
}
