/*
 * Parcelable record of a saved car: plate, car code, engine code, city, and the fine, points and
 * untreated totals as text, plus a last-update time. The parcel constructor and writeToParcel must
 * list the fields in the same order, since a Parcel carries no field names. A new field must be
 * added to both at the same position.
 */
package com.pelnelix.ventures.violation.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved car and the totals of its last violation query.
 */
public class CarBean implements Parcelable {
    private String carNumber;
    private String carCode;
    private String carEngineCode;
    private String cityName;
    private String totalFine;
    private String totalPoints;
    private String untreated;
    /**
     * A plain long whose unit is not fixed here; the code that sets it decides its meaning.
     */
    private long lastUpdateTime;

    /**
     * Empty constructor for building a car field by field through the setters.
     */
    public CarBean() {
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCarEngineCode() {
        return carEngineCode;
    }

    public void setCarEngineCode(String carEngineCode) {
        this.carEngineCode = carEngineCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTotalFine() {
        return totalFine;
    }

    public void setTotalFine(String totalFine) {
        this.totalFine = totalFine;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getUntreated() {
        return untreated;
    }

    public void setUntreated(String untreated) {
        this.untreated = untreated;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Reads in exactly the order writeToParcel writes: seven strings, then the long.
     */
    protected CarBean(Parcel in) {
        carNumber = in.readString();
        carCode = in.readString();
        carEngineCode = in.readString();
        cityName = in.readString();
        totalFine = in.readString();
        totalPoints = in.readString();
        untreated = in.readString();
        lastUpdateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carNumber);
        dest.writeString(carCode);
        dest.writeString(carEngineCode);
        dest.writeString(cityName);
        dest.writeString(totalFine);
        dest.writeString(totalPoints);
        dest.writeString(untreated);
        dest.writeLong(lastUpdateTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild CarBean instances and arrays from a
     * Parcel.
     */
    public static final Creator<CarBean> CREATOR = new Creator<CarBean>() {
        @Override
        public CarBean createFromParcel(Parcel in) {
            return new CarBean(in);
        }

        @Override
        public CarBean[] newArray(int size) {
            return new CarBean[size];
        }
    };
}
