/*
 * Serializable pair of bag number and status, both null until set. status is a String, so checks
 * compare "0" or "1" as text.
 */
package com.tallevia.model.bag;

import java.io.Serializable;

/**
 * A bag a passenger picks up: status "0" announced, "1" picked up.
 */
public class PassengerBag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bagNum;
    private String status;

    public String getBagNum() {
        return bagNum;
    }

    public void setBagNum(String bagNum) {
        this.bagNum = bagNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
