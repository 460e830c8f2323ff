/*
 * Fills a weather card from a WeatherPlate: a background image from the plate, then current
 * conditions, location, minutes since the last reading, and today's Gregorian and lunar date. The
 * holder only looks up its views; all the work happens in bind. When there is no current weather,
 * bind exits after the background request and leaves the text views as they were. Texts come from
 * format string resources, and times are formatted and parsed through CommonUtils with matching
 * patterns.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.calendar.Lunar;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Weather;
import com.pelnelix.ventures.tm_discover.pojo.WeatherPlate;

import me.drakeet.multitype.ItemViewBinder;

public class WeatherViewBinder extends ItemViewBinder<WeatherPlate, WeatherViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_weather_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WeatherPlate item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field holds the same view as the inherited itemView.
         */
        private View itemView;
        private ImageView iconImage;
        private TextView temperatureText;
        private TextView airText;
        private TextView humidityText;
        private TextView locationText;
        private TextView dateText;
        private TextView updateText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImage = itemView.findViewById(R.id.weather_icon);
            temperatureText = itemView.findViewById(R.id.weather_temperature);
            airText = itemView.findViewById(R.id.weather_air);
            humidityText = itemView.findViewById(R.id.weather_humidity);
            locationText = itemView.findViewById(R.id.weather_location);
            dateText = itemView.findViewById(R.id.weather_date);
            updateText = itemView.findViewById(R.id.weather_update);
        }

        private void bind(WeatherPlate plate) {
            Context context = itemView.getContext();
            // The image is delivered to a SimpleTarget rather than an ImageView, so the loaded
            // drawable becomes the background of the whole card.
            GlideApp.with(context)
                    .load(plate.plate.plateImg)
                    .placeholder(R.drawable.tm_discover_weather_bg)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            itemView.setBackground(resource);
                        }
                    });

            // Without current weather, only the background is requested. The icon, texts and date
            // stay as set by any earlier bind of this holder.
            if (plate.weather == null || plate.weather.nowWeather == null) {
                return;
            }

            Weather.NowWeather now = plate.weather.nowWeather;
            GlideApp.with(context)
                    .load(now.weatherPic)
                    .into(iconImage);

            temperatureText.setText(context.getResources().getString(R.string.tm_discover_weather_temperature, now.temperature));
            // now.aqi must be non-null here, because quality is read straight from it.
            airText.setText(context.getResources().getString(R.string.tm_discover_weather_air, now.aqi.quality));
            humidityText.setText(context.getResources().getString(R.string.tm_discover_weather_humidity, now.humidity));
            Weather

                    .City city = plate.weather.city;
            if (city != null) {
                // When city.distinct differs from city.city, both go into the location format.
                // When they are equal, only the city name is shown, so the same name never appears
                // twice.
                if (!city.city.equals(city.distinct)) {
                    String text = context.getResources().getString(R.string.tm_discover_weather_location, city.city, city.distinct);
                    locationText.setText(text);
                } else {
                    locationText.setText(city.city);
                }
            }
            long nowTime = System.currentTimeMillis();
            // The date is formatted as year, month and day, each followed by its Chinese
            // character. The parse below appends " HH:mm" to this same pattern, so the two
            // patterns must stay in step.
            String dateString = CommonUtils.dateFormat(nowTime, "yyyy年MM月dd日");
            // An empty reading time falls back to "00:00" and is written back into now, so later
            // binds of the same object see that value.
            if (TextUtils.isEmpty(now.temperatureTime)) {
                now.temperatureTime = "00:00";
            }
            // Today's date plus the reading time is parsed back into milliseconds and subtracted
            // from the current time. For example, at 14:30 with temperatureTime "14:05" the
            // difference is 25 minutes, shown as "25min" after integer division by 60000.
            long updateTime = nowTime - CommonUtils.parseData(dateString + " " + now.temperatureTime, "yyyy年MM月dd日 HH:mm");
            updateText.setText(context.getResources().getString(R.string.tm_discover_weather_update, updateTime / (60 * 1000) + "min"));

            // A Lunar built with no arguments supplies the text appended after the Gregorian date:
            // getGan and getZhi followed by 年, then getMonthInChinese with 月 and getDayInChinese
            // with 日.
            Lunar lunar = new Lunar();
            dateString = dateString + " " + lunar.getGan() + lunar.getZhi() + "年";
            dateString = dateString + " " + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + "日";
            LogUtils.d("TAG", dateString);
            dateText.setText(dateString);
        }
    }
}
