package com.tallevia.mcki.cki.client;

import com.tallevia.mcki.cki.model.CkiResponse;

/**
 * Sends one request document to the check-in service and returns its raw reply.
 */
public interface ICkiServiceClient {

    /**
     * @param txnCode     service name of the operation (Constants.SERVICE_*)
     * @param paramList   the XML request document
     * @param sessionCode session code of the caller ("" before login)
     * @param userCode    user name of the caller
     * @param serviceUrl  full URL the document is posted to
     */
    CkiResponse callCkiService(String txnCode, String paramList, String sessionCode, String userCode, String serviceUrl);
}
