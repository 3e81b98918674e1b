/*
 * Builds GET requests for bag photo lookups against PFConfig.ServiceHost and passes each response
 * to the caller's callback. queryByDate takes its airport from the stored preferences, while
 * queryFeatureImgByAirport takes it as an argument.
 */
package com.norsavan.net;

import android.util.Log;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.net.callback.BagPicturesListCallback;
import com.norsavan.net.callback.PicLogResponse;
import com.norsavan.util.HttpUtils;
import com.tallevia.mcki.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BagPicturesNet {

	private static final String TAG = "BagPicturesNet";

	/**
	 * 根据日期查询行李图片
	 * @param createDate 日期
	 * @param bagNo 行李号
	 * @param callback 回调
	 */
	public static void queryByDate(String createDate, String bagNo, BagPicturesListCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagPictures/queryByDate/" + App.getInstance().getPreUtils().airport.getValue();
		Log.d(TAG, "url== " + url);
		Map<String, String> params = new HashMap<>();
		// Each filter is sent only when non-blank. A blank bagNo with a set createDate yields one
		// query parameter, and if both are blank the map stays empty, so the server gets no
		// filters.
		if (StringUtils.isNotBlank(bagNo)) {
			params.put("bagNo", bagNo);
		}
		if (StringUtils.isNotBlank(createDate)) {
			params.put("createDate", createDate);
		}
		Log.d(TAG, "params== " + StringUtils.mapToString(params));
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}
	
	/**
	 * 超规图片查询
	 * @param airport 机场
	 * @param picLogResponse 回调
	 */
	public static void queryFeatureImgByAirport(String airport, PicLogResponse picLogResponse) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/queryFeatureImgByAirport/" + airport;
		Log.d(TAG, "url== " + url);
		HttpUtils.get().url(url).build().execute(picLogResponse);
	}

}
