/*
 * Parcelable city record filled from JSON by Gson. It extends BasePCBean, so the index letter
 * travels with it. The parcel constructor and writeToParcel must keep the same field order, with
 * the inherited sort letter last.
 */
package com.pelnelix.ventures.violation.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A city where violations can be queried, with what its query needs: engine/classno give how many
 * last digits of the engine number/VIN are asked ("0": all), engine/classa whether they are asked
 * at all ("1"); abbr is the plate prefix.
 */
public class CityBean extends BasePCBean implements Parcelable {
    /**
     * SerializedName ties a field to its JSON key. Engine, classa and abbr have no annotation, so
     * Gson matches them by field name.
     */
    @SerializedName("city_name")
    private String city_name;
    @SerializedName("cityPrefix")
    private String cityPrefix;
    @SerializedName("engineno")
    private String engineno;
    @SerializedName("classno")
    private String classno;
    private String engine;
    private String classa;
    /**
     * "class" is a Java keyword, so that JSON key is mapped onto classX, which has a setter but no
     * getter.
     */
    @SerializedName("class")
    private String classX;
    private String abbr;

    /**
     * city_name and cityPrefix have no setters, so only Gson or the parcel constructor fills them.
     */
    public String getCity_name() {
        return city_name;
    }

    public String getCityPrefix() {
        return cityPrefix;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getClassa() {
        return classa;
    }

    public void setClassa(String classa) {
        this.classa = classa;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    /**
     * The eight own strings are read first, then the inherited sort letter through its setter, in
     * the same order the fields are written below.
     */
    protected CityBean(Parcel in) {
        city_name = in.readString();
        cityPrefix = in.readString();
        engineno = in.readString();
        classno = in.readString();
        engine = in.readString();
        classa = in.readString();
        classX = in.readString();
        abbr = in.readString();
        setSortLetters(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city_name);
        dest.writeString(cityPrefix);
        dest.writeString(engineno);
        dest.writeString(classno);
        dest.writeString(engine);
        dest.writeString(classa);
        dest.writeString(classX);
        dest.writeString(abbr);
        // Written last, after the eight own fields, to match the final read in the parcel
        // constructor.
        dest.writeString(getSortLetters());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds CityBean instances and arrays from a Parcel, as Parcelable requires.
     */
    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel in) {
            return new CityBean(in);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };
}
