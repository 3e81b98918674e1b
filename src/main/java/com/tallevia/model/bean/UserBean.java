/*
 * Holds one user's account and profile data: a long id and twelve String fields, each behind a
 * plain getter and setter. The type flags are kept as text, not booleans, so readers compare
 * strings. This class enforces no link between type and the three flag fields, and each setter
 * changes only its own field. id is primitive and reads 0 until set, while the String fields read
 * null.
 */
package com.tallevia.model.bean;

/**
 * User read by LoginParser; isCrew, isGuibinshi and isStation are the three flags of type.
 */
public class UserBean {

    private long id;
    private String username;
    /**
     * The password is kept as a plain String, exactly as given, and its getter returns it
     * unchanged.
     */
    private String password;
    private String trueName;
    private String email;
    private String title;
    /**
     * Each flag is a separate String. Setting one updates neither type nor the other flags, so
     * whoever fills the bean has to keep them consistent.
     */
    private String isCrew;
    private String isGuibinshi;
    private String isStation;
    private String type;
    private String gender;
    private String area;
    private String sysId;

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

    public String getIsCrew() {
        return isCrew;
    }

    public void setIsCrew(String isCrew) {
        this.isCrew = isCrew;
    }

    public String getIsGuibinshi() {
        return isGuibinshi;
    }

    public void setIsGuibinshi(String isGuibinshi) {
        this.isGuibinshi = isGuibinshi;
    }

    public String getIsStation() {
        return isStation;
    }

    public void setIsStation(String isStation) {
        this.isStation = isStation;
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

}
