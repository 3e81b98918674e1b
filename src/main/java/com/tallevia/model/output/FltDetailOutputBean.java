package com.tallevia.model.output;

/**
 * Flight status detail; null until a reply row is parsed.
 */
public class FltDetailOutputBean {

    private FltDetailBean fltDetail;

    public FltDetailBean getFltDetail() {
        return fltDetail;
    }

    public void setFltDetail(FltDetailBean fltDetail) {
        this.fltDetail = fltDetail;
    }

}
