/*
 * Sends sorting, loading and unloading requests for bags to the server at PFConfig.ServiceHost.
 * Three request shapes appear: GET with query parameters for the load sheet, form POST for the
 * arrival bind calls, and a JSON body made by fastjson from a BagReturn or status list for the
 * bind, unbind, finish and sync calls. Each method builds its URL, logs it with its payload under
 * TAG, then hands the built request and callback to HttpUtils. The methods share no state besides
 * the URL constants and the stored airport preference.
 */
package com.norsavan.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.InstalledListDetailCallback;
import com.norsavan.util.HttpUtils;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行李分拣、装卸网络
 *
 */
public class BagStatusNet {

	private static final String TAG = "BagStatusNet";
	/**
	 * The URL constants are evaluated once at class initialization, so they keep the
	 * PFConfig.ServiceHost value of that moment, whereas methods that concatenate the host inline
	 * read it on every call.
	 */
	public static final String SORT_BIND_URL = PFConfig.ServiceHost + "/pdas/rest/bagStatus/sortBind";
	// 到达分拣（完工时使用）
	public static final String SORT_BIND_REMIND_URL = PFConfig.ServiceHost + "/pdas/rest/bagStatus/sortBindRemind";
	/**
	 * Read by synchr, which posts the status list here.
	 */
	public static final String BagStatusSynchrURL = PFConfig.ServiceHost + "/pdas/rest/bagStatus/synchr";
	
