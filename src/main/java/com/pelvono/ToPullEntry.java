/*
 * Serializable data holder saying whether a piece of luggage must be pulled, with its luggage
 * number, machine, container, destination, check-in number, passenger status and pull type. Each
 * field has a plain getter and setter with no validation or defaults beyond Java's. needPull
 * starts false, pullType 0 and all strings null until set.
 */
package com.pelvono;

import java.io.Serializable;

/**
 * 是否需要提取行李
 */
public class ToPullEntry implements Serializable{

    /**
     * Read through isNeedPull rather than a get-prefixed getter.
     */
    private boolean needPull;
    /**
     * Any int is accepted; no range or set of allowed values is enforced.
     */
    private int pullType;
    private String luggageNo;
    private String machine;
    private String containerNo;
    private String destination;
    private String ckiNumber;
    private String passagerStatus;

    public String getCkiNumber() {
        return this.ckiNumber;
    }

    public String getContainerNo() {
        return this.containerNo;
    }

    public String getDestination() {
        return this.destination;
    }

    public String getLuggageNo() {
        return this.luggageNo;
    }

    public String getMachine() {
        return this.machine;
    }

    public String getPassagerStatus() {
        return this.passagerStatus;
    }

    public int getPullType() {
        return this.pullType;
    }

    public boolean isNeedPull() {
        return this.needPull;
    }

    public void setCkiNumber(String ckiNumber) {
        this.ckiNumber = ckiNumber;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setLuggageNo(String luggageNo) {
        this.luggageNo = luggageNo;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setNeedPull(boolean needPull) {
        this.needPull = needPull;
    }

    public void setPassagerStatus(String passagerStatus) {
        this.passagerStatus = passagerStatus;
    }

    public void setPullType(int pullType) {
        this.pullType = pullType;
    }

}
