/*
 * Serializable record of staff assigned to work a flight: the flight is identified by number,
 * date, departure, destination and airport, alongside a login name, display name, user list, user
 * type, arrival-side user name and three bag counts. There is no logic beyond plain accessors, so
 * nothing keeps the single user fields in step with the user list or the counts consistent with
 * each other.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Work assignment of users to a flight.
 */
public class SysUserWork implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String userName;
    private String name;
    private String flightNo;
    private Date flightDate;
    private String departure;
    private String destination;
    private String airport;
    /**
     * The setter stores the caller's list and the getter returns that same list, so changes made
     * through either side show in the other; it may also be null.
     */
    private List<User> userList;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String userType;
    private String arrivalUserName;
    /**
     * The three counts are boxed Integers that may be null, and nothing here checks that total
     * equals bagNum plus arrivalBagNum or any other relation between them.
     */
    private Integer total;
    private Integer bagNum;
    private Integer arrivalBagNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public Date getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    /**
     * User equality is by login name, so contains or remove on this list match any User with the
     * same login name, not only the same object.
     */
    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getArrivalUserName() {
        return arrivalUserName;
    }

    public void setArrivalUserName(String arrivalUserName) {
        this.arrivalUserName = arrivalUserName;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getBagNum() {
        return bagNum;
    }

    public void setBagNum(Integer bagNum) {
        this.bagNum = bagNum;
    }

    public Integer getArrivalBagNum() {
        return arrivalBagNum;
    }

    public void setArrivalBagNum(Integer arrivalBagNum) {
        this.arrivalBagNum = arrivalBagNum;
    }
}
