/*
 * One station record with seven String fields and an int, filled field by field through plain
 * setters. inOut starts at 1 from its field initializer, so a Station made by the no-argument
 * constructor reports 1 until setInOut runs. Every String field reads null until it is set.
 */
package com.tallevia.model.bean;

/**
 * An airport (station) and its city, from the service station list. inOut is 1 when not given.
 */
public class Station {

    private String stationName;
    private String cityName;
    private String cityEngShort;
    private String cityCode;
    private String stationCode;
    private String stationCodeFor;
    private String cnShort;
    /**
     * The initializer runs on each construction. A parser that skips setInOut leaves the value at
     * 1, and setInOut(0) replaces it.
     */
    private int inOut = 1;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityEngShort() {
        return cityEngShort;
    }

    public void setCityEngShort(String cityEngShort) {
        this.cityEngShort = cityEngShort;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationCodeFor() {
        return stationCodeFor;
    }

    public void setStationCodeFor(String stationCodeFor) {
        this.stationCodeFor = stationCodeFor;
    }

    public String getCnShort() {
        return cnShort;
    }

    public void setCnShort(String cnShort) {
        this.cnShort = cnShort;
    }

    public int getInOut() {
        return inOut;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

}
