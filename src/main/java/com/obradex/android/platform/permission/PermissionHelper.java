/*
 * Sends the user either to a screen that asks for runtime permissions or to a settings page where
 * they can grant them by hand, all through one shared instance. requestPermission calls onGranted
 * at once when every permission is already held. Otherwise it stores the callback under a random
 * UUID, serializes the permission data to JSON and starts PermissionActivity with both as extras.
 * dispatchCallback later takes that callback out of the map and reports the outcome.
 * forwardPermissionSetting picks a manufacturer-specific settings page from Build.MANUFACTURER and
 * falls back to the app details page when that attempt fails or throws.
 */
package com.obradex.android.platform.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.obradex.android.utility.JsonUtil;
import com.obradex.android.utility.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 权限申请助手
 */
public class PermissionHelper {
    private final String TAG = "PermissionHelper";
    public static final String KEY_TRANSACTION = "KEY_TRANSACTION";
    public static final String KEY_PERMISSION_DATA = "KEY_PERMISSION_DATA";
    /**
     * Pending callbacks keyed by the transaction UUID from requestPermission; an entry lives until
     * dispatchCallback removes it. ConcurrentHashMap rejects null keys and values, which is why a
     * callback is only put when it is non-null.
     */
    private Map<String, PermissionCallback> mCallbackMap = new ConcurrentHashMap<>();

    /**
     * 构造
     */
    private PermissionHelper() {
    }

    /**
     * 获得单例对象
     *
     * @return 单例对象
     */
    public static PermissionHelper getInstance() {
        // The JVM initializes SingletonHolder once, on the first call here, so the instance is
        // created lazily without explicit locking and every caller shares the same callback map.
        return SingletonHolder.sInstance;
    }

    /**
     * 单例实现
     */
    private static class SingletonHolder {
        public static final PermissionHelper sInstance = new PermissionHelper();
    }

    /**
     * 调用酷派手机权限设置
     *
     * @param context 上下文
     */
    private boolean forwardCoolpadSetting(Context context) {
        // Succeeds only if the named package is installed and exposes a launcher activity, since
        // forwardWithDevicePackageName opens that activity rather than a known settings screen.
        return this.forwardWithDevicePackageName(context,"com.yulong.android.security:remote");
    }

    /**
     * 调用默认应用详情页设置
     *
     * @param context 上下文
     */
    private boolean forwardDefaultSetting(Context context) {
        try {
            // Opens the system app details page for this app, where permissions can be toggled;
            // this is the final fallback for every other forward method.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity, and
            // startActivity from a non-Activity context throws without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "forwardSonySetting", ex);
            return false;
        }
    }

