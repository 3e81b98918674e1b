package com.tallevia.mcki.cki.model;

/**
 * Raw reply of one check-in service call: resultCode "0" when the call went through, resultList
 * the reply body (or the error message).
 */
public class CkiResponse {

    private String resultCode;
    private String txnCode;
    private String sessionCode;
    private String resultList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getTxnCode() {
        return txnCode;
    }

    public void setTxnCode(String txnCode) {
        this.txnCode = txnCode;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getResultList() {
        return resultList;
    }

    public void setResultList(String resultList) {
        this.resultList = resultList;
    }

}
