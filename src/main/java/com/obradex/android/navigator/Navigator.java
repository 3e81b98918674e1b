/*
 * Turns a request built by Router into a screen launch, a close, or a milestone change. forward()
 * sets up ARouter on its first successful run and drops calls that come within the router's
 * protection window. It then launches through the router's fragment, else the router's activity,
 * else the activity manager's top activity, else the bare context. Each launcher checks the URL in
 * a fixed order: Weex, hybrid web, plain web, otherwise an ARouter route path. The last-navigation
 * time, the init flag and the registered screen classes live on the one singleton, so every Router
 * shares them.
 */
package com.obradex.android.navigator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obradex.android.basic.ViewMode;
import com.obradex.android.browser.BrowserActivity;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.hybrid.HybridActivity;
import com.obradex.android.utility.StringUtil;
import com.obradex.android.weex.WXActivity;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 导航默认单例实现
 */
public class Navigator {

    /**
     * The JVM builds the holder class only when getInstance first reads sInstance, so the
     * Navigator is created once and lazily, with no locking here.
     */
    private static class SingletonHolder {
        public static final Navigator sInstance = new Navigator();
    }

    /**
     * A non-empty value for this query key marks a URL as Weex and holds the template address.
     * getWeexUrl skips Router.WEEX_URL_PARAM, which holds the same string.
     */
    public static final String WEEX_URL_PARAM = "_wx_tpl";// Weex Url参数

    private final String TAG = "Navigator";// 日志TAG

    /**
     * Time in ms of the last forward or back that passed the protection check. It starts at 0, so
     * the first call always passes because the current time minus 0 far exceeds any window.
     */
    private long mLatestForwardTime;// 上一次导航时间

    /**
     * These defaults can be replaced through the register methods. Each launch reads the current
     * value, so a registration only affects later navigations.
     */
    private Class<? extends Activity> mWeexActivityClass = WXActivity.class;
    private Class<? extends Activity> mWebHybridActivityClass = HybridActivity.class;
    private Class<? extends Activity> mWebBrowserActivityClass = BrowserActivity.class;