    /**
     * 调用华为手机权限设置
     *
     * @param context 上下文
     */
    private boolean forwardHuaweiSetting(Context context) {
        try {
            //优先使用默认应用详情页，失败时再尝试华为权限管理页面
            if (this.forwardDefaultSetting(context)) return true;
            // Reached only when the default details page could not be opened; the action is this
            // app's own package name and the explicit component decides which screen starts, so a
            // missing component throws and yields false.
            Intent intent = new Intent(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.w(TAG, "forwardHuaweiSetting", ex);
            return false;
        }
    }

    /**
     * 调用LG手机权限设置
     *
     * @param context 上下文
     */
    private boolean forwardLGSetting(Context context) {
        try {
            // Targets a fixed system settings activity by explicit component; if the device lacks
            // it, startActivity throws and the method returns false, letting
            // forwardPermissionSetting try the default page.
            Intent intent = new Intent(context.getPackageName());
            ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(componentName);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.w(TAG, "forwardSonySetting", ex);
            return false;
        }
    }

    /**
     * 调用魅族手机权限设置
     *
     * @param context 上下文
     */
    private boolean forwardMeizuSetting(Context context) {
        try {
            // The packageName extra tells the vendor security page which app's permissions to
            // show; an unresolvable action throws and yields false.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", context.getPackageName());
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.w(TAG, "forwardMeizuSetting", ex);
            return false;
        }
    }

    /**
     * 调用Oppo手机权限设置
     *
     * @param context 上下文
     */
    private boolean forwardOppoSetting(Context context) {
        // Same launcher-lookup path as the other package-name forwards, so it returns false when
        // the package is not installed.
        return this.forwardWithDevicePackageName(context,"com.coloros.safecenter");
    }

    /**
     * 调用Samsung手机权限设置
     *
     * @param context 上下文
     */
    private boolean forwardSamsungSetting(Context context) {
        // Returning false makes forwardPermissionSetting continue to the later brand checks and
        // then the default details page.
        return false;
    }

    /**
     * 调用Sony手机权限设置
     *
     * @param context 上下文
     */
    private boolean forwardSonySetting(Context context) {
        try {
            Intent intent = new Intent(context.getPackageName());
            ComponentName componentName = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(componentName);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.w(TAG, "forwardSonySetting", ex);
            return false;
        }
    }

    /**
     * 调用Vivo手机权限设置
     *
     * @param context 上下文
     */
    private boolean forwardVivoSetting(Context context) {
        // Delegates to the launcher lookup with a fixed package; false when that package is
        // absent, which sends the caller on to the default page.
        return this.forwardWithDevicePackageName(context, "com.bairenkeji.icaller");
    }

    /**
     * 使用设备的默认包名转发，无需知道Activity名称
     *
     * @param context            上下文
     * @param devicePackageName 设备的默认包名
     * @return boolean
     */
    private boolean forwardWithDevicePackageName(Context context,String devicePackageName){
        PackageInfo info = null;
        try {
            // Used only as an installed check: NameNotFoundException is logged and leaves info
            // null, which returns false below.
            info = context.getPackageManager().getPackageInfo(devicePackageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.w(TAG, "forwardWithDevicePackageName", ex);
        }
        if (info == null) {
            Log.w(TAG, "packageInfo is null");
            return false;
        }
        // Queries the launcher activities of that package, then starts the first match by explicit
        // component, so no activity name has to be known in advance.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(info.packageName);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        Log.e("PermissionPageManager", "resolveInfoList" + resolveInfoList.size());
        for (int i = 0; i < resolveInfoList.size(); i++) {
            Log.e("PermissionPageManager", resolveInfoList.get(i).activityInfo.packageName + resolveInfoList.get(i).activityInfo.name);
        }
        ResolveInfo resolveInfo = resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            try {
                String pkgName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;

                // A fresh MAIN/LAUNCHER intent with the resolved package and class; any failure to
                // start it is caught and reported as false.
                Intent intentNew = new Intent(Intent.ACTION_MAIN);
                intentNew.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(pkgName, className);
                intentNew.setComponent(cn);
                context.startActivity(intentNew);
                return true;
            } catch (Exception ex) {
                Log.w(TAG, "forwardWithDevicePackageName", ex);
                return false;
            }
        }
        return false;
    }

    /**
     * 调用小米手机权限设置
     *
     * @param context 上下文
     * @return boolean
     */
    private boolean forwardXiaomiSetting(Context context) {
        try {
            // Chooses between two editor activities by the version string; both receive this app's
            // package in extra_pkgname so the editor opens on this app.
            String miuiVersion = this.getMiuiVersion();
            Intent intent = null;
            if ("V6".equals(miuiVersion) || "V7".equals(miuiVersion)) {
                intent = new Intent();
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
                return true;
            } else if ("V8".equals(miuiVersion) || "V9".equals(miuiVersion)) {
                intent = new Intent();
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
                return true;
            } else {
                // 默认按优先级不断尝试startActivity
                return false;
            }
        } catch (Exception ex) {
            Log.w(TAG, "forwardXiaomiSetting", ex);
            return false;
        }
    }

    /**
     * 获得小米手机的版本信息
     *
     * @return 版本信息
     */
    private String getMiuiVersion() {
        String line = null;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and reads the first line of its output, for example a
            // value such as "V8"; if the command or read fails, line stays null.
            Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            Log.w(TAG, "getMiuiVersion", ex);
        } finally {
            // The finally block closes the reader even when readLine threw before the close inside
            // the try.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    Log.w(TAG, "getMiuiVersion.close", ex);
                }
            }
        }
        return line;
    }

    /**
     * 通过通讯标识调用回调接口，并从回调队列中移除对应对象
     *
     * @param transaction 通讯标识
     * @param granted     是否已授权
     */
    protected void dispatchCallback(String transaction, boolean granted) {
        // Only ids stored by requestPermission match; an empty, unknown or already dispatched id
        // does nothing, so each callback fires at most once.
        if (StringUtil.isEmpty(transaction)) {
            return;
        }
        if (!this.mCallbackMap.containsKey(transaction)) {
            return;
        }
        PermissionCallback callback = this.mCallbackMap.get(transaction);
        // The entry is removed before the callback runs, so a callback that starts a new request
        // cannot receive this result twice.
        this.mCallbackMap.remove(transaction);
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * 检查权限
     *
     * @param context    上下文
     * @param permission 权限对象
     * @return 是否完成授权,false表示未授权
     */
    public boolean checkPermission(Context context, Permission permission) {
        // A null permission counts as granted, so callers with nothing to check proceed as if
        // authorized.
        if (permission == null) {
            return true;
        }
        return ActivityCompat.checkSelfPermission(context, permission.getCode()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查权限列表，若无权限要求则返回true
     *
     * @param context  上下文
     * @param permissionList 权限数组
     * @return 是否完成授权, false表示未授权
     */
    public boolean checkPermission(Context context, List<Permission> permissionList) {
        // A null or empty list counts as granted; otherwise the loop stops at the first permission
        // not held, so one missing permission makes the whole list false.
        if (permissionList == null || permissionList.isEmpty()) {
            return true;
        }
        boolean granted = true;
        for (Permission permission : permissionList) {
            if (ActivityCompat.checkSelfPermission(context, permission.getCode()) != PackageManager.PERMISSION_GRANTED) {
                //判断当前权限是否有授权，一位没获取到则跳出循环，不同生产厂商的权限api可能存在实现结果不一致的情况
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * 转发权限设置
     * <p>
     * 适配手机：
     * 小米、华为、OPPO、VIVO、魅族、三星
     * LG、酷派、索尼
     *
     * @param context 上下文
     * @return boolean
     */
    public boolean forwardPermissionSetting(Context context) {
        try {
            // The manufacturer is lowercased and matched by substring, for example "HUAWEI"
            // becomes "huawei"; a branch that returns false does not stop the chain, so later
            // checks and finally the default page are still tried.
            String deviceBrand = StringUtil.nvl(Build.MANUFACTURER).toLowerCase();
            if (deviceBrand.contains("huawei")) {
                //采用华为内置页面
                if (this.forwardHuaweiSetting(context)) return true;
            }
            if (deviceBrand.contains("xiaomi")) {
                //采用小米内置页面
                if (this.forwardXiaomiSetting(context)) return true;
            }
            if (deviceBrand.contains("oppo")) {
                //采用oppo内置页面
                if (this.forwardOppoSetting(context)) return true;
            }
            if (deviceBrand.contains("vivo")) {
                //采用vivo内置页面
                if (this.forwardVivoSetting(context)) return true;
            }
            if (deviceBrand.contains("meizu")) {
                //采用魅族内置页面
                if (this.forwardMeizuSetting(context)) return true;
            }
            if (deviceBrand.contains("samsung")) {
                //采用三星内置页面
                if (this.forwardSamsungSetting(context)) return true;
            }
            if (deviceBrand.contains("coolpad")) {
                //采用酷派内置页面
                if (this.forwardCoolpadSetting(context)) return true;
            }
            if (deviceBrand.contains("sony")) {
                //采用索尼内置页面
                if (this.forwardSonySetting(context)) return true;
            }
            if (deviceBrand.contains("lg")) {
                //采用LG内置页面
                if (this.forwardLGSetting(context)) return true;
            }
            // 其他手机使用默认设置
            if (this.forwardDefaultSetting(context)) return true;
        } catch (Exception ex) {
            Log.w(TAG, "forwardPermissionSetting", ex);
            // If any branch throws, the default app details page is tried once more, and its
            // result becomes the return value.
            return this.forwardDefaultSetting(context);
        }
        return false;
    }

    /**
     * 请求权限（已过期，请使用requestPermission(Context context, PermissionForm form, PermissionCallback callback)）
     *
     * @param context    申请权限的上下文
     * @param permission 待申请的权限数据对象
     * @param callback   权限申请结果回调接口
     */
    @Deprecated
    public void requestPermission(Context context, PermissionData permission, PermissionCallback callback) {
        // When every permission is already held, onGranted runs synchronously and no activity is
        // started.
        if (this.checkPermission(context, permission.getPermissionList())) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // Marks the data as required before serialization, so the flag travels in the JSON extra.
        permission.setRequired(true);
        //生成通讯标识
        String transaction = UUID.randomUUID().toString();
        //生成权限数据JSON字符串
        String permissionJson = JsonUtil.parseJson(permission);
        if (callback != null) {
            //缓存回调接口
            this.mCallbackMap.put(transaction, callback);
        }
        //创建意图
        Intent intent = new Intent();
        intent.setClass(context, PermissionActivity.class);
        //设置参数
        intent.putExtra(PermissionHelper.KEY_TRANSACTION, transaction);
        intent.putExtra(PermissionHelper.KEY_PERMISSION_DATA, permissionJson);
        // Needed because the context passed in may be an application or service context rather
        // than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //打开权限申请页面
        context.startActivity(intent);
    }

    /**
     * 请求权限
     *
     * @param context  申请权限的上下文
     * @param form     待申请的权限表单对象
     * @param callback 权限申请结果回调接口
     */
    public void requestPermission(Context context, PermissionForm form, PermissionCallback callback) {
        // A null context or form returns silently without calling the callback at all.
        if (context == null) {
            return;
        }
        if (form == null) {
            return;
        }
        // Same early exit as the deprecated overload: already-held permissions call onGranted
        // immediately and skip the screen.
        if (this.checkPermission(context, form.getPermissionData().getPermissionList())) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        //生成通讯标识
        String transaction = UUID.randomUUID().toString();
        //生成权限数据JSON字符串
        String permissionJson = JsonUtil.parseJson(form.getPermissionData());
        if (callback != null) {
            //缓存回调接口
            this.mCallbackMap.put(transaction, callback);
        }
        //创建意图
        Intent intent = new Intent();
        intent.setClass(context, PermissionActivity.class);
        //设置参数
        intent.putExtra(PermissionHelper.KEY_TRANSACTION, transaction);
        intent.putExtra(PermissionHelper.KEY_PERMISSION_DATA, permissionJson);
        // The activity is started in a new task so the request also works from non-Activity
        // contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //打开权限申请页面
        context.startActivity(intent);
    }
}
