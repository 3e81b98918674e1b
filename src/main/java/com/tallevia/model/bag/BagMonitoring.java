/*
 * Serializable snapshot of a bag's monitoring state: its tag, container, counter number and
 * current status, exposed through plain getters and setters.
 */
package com.tallevia.model.bag;

import java.io.Serializable;
import java.util.List;

public class BagMonitoring implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String bagNo;//行李牌
    private String containerNo;//集装器号
    private String ckiNumber;//柜台号
    /**
     * bagCurStatus is free text, not a BagState, so nothing checks its value when it is set.
     */
    private String bagCurStatus;//行李当前状态
    
    private List<BagMonitoring> image;

    public String getBagCurStatus() {
        return bagCurStatus;
    }

    public String getBagNo() {
        return bagNo;
    }

    public String getCkiNumber() {
        return ckiNumber;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setBagCurStatus(String bagCurStatus) {
        this.bagCurStatus = bagCurStatus;
    }

    public void setBagNo(String bagNo) {
        this.bagNo = bagNo;
    }

    public void setCkiNumber(String ckiNumber) {
        this.ckiNumber = ckiNumber;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    /**
     * toString prints only the four String fields, under the label InstalledBagList.
     */
    @Override
    public String toString() {
        return "InstalledBagList [bagNo=" + bagNo + ", containerNo=" + containerNo + ", ckiNumber=" + ckiNumber
                + ", bagCurStatus=" + bagCurStatus + "]";
    }

}
