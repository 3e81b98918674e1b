package com.tallevia.model.input;

/**
 * API (passport) data sent for one segment: the shared flight fields plus ticket number and the
 * API text.
 */
public class ApiInputBean extends BaseInputBean {

    private String etNumber;
    private String apiInfo;

    public String getEtNumber() {
        return etNumber;
    }

    public void setEtNumber(String etNumber) {
        this.etNumber = etNumber;
    }

    public String getApiInfo() {
        return apiInfo;
    }

    public void setApiInfo(String apiInfo) {
        this.apiInfo = apiInfo;
    }

}
