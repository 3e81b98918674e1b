/*
 * Serializable user role holding an id, a display name and an English name, with plain accessors;
 * a User holds a list of these, and equality is by identity.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

/**
 * Role of a user.
 */
public class Role implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String enname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }
}
