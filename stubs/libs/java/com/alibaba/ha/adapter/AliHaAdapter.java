// Stand-in for the AliHa crash and log service (Alibaba; a server, not served by any registry): logs go to android.util.Log, errors are dropped.
package com.alibaba.ha.adapter;

import com.alibaba.ha.adapter.service.bizError.BizErrorService;
import com.alibaba.ha.adapter.service.tlog.TLogService;

public class AliHaAdapter {

    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public final TLogService tLogService = new TLogService();

    public final BizErrorService bizErrorService = new BizErrorService();

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void updateUserNick(String nick) {
    }
}
