/*
 * Parses a JSON response body into a BaseBean whose payload type comes from the concrete
 * subclass's type argument, so one callback serves any payload class; onError only logs the
 * failure.
 */
package com.norsavan.net.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsavan.net.bean.BaseBean;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Title: BaseBeanCallback
 * @Description:拦截响应后，使用FastJson转换成Bean对象
 */

public abstract class BaseBeanCallback<T> extends Callback<BaseBean<T>> {
	private static final String TAG = BaseBeanCallback.class.getSimpleName();

	@Override
	public void onError(Call call, Exception e, int id) {
		Log.e(TAG, "网络异常", e);
	}

	@Override
	public BaseBean<T> parseNetworkResponse(Response response, int id) throws Exception {
		String str = response.body().string();
		Log.d(TAG, "response==" + str);
		BaseBean<T> bean = JSON.parseObject(str, new TypeReference<BaseBean<T>>(dataType()) {});
		return bean;
	}

	/**
	 * T is erased at runtime, so it is read from the subclass declaration: for a subclass declared
	 * as extends BaseBeanCallback<Flight> the loop stops there and returns Flight, and a raw
	 * subclass yields Object.
	 */
	private Type dataType() {
		Class<?> c = getClass();
		while (c.getSuperclass() != BaseBeanCallback.class) {
			c = c.getSuperclass();
		}
		Type s = c.getGenericSuperclass();
		return s instanceof ParameterizedType ? ((ParameterizedType) s).getActualTypeArguments()[0] : Object.class;
	}
}
