/*
 * Gson model of a reverse geocoding reply: a status code and a result whose two parts hold the
 * administrative names and code and the street details. Gson fills the fields by reflection, and
 * SerializedName maps the snake_case keys.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

/** The reverse geocoding answer of /api/Lbs/geocoder: status 0 is found. */
public class TMGeocoder {
    private int status;
    /**
     * Null when the reply has no result object.
     */
    private Result result;

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Null if the reply lacks ad_info, and the getters do no null check.
         */
        @SerializedName("ad_info")
        private AdInfo adInfo;
        @SerializedName("address_component")
        private AddressComponent addressComponent;

        public AdInfo getAdInfo() {
            return adInfo;
        }

        public AddressComponent getAddressComponent() {
            return addressComponent;
        }

        public static class AdInfo {
            private String province;
            private String city;
            private String district;
            /**
             * Declared String, so a numeric adcode in the JSON is read as its digits rather than
             * failing.
             */
            @SerializedName("adcode")
            private String adCode;

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getAdCode() {
                return adCode;
            }
        }

        public static class AddressComponent {
            private String street;
            @SerializedName("street_number")
            private String streetNumber;

            public String getStreet() {
                return street;
            }

            public String getStreetNumber() {
                return streetNumber;
            }
        }
    }
}
