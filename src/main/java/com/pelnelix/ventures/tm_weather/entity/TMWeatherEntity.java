/*
 * Holds one weather reply: the current conditions, an air quality block, hourly forecasts and
 * daily forecasts, each daily entry split into a day part with the high and a night part with the
 * low. All values are strings, temperatures included, so callers parse any number they need. The
 * class has only getters, so its fields are filled from outside it.
 */
package com.pelnelix.ventures.tm_weather.entity;

import java.util.List;

/**
 * The "result" of the weather query: now, air quality, the next hours and the next days.
 */
public class TMWeatherEntity {
    private String city;
    private String weather;
    private String temp;
    private String img;
    private String humidity;
    private String winddirect;
    private String windpower;
    /**
     * Air quality, holding a quality text and ipm2_5.
     */
    private AqiBean aqi;
    /**
     * One entry per forecast day, each with date, week and its day and night parts.
     */
    private List<DailyBean> daily;
    /**
     * One entry per forecast hour, each with its own time, weather, temperature and image.
     */
    private List<HourlyBean> hourly;

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemp() {
        return temp;
    }

    public String getImg() {
        return img;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWinddirect() {
        return winddirect;
    }

    public String getWindpower() {
        return windpower;
    }

    public AqiBean getAqi() {
        return aqi;
    }

    public List<DailyBean> getDaily() {
        return daily;
    }

    public List<HourlyBean> getHourly() {
        return hourly;
    }

    public static class AqiBean {
        private String quality;
        private String ipm2_5;

        public String getQuality() {
            return quality;
        }

        public String getIpm2_5() {
            return ipm2_5;
        }
    }

    public static class HourlyBean {
        private String time;
        private String weather;
        private String temp;
        private String img;

        public String getTime() {
            return time;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemp() {
            return temp;
        }

        public String getImg() {
            return img;
        }
    }

    public static class DailyBean {
        private String date;
        private String week;
        private DayBean day;
        private NightBean night;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public DayBean getDay() {
            return day;
        }

        public NightBean getNight() {
            return night;
        }

        /**
         * The daytime part of a day, carrying that day's high temperature.
         */
        public static class DayBean {
            private String weather;
            private String temphigh;
            private String img;

            public String getWeather() {
                return weather;
            }

            public String getTemphigh() {
                return temphigh;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * The night part of a day, carrying only its weather and the low temperature.
         */
        public static class NightBean {
            private String weather;
            private String templow;

            public String getWeather() {
                return weather;
            }

            public String getTemplow() {
                return templow;
            }
        }
    }
}
