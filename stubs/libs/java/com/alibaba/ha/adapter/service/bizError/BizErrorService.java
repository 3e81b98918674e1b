// Stand-in for the AliHa crash and log service (Alibaba; a server, not served by any registry): reports are dropped.
package com.alibaba.ha.adapter.service.bizError;

import android.content.Context;

public class BizErrorService {

    public void sendBizError(Context context, BizErrorInfo info) {
    }
}
