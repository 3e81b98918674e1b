/*
 * Serializable holder for one piece of user feedback: its id, the free text, who submitted it and
 * when. Every field is a plain private value with a getter and setter that do no checks, so any of
 * them may be null.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * User feedback text.
 */
public class BasSuggest implements Serializable {
    /**
     * Fixed serialization version: changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String content;
    private String createBy;
    private Date createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