    /**
     * Set only after ARouter.init returns. If init throws, forward's catch leaves this false and
     * the next forward tries init again.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean(false);

    private Navigator() {
    }

    /**
     * Any exception while reading the application info is logged and treated as a non-debuggable
     * build.
     */
    private boolean debugMode(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            Log.w(TAG, "debugMode", e);
        }
        return false;
    }

    /**
     * 构建导航Builder
     *
     * @param context 上下文
     * @return Router
     */
    public static Router from(Context context) {
        // A new Router per call, so options set on one never reach another; only the Navigator
        // singleton's state is shared.
        return new Router(context);
    }

    /**
     * 构建导航Builder
     *
     * @param fragment Fragment
     * @return Router
     */
    public static Router from(Fragment fragment) {
        // Routers made here keep the fragment, and forward then launches through the fragment, so
        // results come back to that fragment.
        return new Router(fragment);
    }

    /**
     * 获取默认单例实现
     *
     * @return Navigator
     */
    public static Navigator getInstance() {
        return SingletonHolder.sInstance;
    }

    public static String getWeexUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String templateUrl = uri.getQueryParameter(WEEX_URL_PARAM);
        if (!TextUtils.isEmpty(templateUrl)) {
            Uri.Builder uriBuilder = Uri.parse(templateUrl).buildUpon();
            // getQueryParameterNames gives each name once and getQueryParameter returns the first
            // value, so only the first value of a repeated parameter is carried over.
            Set<String> params = uri.getQueryParameterNames();
            if (params != null && params.size() > 0) {
                for (String param : params) {
                    // Skipping the template key keeps the template address from being appended to
                    // itself.
                    if (!Router.WEEX_URL_PARAM.equals(param)) {
                        uriBuilder.appendQueryParameter(param, uri.getQueryParameter(param));
                    }
                }
            }
            url = uriBuilder.toString();
        }
        return url;
    }

    /**
     * 判断是否Hybrid地址
     *
     * @param url      地址
     * @param viewMode 导航配置的ViewMode
     * @return 如果viewMode=HYBRID且为web地址（以http://，https://开头的地址，或者以".htm", ".html"结尾的地址）时返回True，否则为False
     */
    public static boolean isHybrid(String url, ViewMode viewMode) {
        // In any other view mode an http(s) URL is not hybrid, so it falls through to the plain
        // browser branch.
        if (viewMode != ViewMode.HYBRID) {
            return false;
        }
        return isWeb(url);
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
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String templateUrl = uri.getQueryParameter(WEEX_URL_PARAM);
        String path = StringUtil.nvl(uri.getPath());
        return (StringUtil.isNotEmpty(templateUrl) || path.endsWith(".js") || path.endsWith(".wx"));
    }

    private void refreshLatestForwardTime() {
        mLatestForwardTime = System.currentTimeMillis();
    }

    // ================================================================================
    // Forward
    // ================================================================================

    protected void forward(Router router) {
        // Router.forwardForResult calls this after defaults are filled, so mProtectionTime,
        // mAnimated, mRequestCode and the enum options are non-null here. Each failure, including
        // a bad route or a detached fragment, is caught at the end and only logged; the caller
        // gets no signal.
        try {
            if (!mInitialized.get()) {
                // Log and debug modes are switched on before init, and only for debuggable builds.
                if (debugMode(router.mContext)) {
                    ARouter.openLog();
                    ARouter.openDebug();
                }
                ARouter.init((Application) router.mContext.getApplicationContext());
                mInitialized.set(true);
            }

            // Example with the default 500 ms: a forward accepted at t=1000 and another at t=1300
            // gives 300 < 500, so the second is dropped. The timestamp is not updated on a drop,
            // so the window counts from the last accepted call. A value of 0 or less turns the
            // check off.
            if (router.mProtectionTime > 0) {
                if (System.currentTimeMillis() - mLatestForwardTime < router.mProtectionTime) {
                    return;
                }
            }
            // Recorded before launching, so a launch that then throws still opens a new protection
            // window.
            refreshLatestForwardTime();

            // A fragment router always launches through the fragment, even though mContext holds
            // its activity.
            if (router.mFragment != null) {
                launchInFragment(router, router.mFragment);
                return;
            }

            Activity activity = null;
            if (router.mContext instanceof Activity) {
                activity = (Activity) router.mContext;
            } else {
                // With a non-Activity context, the top of the activity manager's stack is used
                // instead. This lets the launch use a request code and transitions; the bare
                // context is used only when that stack yields nothing.
                activity = ApplicationContext.getInstance().getActivityManager().peek();
            }

            if (activity == null) {
                launchInContext(router, router.mContext);
            } else {
                launchInActivity(router, activity);
            }
        } catch (Exception e) {
            Log.d(TAG, "forward", e);
        }
    }

    /**
     * The branch order must match the classifiers: isWeex first, because isWeb also rejects Weex
     * URLs. The three screen branches send the same extras. The ARouter branch sends only mBundle.
     * The Weex branch always ends at the final no-animation override, whatever mAnimated is. The
     * other branches use the push animation when mAnimated is true and return early.
     */
    protected void launchInActivity(Router router, Activity activity) {
        if (isWeex(router.mUrl)) {
            String url = getWeexUrl(router.mUrl);
            Intent intent = new Intent();
            intent.setClass(activity, getWeexActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            // mRequestCode is -1 when reached via Router.forward. A negative request code makes
            // startActivityForResult behave like a plain start, with no result delivered.
            activity.startActivityForResult(intent, router.mRequestCode);
        } else if (isHybrid(router.mUrl, router.mViewMode)) {
            String url = router.mUrl;
            Intent intent = new Intent();
            intent.setClass(activity, getWebHybridActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            activity.startActivityForResult(intent, router.mRequestCode);
            if (router.mAnimated) {
                activity.overridePendingTransition(R.anim.com_obradex_android_navigator_activity_push_enter, R.anim.com_obradex_android_navigator_activity_push_exit);
                return;
            }
        } else if (isWeb(router.mUrl)) {
            String url = router.mUrl;
            Intent intent = new Intent();
            intent.setClass(activity, getWebBrowserActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            activity.startActivityForResult(intent, router.mRequestCode);
            if (router.mAnimated) {
                activity.overridePendingTransition(R.anim.com_obradex_android_navigator_activity_push_enter, R.anim.com_obradex_android_navigator_activity_push_exit);
                return;
            }
        } else {
            // Here mUrl is treated as an ARouter route path. Only the bundle extras, including
            // "data" if Router.data was used, reach the target; title and view options are not
            // sent.
            ARouter.getInstance().build(router.mUrl).with(router.mBundle).navigation(activity, router.mRequestCode);
            if (router.mAnimated) {
                activity.overridePendingTransition(R.anim.com_obradex_android_navigator_activity_push_enter, R.anim.com_obradex_android_navigator_activity_push_exit);
                return;
            }
        }

        // Reached by the Weex branch and by any branch with mAnimated false; (0, 0) turns off the
        // window transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * A non-Activity context has no result delivery or transition control, so the request code and
     * mAnimated are only passed as extras here. FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from outside an Activity. setFlags replaces any flags set on the intent.
     */
    protected void launchInContext(Router router, Context context) {
        if (isWeex(router.mUrl)) {
            String url = getWeexUrl(router.mUrl);
            Intent intent = new Intent();
            intent.setClass(context, getWeexActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (isHybrid(router.mUrl, router.mViewMode)) {
            String url = router.mUrl;
            Intent intent = new Intent();
            intent.setClass(context, getWebHybridActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (isWeb(router.mUrl)) {
            String url = router.mUrl;
            Intent intent = new Intent();
            intent.setClass(context, getWebBrowserActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // ARouter starts the route from the given context without a request code.
            ARouter.getInstance().build(router.mUrl).with(router.mBundle).navigation(context);
        }
    }

    /**
     * Intents are built with the fragment's host activity, but fragment.startActivityForResult is
     * used so results go to the fragment's onActivityResult. Transitions are applied on the host
     * activity, with the same branch order and animation rules as launchInActivity.
     */
    protected void launchInFragment(Router router, Fragment fragment) {
        // Null when the fragment is detached, so the later calls on activity fail; forward catches
        // and logs that.
        Activity activity = fragment.getActivity();
        if (isWeex(router.mUrl)) {
            String url = getWeexUrl(router.mUrl);
            Intent intent = new Intent();
            intent.setClass(activity, getWeexActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            fragment.startActivityForResult(intent, router.mRequestCode);
        } else if (isHybrid(router.mUrl, router.mViewMode)) {
            String url = router.mUrl;
            Intent intent = new Intent();
            intent.setClass(activity, getWebHybridActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            fragment.startActivityForResult(intent, router.mRequestCode);
            if (router.mAnimated) {
                activity.overridePendingTransition(R.anim.com_obradex_android_navigator_activity_push_enter, R.anim.com_obradex_android_navigator_activity_push_exit);
                return;
            }
        } else if (isWeb(router.mUrl)) {
            String url = router.mUrl;
            Intent intent = new Intent();
            intent.setClass(activity, getWebBrowserActivityClass());
            intent.putExtra("__PARAM_KEY_TITLE", router.mTitle);
            intent.putExtra("__PARAM_KEY_URL", url);
            intent.putExtra("__PARAM_KEY_DATA", router.mData);
            intent.putExtra("__PARAM_KEY_OPTION_ANIMATED", router.mAnimated);
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_MODE", router.mStatusBarMode.name());
            intent.putExtra("__PARAM_KEY_OPTION_STATUS_BAR_STYLE", router.mStatusBarStyle.name());
            intent.putExtra("__PARAM_KEY_OPTION_SCREEN_ORIENTATION", router.mScreenOrientation.name());
            fragment.startActivityForResult(intent, router.mRequestCode);
            if (router.mAnimated) {
                activity.overridePendingTransition(R.anim.com_obradex_android_navigator_activity_push_enter, R.anim.com_obradex_android_navigator_activity_push_exit);
                return;
            }
        } else {
            // The ARouter route is resolved to its destination class, and an explicit intent is
            // started through the fragment instead of letting ARouter navigate, so the result
            // reaches the fragment.
            Postcard postcard = ARouter.getInstance().build(router.mUrl);
            LogisticsCenter.completion(postcard);
            Class<?> destination = postcard.getDestination();
            Intent intent = new Intent();
            intent.setClass(activity, destination);
            // Every value added with the Router's with*() methods is copied into the intent as an
            // extra.
            intent.putExtras(router.mBundle);
            fragment.startActivityForResult(intent, router.mRequestCode);
            if (router.mAnimated) {
                activity.overridePendingTransition(R.anim.com_obradex_android_navigator_activity_push_enter, R.anim.com_obradex_android_navigator_activity_push_exit);
                return;
            }
        }

        activity.overridePendingTransition(0, 0);
    }

    // ================================================================================
    // Back
    // ================================================================================

    protected void back(Router router) {
        // Uses the same timestamp and window as forward, so a back within the window of a forward
        // is dropped, and the reverse is also true. It closes the router's activity or the top of
        // the stack; a fragment router closes its host activity.
        try {
            if (router.mProtectionTime > 0) {
                if (System.currentTimeMillis() - mLatestForwardTime < router.mProtectionTime) {
                    return;
                }
            }
            refreshLatestForwardTime();

            Activity activity = null;
            if (router.mContext instanceof Activity) {
                activity = (Activity) router.mContext;
            } else {
                activity = ApplicationContext.getInstance().getActivityManager().peek();
            }

            // With no activity to close, nothing happens, but the timestamp has already been
            // refreshed.
            if (activity == null) {
                return;
            }

            activity.finish();

            // The pop animation is used only when mAnimated is true and the activity manager
            // reports a previous activity; otherwise the close has no transition.
            Activity prevActivity = ApplicationContext.getInstance().getActivityManager().peekPrevious();
            if (router.mAnimated && prevActivity != null) {
                activity.overridePendingTransition(R.anim.com_obradex_android_navigator_activity_pop_enter, R.anim.com_obradex_android_navigator_activity_pop_exit);
            } else {
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Log.d(TAG, "forward", e);
        }
    }

    // ================================================================================
    // Milestone
    // ================================================================================

    protected void createMilestone2(Router router) {
        // Resolves the target activity the same way as forward. There is no protection window, no
        // default options and no try/catch here, so exceptions reach the caller.
        Activity activity = null;
        if (router.mContext instanceof Activity) {
            activity = (Activity) router.mContext;
        } else {
            activity = ApplicationContext.getInstance().getActivityManager().peek();
        }

        if (activity == null) {
            return;
        }

        ApplicationContext.getInstance().getActivityManager().createMilestone(activity);
    }

    /**
     * Same activity resolution as createMilestone2, and it likewise lets exceptions reach the
     * caller.
     */
    protected void removeMilestone2(Router router) {
        Activity activity = null;
        if (router.mContext instanceof Activity) {
            activity = (Activity) router.mContext;
        } else {
            activity = ApplicationContext.getInstance().getActivityManager().peek();
        }

        if (activity == null) {
            return;
        }

        ApplicationContext.getInstance().getActivityManager().removeMilestone(activity);
    }


    // ================================================================================
    // Activity
    // ================================================================================
    public Class<? extends Activity> getWebBrowserActivityClass() {
        return mWebBrowserActivityClass;
    }

    public Class<? extends Activity> getWebHybridActivityClass() {
        return mWebHybridActivityClass;
    }

    public Class<? extends Activity> getWeexActivityClass() {
        return mWeexActivityClass;
    }

    /**
     * Applies to every later Weex, hybrid or browser launch from any Router, since the value lives
     * on the singleton.
     */
    public void registerWebBrowserActivity(Class<? extends Activity> activityClass) {
        mWebBrowserActivityClass = activityClass;
    }

    public void registerWebHybridActivity(Class<? extends Activity> activityClass) {
        mWebHybridActivityClass = activityClass;
    }

    public void registerWeexActivity(Class<? extends Activity> activityClass) {
        mWeexActivityClass = activityClass;
    }
}
