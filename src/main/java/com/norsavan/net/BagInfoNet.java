package com.norsavan.net;

import com.norsavan.PFConfig;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightReturnResultCallback;
import com.norsavan.net.callback.JsonObjectCallback;
import com.norsavan.net.callback.OpBagInfoCallback;
import com.norsavan.util.HttpUtils;
import com.orhanobut.logger.Logger;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 行李网络 
 *
 */
public class BagInfoNet {
	
	/**
	 * 申报特殊行李
	 * @param airPort 机场
	 * @param bagNo 行李号
	 * @param flightNo 航班号
	 * @param pckTime 开包时间 
	 * @param problemType 问题类型
	 * @param callback 回调
	 */
	public static void bagExceptionMark(String airPort, String bagNo,
			String flightNo, String pckTime, String problemType,
			BagReturnResponseCallback callback) {
		// Path order here is airport, flight, open time, bag, problem type, which is not the
		// parameter order; keep the two in step when changing either. A null argument becomes the
		// text "null" in the path.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagFeature/declareExceptionBag/"
				+ airPort + "/" + flightNo + "/" + pckTime + "/" + bagNo + "/" + problemType;
		
		Logger.d("url=== " + url);
		HttpUtils.post().url(url).build().execute(callback);
	}

	/**
	 * 根据行李号查询行李信息
	 * @param airport 机场
	 * @param bagNo 行李号
	 * @param callback 回调
	 */
	public static void query(String airport, String bagNo, BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/query/" + airport + "/" + bagNo;
		Logger.d("url=== " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}

	/**
	 * 根据航班号查询行李信息
	 * @param airport 机场
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param callback 回调
	 */
	public static void query(String airport, String flightNo, String flightDate, BagInfoListCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/query/" + airport + "/" + flightNo
				+ "/" + flightDate;
		Logger.d("url=== " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}
	
	/**
	 * 根据行李号，航班号查询行李信息（返回list）
	 * @param airport 机场
	 * @param bagNo 行李号
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param callback 回调
	 */
	public static void query(String airport, String bagNo, String flightNo,
			String flightDate, BagReturnResponseCallback callback) {
		// Only the bag number is in the path. Airport, flight and date are optional query
		// parameters, each sent only when it passes isNotBlank. With all three blank this is a
		// plain lookup by bag number.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/query/" + bagNo;
		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotBlank(airport)){
			params.put("airport", airport);
		}
		if(StringUtils.isNotBlank(flightNo)){
			params.put("flightNo", flightNo);
		}
		if(StringUtils.isNotBlank(flightDate)){
			params.put("flightDate", flightDate);
		}
		Logger.d("url=== " + url);
		Logger.d("params=== " + StringUtils.mapToString(params));
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}


	/**
	 * 根据行李目的地查询行李信息
	 * @param airport 机场
	 * @param destination 目的地
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param callback 回调
	 */
	public static void queryByDestination(String airport, String destination,
			String flightNo, String flightDate,
			BagReturnResponseCallback callback) {
		// Airport and destination are both required path segments; flight number and date only
		// narrow the search and are left out when blank.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryByDestination/" + airport + "/" + destination;
		Logger.d("url=== " + url);
		
		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotBlank(flightNo)){
			params.put("flightNo", flightNo);
		}

		if(StringUtils.isNotBlank(flightDate)){
			params.put("flightDate", flightDate);
		}
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}
	
	/**
	 * 根据日期、特征标示查询行李信息
	 * @param airport 机场
	 * @param createDate 日期
	 * @param featureCode 特征标示
	 * @param inFlightNo 国内航班号
	 * @param callback 回调
	 */
	public static void queryByFeature(String airport, String featureCode,
			String createDate, String inFlightNo,
			BagInfoListCallback callback) {
		// createDate and inFlightNo are optional filters. featureCode and airport are always path
		// segments.
		Map<String, String> params = new HashMap<>();
		if(StringUtils.isNotBlank(createDate)) {
			params.put("createDate", createDate);
		}
		if(StringUtils.isNotBlank(inFlightNo)) {
			params.put("inFlightNo", inFlightNo);
		}
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryByFeature/" + airport +
				"/" + featureCode;
		Logger.d("url=== " + url);
		Logger.d("params=== " + StringUtils.mapToString(params));
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}
	
