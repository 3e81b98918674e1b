package com.norsavan.net;

import android.util.Log;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.net.callback.TbPassengerListCallback;
import com.norsavan.util.HttpUtils;

public class PassengerNet {

    private static final String TAG = "PassengerNet";

    /**
     * 根据航班信息查询乘机人信息, 机场取当前设置的机场
     * @param carrierCode 航空公司三字码 (未使用)
     * @param flightNo 航班号
     * @param flightDate 飞行日期 yyyyMMdd
     * @param cb 回调  json 对象数组
     */
    public static void queryByFlight(String carrierCode, String flightNo, String flightDate, TbPassengerListCallback cb) {
        String url = PFConfig.ServiceHost + "/pdas/rest/passenger/queryByFlight/" +
                App.getInstance().getPreUtils().airport.getValue() +
                "/" +
                flightNo + "/" + flightDate;
        Log.d(TAG, "queryByFlight at " + url);
        HttpUtils.get().url(url)
                .build()
                .execute(cb);
    }
}
