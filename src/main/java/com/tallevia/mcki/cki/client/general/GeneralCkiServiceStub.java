/*
 * Sends a CKI request as a UTF-8 XML POST body to the given URL and wraps the reply text in a
 * CkiResponse. Each call builds its own HTTP client with a 3 s connect timeout and a 5 s read
 * timeout, and shuts that client's connection manager down in finally. A 2xx reply leaves result
 * code "0" and puts the decoded body in the result list. Any exception, including a non-2xx
 * status, replaces the code and list with the common service error constant and message.
 */
package com.tallevia.mcki.cki.client.general;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallevia.mcki.cki.client.ICkiServiceClient;
import com.tallevia.mcki.cki.model.CkiResponse;
import com.tallevia.mcki.utils.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 通用CKI服务请求实现类
 */
@NBSInstrumented
public class GeneralCkiServiceStub implements ICkiServiceClient {

	private static final String TAG = "GeneralCkiServiceStub";

	/**
	 * Reassigned with fresh parameters on every call, so it holds only the timeouts of the latest
	 * request.
	 */
	private HttpParams httpParameters;

	/** 连接超时,单位毫秒 */
	private int timeoutConnection = 3000;
	/** 请求超时,单位毫秒 */
	private int timeoutSocket = 5000;

	@Override
	public CkiResponse callCkiService(String txnCode, String paramList, String sessionCode, String userCode, String serviceUrl) {
		CkiResponse response = new CkiResponse();
		HttpClient httpclient = null;
		try {
			Log.i(TAG, "serviceUrl = "+ serviceUrl);
			Log.i(TAG, "paramList = "+ paramList);

			// Success values are preset here. The catch block overwrites only the result code and
			// result list, so txn and session codes stay "1" even on error.
			response.setResultCode("0");
			response.setTxnCode("1");
			response.setSessionCode("1");

			// Set the timeout in milliseconds until a connection is established.
			httpParameters = new BasicHttpParams();
			// These parameters are attached to the request itself further down, not to the client.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpclient = NBSInstrumentationHttpClient.initDefaultHttpClient();

			HttpPost httppost = new HttpPost(serviceUrl);
			httppost.addHeader("Content-Type", "text/xml;charset=UTF-8");
			StringEntity entity = new StringEntity(paramList, "UTF-8");
			httppost.setEntity(entity);
			httppost.setParams(httpParameters);

			// Execute HTTP Post Request
			HttpResponse httpResponse = !(httpclient instanceof HttpClient) ? httpclient.execute(httppost) : NBSInstrumentationHttpClient.execute(httpclient, httppost);
			// Any status outside 200..299 (for example 404 or 500) is turned into an exception so
			// it takes the same error path as a network failure.
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				throw new HttpResponseException(statusCode, "HTTP status " + statusCode);
			}
			byte[] respBytes = EntityUtils.toByteArray(httpResponse.getEntity());

			// 响应按原始字节读出，再按UTF-8解码
			String result = new String(respBytes, "UTF-8");

			Log.i(TAG, "result = "+ result);
			response.setResultList(result);
		} catch (Exception e) {
			response.setResultCode("" + Constants.ERROR_COMMON_SERVICE);
			response.setResultList(Constants.ERROR_COMMON_SERVICE_MSG);
			Log.e(TAG, "error", e);
		} finally {
			if (httpclient != null) {
				// Runs on success and on error alike, so each per-call client is released. It is
				// skipped only if client creation itself failed.
				httpclient.getConnectionManager().shutdown();
			}
		}

		return response;
	}

}
