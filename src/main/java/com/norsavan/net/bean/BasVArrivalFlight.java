/*
 * Extends BaseBasVArrivalFlight with two extra String fields, the departure conveyor and the
 * aircraft registration number, each with a plain getter and setter. The inherited fields are
 * serialized only if the base class is itself Serializable.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

/**
 * Arrival flight summary with conveyor and registration.
 */
public class BasVArrivalFlight extends BaseBasVArrivalFlight implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deptConveyor;
    private String regNo;

    public String getDeptConveyor() {
        return deptConveyor;
    }

    public void setDeptConveyor(String deptConveyor) {
        this.deptConveyor = deptConveyor;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }
}
