package com.obradex.android.utility;

import android.util.Log;

import com.obradex.android.utility.json.BundleTypeAdapterFactory;
import com.obradex.android.utility.json.MapTypeAdapterFactory;
import com.obradex.android.utility.json.SafeTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Json工具类，Json字符串与Java对象相互转换 {@code Gson}
 * 
 */
@NBSInstrumented
public class JsonUtil
{
    private static final String TAG = "JsonUtil";

    /**
     * 将 {@code json} 转换为 {@code cls} 指定类型， {@code json} 可以是Java对象或Json字符串
     * （Java对象会先调用 {@link JsonUtil#parseJson(Object)} 方法，然后再转换）。
     * 
     * @param json 源对象，可以{@code null}
     * @param cls 对象类型
     * @param <T> 对象类型
     * @return 成功后的类型实例
     * @see JsonUtil
     */
    public static <T> T convert(Object json, Class<T> cls)
    {
        if (json == null || cls == null)
        {
            return null;
        }

        try
        {
            return parseBean(json instanceof String ? (String) json : parseJson(json), cls);
        }
        catch (Exception e)
        {
            Log.w(TAG, "convert: JSON字符串转对象出错[" + json.getClass().getName() + "," + cls.getName() + "]", e);
            return null;
        }
    }

    /**
     * 检查 {@code json} 表示的是否为数组型
     * 
     * @param json JSON字符串
     * @return 返回 {@code true} 表示 {@code json} 表示的是数组型，否则返回 {@code false}
     */
    public static boolean isJsonArray(String json)
    {
        try
        {
            if (StringUtil.isEmpty(json))
            {
                return false;
            }

            return new JsonParser().parse(json).isJsonArray();
        }
        catch (Exception e)
        {
            Log.w(TAG, "isJsonArray: JSON字符串转对象出错[" + json + "]", e);
            return false;
        }
    }

    /**
     * 检查 {@code json} 表示的是否为null对象
     * 
     * @param json JSON字符串
     * @return 返回 {@code true} 表示 {@code json} 表示的是null对象，否则返回 {@code false}
     */
    public static boolean isJsonNull(String json)
    {
        try
        {
            if (StringUtil.isEmpty(json))
            {
                return false;
            }

            return new JsonParser().parse(json).isJsonNull();
        }
        catch (Exception e)
        {
            Log.w(TAG, "isJsonNull: JSON字符串转对象出错[" + json + "]", e);
        }

        return false;
    }

    /**
     * 检查 {@code json} 表示的是否为对象型
     * 
     * @param json JSON字符串
     * @return 返回 {@code true} 表示 {@code json} 表示的是对象型，否则返回 {@code false}
     */
    public static boolean isJsonObject(String json)
    {
        try
        {
            if (StringUtil.isEmpty(json))
            {
                return false;
            }

            return new JsonParser().parse(json).isJsonObject();
        }
        catch (Exception e)
        {
            Log.w(TAG, "isJsonObject: JSON字符串转对象出错[" + json + "]", e);
            return false;
        }
    }

    /**
     * 将 {@code json} 转换为 {@code cls} 指定类型。
     * <p>
     * {@code json} 必须为一个json字符串{},否则会出错
     * </p>
     * 
     * @param json JSON字符串表示
     * @param cls 对象的类型
     * @param <T> cls 对象的类型
     * @return 转换后的对象
     */
    public static <T> T parseBean(String json, Class<T> cls)
    {
        try
        {
            if (StringUtil.isEmpty(json))
            {
                return null;
            }
            if (cls == null)
            {
                return null;
            }

            Gson protocolGson = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapterFactory(new BundleTypeAdapterFactory())
                .registerTypeAdapterFactory(new MapTypeAdapterFactory())
                .registerTypeAdapterFactory(new SafeTypeAdapterFactory())
                .create();
            return protocolGson instanceof Gson ? NBSGsonInstrumentation.fromJson(protocolGson, json, cls) : protocolGson.fromJson(json, cls);
        }
        catch (Exception e)
        {
            Log.w(TAG, "parseBean: JSON字符串转对象出错[" + json + "," + cls.getName() + "]", e);
        }

        return null;
    }
    
    /**
     * 将 {@code bean} 转换成json字符串
     * 
     * @param bean 任意类型的Java对象
     * @return 返回转换后的json字符串
     */
    public static String parseJson(Object bean)
    {
        if (bean == null)
        {
            return null;
        }
        
        try
        {
            Gson protocolGson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapterFactory(new BundleTypeAdapterFactory()).create();
            return protocolGson instanceof Gson ? NBSGsonInstrumentation.toJson(protocolGson, bean) : protocolGson.toJson(bean);
        }
        catch (Exception e)
        {
            Log.w(TAG, "parseJson: 对象转JSON字符串出错[" + bean.getClass().getName() + "]", e);
        }

        return null;
    }

    /**
     * 将 {@code json} 转换为 {@code cls} 指定类型（内部采用Gson方式）
     * 
     * @param json JSON字符串表示
     * @param cls 对象的类型
     * @return 返回转换后的对象数组
     */
    public static <T> List<T> parseList(String json, Class<T> cls)
    {
        try
        {
            if (StringUtil.isEmpty(json))
            {
                return null;
            }
            if (cls == null)
            {
                return null;
            }

            JsonParser jp = new JsonParser();
            JsonElement parse = jp.parse(json);
            if (parse.isJsonNull())
            {
                return Collections.emptyList();
            }
            if (!parse.isJsonArray())
            {
                return Collections.emptyList();
            }
            final Gson protocolGson = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapterFactory(new BundleTypeAdapterFactory())
                .registerTypeAdapterFactory(new MapTypeAdapterFactory())
                .registerTypeAdapterFactory(new SafeTypeAdapterFactory())
                .create();
            List<T> result = new ArrayList<>();
            JsonArray array = parse.getAsJsonArray();
            for (int i = 0; i < array.size(); i++)
            {
                result.add(protocolGson instanceof Gson ? NBSGsonInstrumentation.fromJson(protocolGson, array.get(i), cls) : protocolGson.fromJson(
                                array.get(i), cls));
            }
            return result;
        }
        catch (Exception e)
        {
            Log.w(TAG, "parseList: JSON字符串转对象出错[" + json + "," + cls.getName() + "]", e);
            return null;
        }
    }
}
