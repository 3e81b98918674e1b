package org.sytavik.wbpalmstar.platform.emmnative;

/**
 * Answers of the EMM (enterprise mobility management) client, one callback per request; each gets
 * the server's JSON answer.
 */
public interface EMMListener {

    void cbStartReportCompleted();

    void cbGetLoginProperty(String json);

    void cbGetAccessToken(String json);

    void cbLogin(String json);

    void cbLogout(String json);

    void cbRegist(String json);

    void cbSsoLogin(String json);

    void cbBindUserRelation(String json);

    void cbBoundOtherInfo(String json);

    void cbValidateCode(String json);

    void cbValidateBindCode(String json);
}
