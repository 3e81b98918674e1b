/*
 * Declares string getter and setter pairs for the FlightNo, FlightDate, IflightNo and IflightDate
 * properties, with no behaviour of its own.
 */
package com.norsavan.ui.fragment;

/**
 * 航班号与航班日期（含中转航班）的读写接口.
 */

public interface TempInteface {
    String getFlightNo();
    void setFlightNo(String value);

    String getFlightDate();
    void setFlightDate(String value);

    String getIflightNo();
    void setIflightNo(String value);

    String getIflightDate();
    void setIflightDate(String value);
}
