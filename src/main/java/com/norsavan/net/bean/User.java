/*
 * Serializable user account with login name, password, personal and contact details, an office, a
 * role list, a work state with its display name and an airport. Identity is the login name alone:
 * equals and hashCode read only that field, so users from different sources merge in sets and maps
 * when their login names match. The work state is a primitive int that defaults to 0 and is never
 * null.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * User account; two users are equal when their login names are.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String loginName;
    private String password;
    private String name;
    private String no;
    private String mobile;
    private String email;
    private String phone;
    /**
     * Office and the role list are references set by the caller; nothing here copies them, so
     * later changes to those objects show through this user.
     */
    private Office office;
    private List<Role> roleList;
    /**
     * Primitive, so an unset user has work state 0 rather than null.
     */
    private int workState;
    private String workStateName;
    private String airport;

    public User() {
    }

    /**
     * A null workState becomes 0, matching the default of the primitive field: new User("a", "A",
     * null, null) has getWorkState() equal to 0.
     */
    public User(String loginName, String name, Integer workState, String workStateName) {
        this.loginName = loginName;
        this.name = name;
        this.workState = workState == null ? 0 : workState;
        this.workStateName = workStateName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Office getOffice() {
        return office;
    }

    public void setOffice(Office office) {
        this.office = office;
    }

    public List<Role> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<Role> roleList) {
        this.roleList = roleList;
    }

    /**
     * Returns an autoboxed Integer that is never null, because the field is a primitive int.
     */
    public Integer getWorkState() {
        return workState;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    public String getWorkStateName() {
        return workStateName;
    }

    public void setWorkStateName(String workStateName) {
        this.workStateName = workStateName;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rather than getClass, so a User subclass with the same login name compares
        // equal to a plain User.
        if (!(o instanceof User)) {
            return false;
        }
        String other = ((User) o).loginName;
        // Only login names are compared: users "a" with ids "1" and "2" are equal, and two users
        // with null login names are also equal.
        return loginName == null ? other == null : loginName.equals(other);
    }

    @Override
    public int hashCode() {
        // Uses only loginName, matching equals; changing the login name of a User stored in a
        // HashSet or HashMap key makes it unreachable there.
        return loginName == null ? 0 : loginName.hashCode();
    }
}
