/*
 * Extends BaseBasDeparture with user names, a destinations value and a list of flight containers.
 * It adds only private fields with plain accessors, so all other fields and behaviour come from
 * the parent.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Departure handover record with the names of the users involved.
 */
public class BasDeparture extends BaseBasDeparture implements Serializable {
    /**
     * Each Serializable class in a hierarchy carries its own serialVersionUID. This one guards
     * only the fields declared here, and the parent's value applies to the inherited ones.
     */
    private static final long serialVersionUID = 1L;
    private String checkUserName;
    private String sortUserName;
    private String transportUserName;
    private String closeUserName;
    /**
     * A single string rather than a list, so any joining or splitting of several destinations is
     * left to callers.
     */
    private String destinations;
    private List<FlightContainer> containers;

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getSortUserName() {
        return sortUserName;
    }

    public void setSortUserName(String sortUserName) {
        this.sortUserName = sortUserName;
    }

    public String getTransportUserName() {
        return transportUserName;
    }

    public void setTransportUserName(String transportUserName) {
        this.transportUserName = transportUserName;
    }

    public String getCloseUserName() {
        return closeUserName;
    }

    public void setCloseUserName(String closeUserName) {
        this.closeUserName = closeUserName;
    }

    public String getDestinations() {
        return destinations;
    }

    public void setDestinations(String destinations) {
        this.destinations = destinations;
    }

    public List<FlightContainer> getContainers() {
        return containers;
    }

    /**
     * Stores the passed list reference unchanged.
     */
    public void setContainers(List<FlightContainer> containers) {
        this.containers = containers;
    }
}
