/*
 * Carries one flight's load figures: its number, its date, four bag counts and the bag list. These
 * are public fields, and the getters and setters read and write them directly, so callers and
 * serializers reach the same state by either route.
 */
package com.norsavan.net.bean;

import com.norsavan.dao.bean.BagInfoBean;

import java.util.Date;
import java.util.List;

public class FlightLoadResult {

    public String flightNo;//航班号
    public Date flightDate;//航班日期
    public int bagCount;//总行李件数
    public int checkinCount;//已值机行李件数
    public int sortCount;//已分拣行李件数
    public int deleteCount;//已拉出行李件数
    /**
     * setBags stores the caller's list itself, so later changes to that list show through here.
     * Nothing in this class keeps the four counts in step with the list's size.
     */
    public List<BagInfoBean> bags;//行李列表

    public int getBagCount() {
        return bagCount;
    }

    public List<BagInfoBean> getBags() {
        return bags;
    }

    public int getCheckinCount() {
        return checkinCount;
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    public Date getFlightDate() {
        return flightDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public int getSortCount() {
        return sortCount;
    }

    public void setBagCount(int bagCount) {
        this.bagCount = bagCount;
    }

    public void setBags(List<BagInfoBean> bags) {
        this.bags = bags;
    }

    public void setCheckinCount(int checkinCount) {
        this.checkinCount = checkinCount;
    }

    public void setDeleteCount(int deleteCount) {
        this.deleteCount = deleteCount;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setSortCount(int sortCount) {
        this.sortCount = sortCount;
    }

}
