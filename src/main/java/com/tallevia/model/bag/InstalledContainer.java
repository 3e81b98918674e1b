/*
 * Serializable bean for one container of a flight, with eight String fields and one int, each
 * behind a plain getter and setter. piece and weight are kept as text, so a caller must parse them
 * before doing arithmetic. isWait is a primitive int and reads 0 until set, while the String
 * fields read null.
 */
package com.tallevia.model.bag;

import java.io.Serializable;

/**
 * A container of a flight (InstalledContainer reply). curStatus "3" = loaded; isWait 1 = the
 * container waits for transfer bags.
 */
public class InstalledContainer implements Serializable {

    /**
     * Fixed id for Java serialization, so field changes must stay compatible with instances that
     * are already serialized.
     */
    private static final long serialVersionUID = 1L;

    private String containerNo;
    private String type;
    private String piece;
    private String weight;
    private String curStatus;
    private String goodsType;
    private String nativePlace;
    private String sortDest;
    /**
     * Defaults to 0 when never set, so a container left unset cannot be told apart from one whose
     * value was set to 0.
     */
    private int isWait;

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getSortDest() {
        return sortDest;
    }

    public void setSortDest(String sortDest) {
        this.sortDest = sortDest;
    }

    public int getIsWait() {
        return isWait;
    }

    public void setIsWait(int isWait) {
        this.isWait = isWait;
    }

}
