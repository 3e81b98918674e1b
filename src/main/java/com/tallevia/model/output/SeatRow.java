/*
 * Holds one seat-map row as plain serializable state whose getters and setters read or replace
 * each field directly, with no checks of their own.
 */
package com.tallevia.model.output;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a seat map. emergencyExit and wingMark are "Y" or "N". seatList starts empty.
 */
public class SeatRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private int row;
    private String emergencyExit;
    private String wingMark;
    /**
     * Starts as an empty list, so getSeatList returns a list until setSeatList is given null; the
     * getter hands out the live list, so seats can be added through it.
     */
    private List<Seat> seatList = new ArrayList<Seat>();

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getEmergencyExit() {
        return emergencyExit;
    }

    public void setEmergencyExit(String emergencyExit) {
        this.emergencyExit = emergencyExit;
    }

    public String getWingMark() {
        return wingMark;
    }

    public void setWingMark(String wingMark) {
        this.wingMark = wingMark;
    }

    public List<Seat> getSeatList() {
        return seatList;
    }

    public void setSeatList(List<Seat> seatList) {
        this.seatList = seatList;
    }

}
