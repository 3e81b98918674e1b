package com.norsavan.net;

import android.util.Log;

import com.norsavan.PFConfig;
import com.norsavan.net.callback.BaseBeanBagBsmListCallback;
import com.norsavan.util.HttpUtils;

public class BagMessageNet {

	private static final String TAG = "BagMessageNet";

	/**
	 * 查询消息提醒列表
	 * @param airport 机场
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param bagNo 行李号
	 * @param callback 回调
	 */
	public static void query(String airport, String flightNo,
			String flightDate, String bagNo, BaseBeanBagBsmListCallback callback) {
		// All four values are path segments, so none is optional; a blank one changes the shape of
		// the path.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagMessage/query/"
				+ airport + "/" + flightNo + "/" + flightDate + "/" + bagNo;
		Log.d(TAG, "url=== " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}
}