	/**
	 * 根据行李号到达分拣绑定行李
	 * @param bagNo 行李号
	 * @param flightNo 航班号
	 * @param inFlightDate 航班日期
	 * @param departure 始发站
	 * @param destination 目的站
	 * @param callback 回调
	 *
	 */
	public static void arrivalBindByBagNo(String bagNo, String flightNo,
			String inFlightDate, String departure, String destination,
			BagReturnResponseCallback callback) {
		// The airport is read from the stored preferences, not passed in, and the bag number goes
		// into the path; the remaining fields travel as optional form fields.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/arrivalBind/"
				+ App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo;
		Map<String, String> params = new HashMap<String, String>();
		// Blank values are left out rather than sent empty, and inFlightDate is sent under the key
		// flightDate. For example, a call with only a bag number and destination produces a single
		// destination field.
		if(StringUtils.isNotBlank(flightNo))
			params.put("flightNo", flightNo);
		if(StringUtils.isNotBlank(inFlightDate))
			params.put("flightDate", inFlightDate);
		if(StringUtils.isNotBlank(departure))
			params.put("departure", departure);
		if(StringUtils.isNotBlank(destination))
			params.put("destination", destination);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "params=== " + StringUtils.mapToString(params));
		// Posted as form parameters, unlike the BagReturn methods below, which send a JSON string
		// body.
		HttpUtils.post().url(url).params(params).build().execute(callback);
	}

	/**
	 * 维修品强制绑定
	 * @param bagReturn 对象
	 * @param callback 回调
	 */
	public static void forceBind(BagReturn bagReturn, BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/sortForceBind";
		// Same JSON body as sortBind, posted to the sortForceBind path instead.
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json=== " + json);
		HttpUtils.postString().content(json).url(url).build().execute(callback);
	}
	
	/**
	 * 获取舱单
	 * @param departure 本地机场
	 * @param inFlightNo 出港航班
	 * @param inFlightDate 出港航班日期
	 * @param callback 回调函数
	 */
	public static void getElcLoadSheet(String departure, String inFlightNo,
			String inFlightDate, InstalledListDetailCallback callback) {
		// A GET that carries the load-sheet filters as query parameters. departure is renamed
		// depAirport and inFlightNo becomes flightNo, and each is dropped when blank.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/getElcLoadSheet";
		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotBlank(inFlightNo))
			params.put("flightNo", inFlightNo);
		if(StringUtils.isNotBlank(inFlightDate))
			params.put("flightDate", inFlightDate);
		if(StringUtils.isNotBlank(departure))
			params.put("depAirport", departure);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + StringUtils.mapToString(params));
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}
	
	/**
	 * 获取舱单
	 * @param departure 本地机场
	 * @param inFlightNo 出港航班
	 * @param inFlightDate 出港航班日期
	 * @param callback 回调函数
	 */
	public static void getElcLoadSheetUpdate(String departure, String inFlightNo,
											 String inFlightDate, InstalledListDetailCallback callback) {
		// Same filters and renaming as getElcLoadSheet, sent to the getElcLoadSheetUpdate path.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/getElcLoadSheetUpdate";
		Map<String, String> params = new HashMap<>();
		if(StringUtils.isNotBlank(inFlightNo)) {
			params.put("flightNo", inFlightNo);
		}
		if(StringUtils.isNotBlank(inFlightDate)) {
			params.put("flightDate", inFlightDate);
		}
		if(StringUtils.isNotBlank(departure)) {
			params.put("depAirport", departure);
		}
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + StringUtils.mapToString(params));
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}
	
	/**
	 * 装机绑定行李
	 * @param bagReturn 对象
	 * @param callback 回调
	 */
	public static void loadBind(BagReturn bagReturn, BagReturnResponseCallback callback) {
		// loadBind and loadFinish post the same serialized BagReturn shape and differ only in the
		// path the server receives.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/loadBind";
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		HttpUtils.postString().url(url).content(json).build().execute(callback);
	}
	
	/**
	 * 装机完工
	 * @param bagReturn 装机对象
	 * @param callback 回调
	 */
	public static void loadFinish(BagReturn bagReturn, BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/loadFinish";
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		HttpUtils.postString().url(url).content(json).build().execute(callback);
	}

	/**
	 * Mirrors arrivalBindByBagNo but posts to arrivalBindInfo and always adds cargoClass=rfid.
	 * Even with every optional field blank, the form still carries that one field.
	 */
	public static void rfidArrivalBindInfoByBagNo(String bagNo, String flightNo,
											   String inFlightDate, String departure, String destination,
											   BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/arrivalBindInfo/"
				+ App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo;
		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotBlank(flightNo)) {
			params.put("flightNo", flightNo);
		}
		if(StringUtils.isNotBlank(inFlightDate)) {
			params.put("flightDate", inFlightDate);
		}
		if(StringUtils.isNotBlank(departure)) {
			params.put("departure", departure);
		}
		if(StringUtils.isNotBlank(destination)) {
			params.put("destination", destination);
		}
		// rfid,标识获取信息的标志
		params.put("cargoClass","rfid");
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "params=== " + StringUtils.mapToString(params));
		HttpUtils.post().url(url).params(params).build().execute(callback);
	}

	/**
	 * 列装盘绑定行李
	 * @param bagReturn 行李对象
	 * @param callback 回调
	 *
	 */
	public static void sortBind(BagReturn bagReturn, BagReturnResponseCallback callback) {
		// Uses the precomputed SORT_BIND_URL rather than building the URL per call.
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + SORT_BIND_URL);
		Log.d(TAG, "json=== " + json);
		HttpUtils.postString().url(SORT_BIND_URL).content(json).build().execute(callback);
	}

	/**
	 * Sends the same JSON body as sortBind to SORT_BIND_REMIND_URL.
	 */
	public static void sortBindRemind(BagReturn bagReturn, BagReturnResponseCallback callback) {
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + SORT_BIND_REMIND_URL);
		Log.d(TAG, "json=== " + json);
		HttpUtils.postString().url(SORT_BIND_REMIND_URL).content(json).build().execute(callback);
	}
	
	/**
	 * 分拣解绑
	 * @param bagReturn 对象
	 * @param callback 回调
	 */
	public static void sortUnBind(BagReturn bagReturn, BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/sortUnBind";
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		HttpUtils.postString().content(json).url(url).build().execute(callback);
	}
	
	/**
	 * 分拣全行李解绑
	 * @param bagReturn 行李对象
	 * @param callback 回调
	 */
	public static void sortUnBindAll(BagReturn bagReturn, BagReturnResponseCallback callback) {
		// sortUnBind, sortUnBindAll and sortUnBindBatch share one body format and differ only in
		// the endpoint path, so the caller picks the scope by choosing the method.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/sortUnBindAll";
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		HttpUtils.postString().content(json).url(url).build().execute(callback);
	}
	
	/**
	 * 分拣全行李解绑
	 * @param bagReturn 行李对象
	 * @param callback 回调
	 */
	public static void sortUnBindBatch(BagReturn bagReturn, BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/sortUnBindBatch";
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		HttpUtils.postString().content(json).url(url).build().execute(callback);
	}
	
	/**
	 * 行李状态同步
	 * @param statusBean 状态对象
	 * @param callback 回调
	 */
	public static void synchr(List<BagStatusBean> statusBean, StringCallback callback) {
		// The list is sent as one JSON array, so an empty list posts the body [], and the
		// StringCallback receives the raw response text rather than a parsed bean.
		String url = BagStatusSynchrURL;
		String json = JSON.toJSONString(statusBean);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		// The read timeout is raised to 30000 ms, 30 seconds, for this request alone; most other
		// calls in this class set no timeout of their own.
		HttpUtils.postString().url(url).content(json).build().readTimeOut(30000L).execute(callback);
	}
	
	/**
	 * 装卸分离 卸机
	 * @param bagReturn 行李对象
	 * @param callback 回调
	 */
	public static void unLoadBind(BagReturn bagReturn, BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/unLoadBind";
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		HttpUtils.postString().url(url).content(json).build().execute(callback);
	}
	/**
	 * 装卸分离  直接进入卸机 无提示框
	 * @param bagReturn 行李对象
	 * @param callback 回调
	 */
	public static void unLoadBindByFlight(BagReturn bagReturn, BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/unLoadBindByFlight";
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		// Unlike unLoadBind, this by-flight call also waits up to 30000 ms for the response to be
		// read.
		HttpUtils.postString().url(url).content(json).build().readTimeOut(30000L).execute(callback);
	}
	
	/**
	 * 卸机完工  装卸分离
	 * @param bagReturn 行李对象
	 * @param callback 回调
	 */
	public static void unLoadFindBind(BagReturn bagReturn, BagReturnResponseCallback callback) {
		// Posts the same BagReturn JSON shape as unLoadBind, to the unLoadFindBind path.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagStatus/unLoadFindBind";
		String json = JSON.toJSONString(bagReturn);
		Log.d(TAG, "url=== " + url);
		Log.d(TAG, "json  == " + json);
		HttpUtils.postString().url(url).content(json).build().execute(callback);
	}
}
