/*
 * Carries one user's account data as a plain bean with no logic: each private field has a getter
 * and setter that read or replace it directly, so whatever fills the bean decides every value and
 * the bean checks none of them. Object fields stay null and numeric fields zero until they are
 * set.
 */
package com.tallevia.model.output;

/**
 * The logged-in check-in user, read by ResultParser.parseUser. stations and airlines are the
 * comma separated codes the user may work on.
 */
public class UserBean {

    private long id;
    private String username;
    /**
     * Kept as a plain String exactly as set; nothing here masks or clears it, so anything that
     * copies every field of the bean copies this one too.
     */
    private String password;
    private String trueName;
    private String email;
    private String title;
    private String type;
    private String gender;
    private String area;
    private String sysId;
    /**
     * One raw string; nothing here splits it, so each reader splits on the commas itself and has
     * to handle null when it was never set.
     */
    private String stations;
    private String airlines;
    /**
     * Under the JavaBeans naming rule, getCLockTag and getXLockTag map to properties named
     * CLockTag and XLockTag, because a name whose first two letters are capitals keeps its case.
     */
    private int CLockTag;
    private int XLockTag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getStations() {
        return stations;
    }

    public void setStations(String stations) {
        this.stations = stations;
    }

    public String getAirlines() {
        return airlines;
    }

    public void setAirlines(String airlines) {
        this.airlines = airlines;
    }

    public int getCLockTag() {
        return CLockTag;
    }

    public void setCLockTag(int CLockTag) {
        this.CLockTag = CLockTag;
    }

    public int getXLockTag() {
        return XLockTag;
    }

    public void setXLockTag(int XLockTag) {
        this.XLockTag = XLockTag;
    }

}
