/*
 * Builds an error ResultBean from a code and message, handing out one shared bean through a lazily
 * created single instance. Callers get the holder with getInstance and then call result, which
 * overwrites that same bean on every call, so a bean returned earlier shows the fields of the
 * latest call.
 */
package com.tallevia.model;

import com.tallevia.mcki.utils.Constants;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bean.ResultBean;

public class ErrorResult {

    private static ErrorResult instance = null;

    private ResultBean bean = null;

    /**
     * The method lock makes concurrent first calls agree on a single instance.
     */
    public static synchronized ErrorResult getInstance() {
        if (instance == null) {
            instance = new ErrorResult();
        }
        return instance;
    }

    /**
     * 填充共享的结果对象；isCode 为 false 时尝试从消息中解析 errorCodeM。
     */
    public ResultBean result(int errorCodeM, String defaultMsg, boolean isCode) {
        // The bean is created on the first result call and reused from then on.
        if (bean == null) {
            bean = new ResultBean();
        }
        if (isCode) {
            bean.setErrorCode(errorCodeM);
            bean.setErrorMsg(defaultMsg);
        } else {
            // Code 1 with a null or blank message counts as a failed connection and gets the
            // common connect-fail code and message.
            if (errorCodeM == 1 && StringUtils.isNullOrBlank(defaultMsg)) {
                bean.setErrorCode(Constants.ERROR_COMMON_CONNECT_FAIL);
                bean.setErrorMsg(Constants.ERROR_COMMON_CONNECT_FAIL_MSG);
            } else {
                try {
                    // Example: {"errorCodeM":1002,"msg":"x"} yields 1002. A missing key, a null
                    // message, or a value last in the object as in {"errorCodeM":5} throws, which
                    // is swallowed, so the code passed in stays.
                    String split = defaultMsg.split("\"errorCodeM\":")[1].split(",")[0];
                    errorCodeM = Integer.parseInt(split);
                } catch (Exception e) {
                }
                bean.setErrorCode(errorCodeM);
                bean.setErrorMsg(StringUtils.replace(defaultMsg));
                // If the processed message comes out null or blank, the second connect-fail code
                // replaces whichever code was set just above.
                if (StringUtils.isNullOrBlank(StringUtils.replace(defaultMsg))) {
                    bean.setErrorCode(Constants.ERROR_COMMON_CONNECT_FAIL2);
                    bean.setErrorMsg(Constants.ERROR_COMMON_CONNECT_FAIL_MSG);
                }
            }

        }
        return bean;
    }

}
