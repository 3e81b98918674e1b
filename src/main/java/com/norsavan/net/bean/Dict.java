/*
 * Serializable dictionary entry mapping a stored value to a display label within a type, with a
 * description, a sort position, an optional parent entry id and remarks. All fields are plain
 * accessors with no checks, and equality is by identity because equals is not overridden.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

/**
 * Dictionary entry (value, label, type, description).
 */
public class Dict implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String value;
    private String label;
    private String type;
    private String description;
    /**
     * Boxed so it can be null; code that sorts entries by it must handle a null, which would throw
     * if unboxed.
     */
    private Integer sort;
    /**
     * Only an id string, so a parent is found by looking up another entry with that id, not
     * through a reference.
     */
    private String parentId;
    private String remarks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
