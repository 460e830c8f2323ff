/*
 * Mutable holder for one location outcome, filled through setters: an error code, the raw
 * Location, the resolved address, a numeric city code, and a default city with the autoLocation
 * flag. The nested AddressComponent stores address parts and joins the non-null ones into one
 * display string.
 */
package com.pelnelix.ventures.bean;

import android.location.Location;

/**
 * A location result: errorCode 0 is found (1 failed, 2 no location service on, 3 no permission),
 * or the server's default city when it turns automatic location off.
 */
public class TMLocationInfo {
    /**
     * 0 unless a setter changes it, so a fresh object reads as found.
     */
    private int errorCode;
    private Location location;
    private AddressComponent addressComponent;
    private int cityCode;
    /**
     * A separate AddressComponent, so it can differ from the resolved address.
     */
    private AddressComponent defaultCity;
    private boolean autoLocation;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public AddressComponent getAddressComponent() {
        return addressComponent;
    }

    public void setAddressComponent(AddressComponent addressComponent) {
        this.addressComponent = addressComponent;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public AddressComponent getDefaultCity() {
        return defaultCity;
    }

    public void setDefaultCity(AddressComponent defaultCity) {
        this.defaultCity = defaultCity;
    }

    public boolean isAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public static class AddressComponent {
        private String province;
        private String city;
        private String district;
        /**
         * street and streetNum have setters only; getAddress is where they are read.
         */
        private String street;
        private String streetNum;
        /**
         * Stored with a getter but left out of getAddress.
         */
        private String adCode;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setStreetNum(String streetNum) {
            this.streetNum = streetNum;
        }

        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        /** Province, city, district, street and number run together (the parts that are known). */
        public String getAddress() {
            // Parts are appended in order with no separator and nulls skipped. For example,
            // province "Zhejiang", city "Hangzhou", district null, street "Wenyi Rd" and streetNum
            // "8" give "ZhejiangHangzhouWenyi Rd8". All null gives an empty string, and an empty
            // part adds nothing.
            StringBuilder address = new StringBuilder();
            for (String part : new String[]{province, city, district, street, streetNum}) {
                if (part != null) {
                    address.append(part);
                }
            }
            return address.toString();
        }
    }
}
