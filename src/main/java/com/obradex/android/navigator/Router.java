/*
 * A chained builder that gathers a target URL, display options and a Bundle of extras, then hands
 * itself to the Navigator singleton. Navigator reads the protected fields directly from the same
 * package. forward, forwardForResult and back first fill unset options with defaults. The
 * milestone methods go through Navigator without defaults, while the root and milestone-pop calls
 * go straight to the activity manager. Fields are not cleared after a call, so reusing a Router
 * keeps earlier options and extras.
 */
package com.obradex.android.navigator;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.obradex.android.basic.ScreenOrientation;
import com.obradex.android.basic.StatusBarMode;
import com.obradex.android.basic.StatusBarStyle;
import com.obradex.android.basic.ViewMode;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.utility.JsonUtil;
import com.obradex.android.utility.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 导航Builder
 */
public class Router {

    /**
     * Same string as Navigator.WEEX_URL_PARAM; Navigator.getWeexUrl uses this copy to skip the
     * template key.
     */
    public static final String WEEX_URL_PARAM = "_wx_tpl";// Weex Url参数

    private final String TAG = "Router";// 日志TAG

    /**
     * May be a non-Activity context; Navigator then uses the top activity from the activity
     * manager.
     */
    protected Context mContext;// 上下文
    protected Fragment mFragment;// Fragment
    /**
     * Extras sent only on ARouter-route launches, not to Weex or web screens.
     */
    protected Bundle mBundle;// 数据
    protected String mUrl; // 地址
    protected String mTitle;// 标题
    /**
     * Sent to Weex and web screens as the data extra; set by data(), which also writes it to the
     * bundle.
     */
    protected String mData;// 数据
    /**
     * Option fields are boxed, so null means "not set" until setDefaultOption fills them.
     */
    protected ViewMode mViewMode;// ViewMode
    protected StatusBarMode mStatusBarMode;// 状态栏模式
    protected StatusBarStyle mStatusBarStyle;// 状态栏风格
    protected ScreenOrientation mScreenOrientation;// 屏幕方向
    /**
     * forwardForResult always sets this before defaults are applied, so the -1 default only
     * matters for back.
     */
    protected Integer mRequestCode;// 页面请求码
    protected Boolean mAnimated;// 是否支持动画
    /**
     * Window in ms during which a new forward or back after the last one is dropped.
     */
    protected Long mProtectionTime;// 保护时间

    protected Router(Context context) {
        mContext = context;
        mBundle = new Bundle();
    }

    /**
     * fragment.getActivity() is read once here, so this router holds whatever host activity the
     * fragment had at construction.
     */
    protected Router(Fragment fragment) {
        mFragment = fragment;
        mContext = fragment.getActivity();
        mBundle = new Bundle();
    }

