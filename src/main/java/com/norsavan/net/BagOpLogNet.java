package com.norsavan.net;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.net.callback.BagInfoCallback;
import com.norsavan.net.callback.JsonObjectCallback;
import com.norsavan.util.HttpUtils;
import com.orhanobut.logger.Logger;

/**
 * 行李操作记录
 *
 */
public class BagOpLogNet {
	/**
	 * 根据行号查询行李操作日志信息
	 * @param bagNo 行李号
	 * @param callback 回调
	 */
	public static void queryByBagId(String bagNo, BagInfoCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagOpLog/queryByBagId/" + bagNo;
		Logger.d("url " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}

	/**
	 * 查询行李信息
	 * @param bagNo 行李号
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param callback 回调
	 */
	public static void queryInfo(String bagNo, String flightNo, String flightDate, JsonObjectCallback callback) {
		// Airport is read from saved preferences, not passed in. All four values are path
		// segments, so none can be left out.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagOpLog/queryInfo/" + App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo + "/" + flightNo + "/" + flightDate;
		Logger.d("url " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}
}