	/**
	 * 根据航班信息查询行李信息
	 * @param airport 机场
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param callback 回调
	 */
	public static void queryByFlight(String airport, String flightNo,
			String flightDate, BagInfoListCallback callback) {
		// Flight number and date are path segments here, while airport travels as a query
		// parameter.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryByFlight/"
				+ flightNo + "/" + flightDate;
		Logger.d("url=== " + url);
		GetBuilder builder = HttpUtils.get().url(url);
		if(StringUtils.isNotBlank(airport)) {
			builder.addParams("airport", airport) ;
		}
		builder.addParams("checkinDelete", "1"); // 剔除checkindelete 1的行李

		builder.build().execute(callback);
	}
	
	/**
	 * 根据pda信息查询行李信息
	 * @param airport 机场
	 * @param pdaNo pda 设备号
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param callback 回调
	 */
	public static void queryByPda(String airport,
			String pdaNo, String flightNo, String flightDate, BagReturnResponseCallback callback) {
		// The PDA number is the only path segment; airport, flight and date are each optional.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryByPda/" + pdaNo;
		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotBlank(airport)){
			params.put("airport", airport);
		}
		if(StringUtils.isNotBlank(flightNo)){
			params.put("flightNo", flightNo);
		}
		if(StringUtils.isNotBlank(flightDate)){
			params.put("flightDate", flightDate);
		}
		Logger.d("url=== " + url);
		Logger.d("params=== " + StringUtils.mapToString(params));
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}
	
	/**
	 * 查询删除SGL是否为接驳行李号
	 * @param airport 机场
	 * @param originalBagNo 行李号
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param callback 回调
	 */
	public static void queryDeleteToBags(String airport, String originalBagNo,
			String flightNo, String flightDate, JsonObjectCallback callback) {
		// Airport and bag number are required path segments; flight number and date are added only
		// when not blank.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryDeleteToBags/"
				+ airport + "/" + originalBagNo;
		Logger.d("url=== " + url);

		Map<String, String> params = new HashMap<String, String>();

		if(StringUtils.isNotBlank(flightNo)){
			params.put("flightNo", flightNo);
		}

		if(StringUtils.isNotBlank(flightDate)){
			params.put("flightDate", flightDate);
		}
		
		
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}
	
	/**
	 * 查询员工当天装卸行李信息
	 * @param airport 机场
	 * @param empCode 员工号
	 * @param callback 回调
	 */
	public static void queryFromUserOp(String airport, String empCode,
			OpBagInfoCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryFromUserOp/" + airport
				 + "/" + empCode;
		Logger.d("url=== " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}

	/**
	 * arrivalBindInfoFlag 1 表示到达分拣，2表示提取分拣
	 * 蓝色航班绑定
	 * @param airport 机场
	 * @param originalBagNo 行李号
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param arrivalBindInfoFlag 绑定标识
	 * @param callback 回调
	 */
	public static void queryHaveMct(String airport, String originalBagNo,
			String flightNo, String flightDate, Integer arrivalBindInfoFlag,
			BagReturnResponseCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryHaveMct/" + airport
				+ "/" + originalBagNo;
		Logger.d("url=== " + url);


		GetBuilder builder = HttpUtils.get().url(url);
		if(StringUtils.isNotBlank(flightNo)){
			builder.addParams("flightNo",flightNo);
		}

		if(StringUtils.isNotBlank(flightDate)){
			builder.addParams("flightDate",flightDate);
		}

		// The bind flag from the Javadoc goes out under the name isHaveArrive, e.g. flag 2 is sent
		// as isHaveArrive=2. A null flag leaves the parameter out.
		if(arrivalBindInfoFlag!=null){
			builder.addParams("isHaveArrive",""+arrivalBindInfoFlag);
		}
		builder.build().execute(callback);
	}
	/**
	 * 同步查询行李是否存在
	 * @param airport 机场
	 * @param originalBagNo 行李号
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @return Response
	 */
	public static Response queryHavePosition(String airport, String originalBagNo, String flightNo, String flightDate) throws IOException {
		// Synchronous variant: it blocks the calling thread, so it has to run off the Android main
		// thread. The caller owns the returned Response and must close it.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryHavePosition/" + airport + "/" + originalBagNo;
		Logger.d("url=== " + url);

		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotBlank(flightNo)){
			params.put("flightNo", flightNo);
		}

		if(StringUtils.isNotBlank(flightDate)){
			params.put("flightDate", flightDate);
		}

		// 2 * 1000 = 2000 ms for both connect and read, so a slow server shows up as an
		// IOException within seconds instead of a long wait.
		return HttpUtils.get().url(url)
				.params(params).build()
				.connTimeOut(2 * 1000)
				.readTimeOut(2 * 1000).execute();
	}

	/**
	 * 全球排查功能
	 * @param airport 机场
	 * @param originalBagNo 行李号
	 * @param callback 回调
	 */
	@Deprecated
	public static void queryHavePosition(String airport, String originalBagNo,
			BagReturnResponseCallback callback) {

		// Null flight and date fail isNotBlank, so neither query parameter is added and only
		// airport and bag number are sent.
		queryHavePosition(airport, originalBagNo, null, null, callback);
	}

	/**
	 * 全球排查功能
	 * @param airport 机场
	 * @param originalBagNo 行李号
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 * @param callback 回调
	 */
	public static void queryHavePosition(String airport, String originalBagNo, String flightNo,  String flightDate,
			BagReturnResponseCallback callback) {
		// Same endpoint and parameters as the synchronous version, but the result is delivered
		// through the callback.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryHavePosition/" + airport
				+ "/" + originalBagNo;
		Logger.d("url=== " + url);

		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotBlank(flightNo)){
			params.put("flightNo", flightNo);
		}

		if(StringUtils.isNotBlank(flightDate)){
			params.put("flightDate", flightDate);
		}

		HttpUtils.get().url(url).params(params).build().execute(callback);
	}
	
	/**
	 * 根据行李号查询行李状态信息
	 * @param airport 机场
	 * @param bagNo 行李号
	 * @param status 状态
	 * @param callback 回调
	 */
	public static void queryHaveStatus(String airport, String bagNo,
			String status, BagInfoListCallback callback) {
		// All three values are required path segments; a blank status changes the path shape.
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryHaveStatus/" + airport + "/"
				+ bagNo + "/" + status;
		Logger.d("url=== " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}
	
	/**
	 * 查询经POS补打行李信息
	 * @param airportCode 机场
	 * @param flight 航班信息
	 * @param checkDate 检票时间
	 * @param callback 回调
	 */
	public static void queryReturnBags(String airportCode, String flight, String checkDate,
			FlightReturnResultCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryReturnBags/"
				+ airportCode + "/" + flight + "/" + checkDate;
		Logger.d("url=== " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}
	
	/**
	 * 查询经POS三重比对的行李信息
	 * @param airportCode 机场
	 * @param flight 航班信息
	 * @param checkDate 检票时间
	 * @param callback 回调
	 */
	public static void queryReturnBagsInfo(String airportCode, String flight, String checkDate,
			FlightReturnResultCallback callback) {
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryReturnBagsInfo/"
				+ airportCode + "/" + flight + "/" + checkDate;
		Logger.d("url=== " + url);
		HttpUtils.get().url(url).build().execute(callback);
	}
	
	/**
	 * segment 查询
	 * 国际|返回
	 * @param airportCode 机场
	 * @param iFlightNo 国际航班
	 * @param iFlightDate 国际航班日期
	 * @param flightNo 国内航班号
	 * @param flightDate 国内航班日期
	 * @param callback 回调
	 */
	public static void querySegment(String airportCode, String iFlightNo,
			String iFlightDate, String flightNo, String flightDate,
			BagInfoListCallback callback) {
		// Each date is sent only together with its flight number, and as given even when blank. A
		// date whose flight number is blank is dropped. Either pair may be missing, leaving only
		// the airport in the path.
		Map<String, String> params = new HashMap<String, String>();
		if(StringUtils.isNotBlank(iFlightNo)){
			params.put("iFlightNo", iFlightNo);
			params.put("iFlightDate", iFlightDate);
		}
		
		if(StringUtils.isNotBlank(flightNo)){
			params.put("flightNo", flightNo);
			params.put("flightDate", flightDate);
		}
		String url = PFConfig.ServiceHost + "/pdas/rest/bagInfo/querySegment/" + airportCode;
		Logger.d("url=== " + url);
		Logger.d("params=== " + StringUtils.mapToString(params));
		
		HttpUtils.get().url(url).params(params).build().execute(callback);
	}

}