    /**
     * 判断是否Web地址
     *
     * @param url 地址
     * @return 如果为web地址（以http://，https://开头的地址，或者以".htm", ".html"结尾的地址）返回True，否则为False
     */
    public static boolean isWeb(String url) {
        if (isWeex(url)) {
            return false;
        }

        if (StringUtil.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = StringUtil.nvl(uri.getPath());

        return (url.startsWith("http://") || url.startsWith("https://") || path.endsWith(".html") || path.endsWith(".htm"));
    }

    /**
     * 判断是否Weex地址
     *
     * @param url 地址
     * @return 如果为weex地址返回True，否则为False
     */
    public static boolean isWeex(String url) {
        // Same rules as Navigator.isWeex: a non-empty template parameter, or a path ending in
        // ".js" or ".wx".
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String templateUrl = uri.getQueryParameter(WEEX_URL_PARAM);
        String path = StringUtil.nvl(uri.getPath());
        return (StringUtil.isNotEmpty(templateUrl) || path.endsWith(".js") || path.endsWith(".wx"));
    }

    /**
     * Only null fields are filled, so explicit values win. For example, protectionTime(0L) stays 0
     * and turns the window off, while protectionTime(null) becomes 500. Navigator unboxes these
     * fields, so this must run before any Navigator launch or back.
     */
    private void setDefaultOption() {
        if (mViewMode == null) {
            mViewMode = ViewMode.HYBRID;
        }

        if (mStatusBarStyle == null) {
            mStatusBarStyle = StatusBarStyle.DARK;
        }

        if (mStatusBarMode == null) {
            mStatusBarMode = StatusBarMode.IMMERSIVE;
        }

        if (mScreenOrientation == null) {
            mScreenOrientation = ScreenOrientation.PORTRAIT;
        }

        if (mProtectionTime == null) {
            mProtectionTime = 500L;
        }

        if (mRequestCode == null) {
            mRequestCode = -1;
        }

        if (mAnimated == null) {
            mAnimated = true;
        }
    }

    /**
     * 是否支持动画
     *
     * @param animated 是否支持动画
     * @return Router
     */
    public Router animated(Boolean animated) {
        // Passing null makes the next forward or back use the default, true.
        mAnimated = animated;
        return this;
    }

    /**
     * 附加到根部
     */
    public void attachToRoot() {
        // Acts on the activity manager directly; none of this builder's options are used.
        ApplicationContext.getInstance().getActivityManager().attachToRoot();
    }

    /**
     * 退出
     */
    public void back() {
        // Defaults must be filled before Navigator unboxes mProtectionTime and mAnimated.
        setDefaultOption();
        Navigator.getInstance().back(this);
    }

    /**
     * 弹出到指定里程碑
     */
    public void backToMilestone() {
        // No protection window or animation option applies to this pop.
        ApplicationContext.getInstance().getActivityManager().popToMilestone();
    }

    /**
     * 弹出到根部
     */
    public void backToRoot() {
        ApplicationContext.getInstance().getActivityManager().popToRoot();
    }

    /**
     * 创建里程碑
     */
    public void createMilestone() {
        // Uses the router's context, or the top activity when the context is not an Activity.
        Navigator.getInstance().createMilestone2(this);
    }

    /**
     * 设置数据, 请使用{#link withString("data", String)} 或 {#link withString("data", JSON)}
     *
     * @param data 数据
     * @return Router
     */
    public Router data(Object data) {
        // A null argument leaves any earlier data in place. A String is stored unchanged; any
        // other object is converted with JsonUtil.parseJson. The result is written both to mData,
        // for Weex and web screens, and to the bundle under "data", for ARouter routes.
        if (data == null) {
            return this;
        }

        if (data instanceof String) {
            mData = (String) data;
        } else {
            mData = JsonUtil.parseJson(data);
        }

        return withString("data", mData);
    }

    /**
     * 导航
     *
     * @param url 地址
     */
    public void forward(String url) {
        // A request code of -1 means the launched screen returns no result to the caller.
        forwardForResult(url, -1);
    }

    /**
     * 导航
     *
     * @param url         地址
     * @param requestCode 页面请求码
     */
    public void forwardForResult(String url, int requestCode) {
        // The URL and request code are set before defaults are filled, so an explicit code is
        // never replaced by the -1 default.
        mUrl = url;
        mRequestCode = requestCode;
        setDefaultOption();
        Navigator.getInstance().forward(this);
    }

    /**
     * 设置Url导航保护时间
     *
     * @param millis 时间
     * @return Router
     */
    public Router protectionTime(Long millis) {
        // Values of 0 or less turn the protection check off; null falls back to 500 ms on the next
        // forward or back.
        mProtectionTime = millis;
        return this;
    }

    /**
     * 移除里程碑
     */
    public void removeMilestone() {
        Navigator.getInstance().removeMilestone2(this);
    }

    /**
     * 设置屏幕方向
     *
     * @param screenOrientation 屏幕方向
     * @return Router
     */
    public Router screenOrientation(ScreenOrientation screenOrientation) {
        // Null is ignored, so an earlier setting or the default stays.
        if (screenOrientation != null) {
            mScreenOrientation = screenOrientation;
        }

        return this;
    }

    /**
     * 设置屏幕方向
     *
     * @param screenOrientation 屏幕方向
     * @return Router
     */
    public Router screenOrientation(String screenOrientation) {
        // Unlike the enum overload, this assigns whatever valueOfNameOrTag returns without a null
        // check. If that is null, setDefaultOption restores PORTRAIT at the next forward or back.
        mScreenOrientation = ScreenOrientation.valueOfNameOrTag(screenOrientation);
        return this;
    }

    /**
     * 设置状态栏模式
     *
     * @param statusBarMode 状态栏模式
     * @return Router
     */
    public Router statusBarMode(StatusBarMode statusBarMode) {
        if (statusBarMode != null) {
            mStatusBarMode = statusBarMode;
        }

        return this;
    }

    /**
     * 设置状态栏模式
     *
     * @param statusBarMode 状态栏模式
     * @return Router
     */
    public Router statusBarMode(String statusBarMode) {
        // Assigns the lookup result without a null check; a null result is replaced by IMMERSIVE
        // at the next forward or back.
        mStatusBarMode = StatusBarMode.valueOfNameOrTag(statusBarMode);
        return this;
    }

    /**
     * 设置状态栏风格
     *
     * @param statusBarStyle 状态栏风格
     * @return Router
     */
    public Router statusBarStyle(StatusBarStyle statusBarStyle) {
        if (statusBarStyle != null) {
            mStatusBarStyle = statusBarStyle;
        }

        return this;
    }

    /**
     * 设置状态栏风格
     *
     * @param statusBarStyle 状态栏风格
     * @return Router
     */
    public Router statusBarStyle(String statusBarStyle) {
        // Assigns the lookup result without a null check; a null result is replaced by DARK at the
        // next forward or back.
        mStatusBarStyle = StatusBarStyle.valueOfNameOrTag(statusBarStyle);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return Router
     */
    public Router title(String title) {
        mTitle = title;
        return this;
    }

    /**
     * 设置视图模式
     *
     * @param viewMode 视图模式
     * @return Router
     */
    public Router viewMode(ViewMode viewMode) {
        if (viewMode != null) {
            mViewMode = viewMode;
        }

        return this;
    }

    /**
     * 设置视图模式
     *
     * @param viewMode 视图模式
     * @return Router
     */
    public Router viewMode(String viewMode) {
        // Assigns the lookup result without a null check; a null result is replaced by HYBRID at
        // the next forward or back.
        mViewMode = ViewMode.valueOfNameOrTag(viewMode);
        return this;
    }

    /**
     * Each with*() call writes into mBundle and returns this for chaining; a repeated key keeps
     * only the last value. These extras reach ARouter-route launches only.
     */
    public Router withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Router withBundle(final String key, Bundle value) {
        mBundle.putBundle(key, value);
        return this;
    }

    public Router withByte(String key, byte value) {
        this.mBundle.putByte(key, value);
        return this;
    }

    public Router withByteArray(final String key, final byte[] value) {
        mBundle.putByteArray(key, value);
        return this;
    }

    public Router withChar(String key, char value) {
        mBundle.putChar(key, value);
        return this;
    }

    public Router withCharArray(String key, char[] value) {
        mBundle.putCharArray(key, value);
        return this;
    }

    public Router withCharSequence(String key, CharSequence value) {
        mBundle.putCharSequence(key, value);
        return this;
    }

    public Router withCharSequenceArray(String key, CharSequence[] value) {
        mBundle.putCharSequenceArray(key, value);
        return this;
    }

    public Router withCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        mBundle.putCharSequenceArrayList(key, value);
        return this;
    }

    public Router withDouble(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public Router withFloat(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public Router withFloatArray(String key, float[] value) {
        mBundle.putFloatArray(key, value);
        return this;
    }

    public Router withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Router withIntegerArrayList(String key, ArrayList<Integer> value) {
        mBundle.putIntegerArrayList(key, value);
        return this;
    }

    public Router withLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public Router withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Router withParcelableArray(String key, Parcelable[] value) {
        mBundle.putParcelableArray(key, value);
        return this;
    }

    public Router withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        mBundle.putParcelableArrayList(key, value);
        return this;
    }

    public Router withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public Router withShort(String key, short value) {
        mBundle.putShort(key, value);
        return this;
    }

    public Router withShortArray(String key, short[] value) {
        mBundle.putShortArray(key, value);
        return this;
    }

    /**
     * data() writes through here under "data". A later withString("data", ...) replaces that
     * bundle entry but not mData, which web and Weex screens still receive.
     */
    public Router withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Router withStringArrayList(String key, ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

}
