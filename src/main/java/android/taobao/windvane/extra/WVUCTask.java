/*
 * Initialises the UC web core from caller-supplied UCParams as a one-shot WVBaseTask. task()
 * checks that params, the application and at least one UC key are present, then stores the params
 * globally. It unpacks bundled UC native libraries from assets when they are found, passes the
 * core download URLs to UCSoSettings and copies any explicit multi-process policies into the
 * common config. It finally returns the result of WVCore.initUCCore(), and a false from any check
 * or from initUCCore lets the base run() be retried.
 */
package android.taobao.windvane.extra;

import android.content.Context;
import android.content.res.AssetManager;
import android.taobao.windvane.basic.IWVTask;
import android.taobao.windvane.basic.WVBaseTask;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.extra.config.UCGlobalConfig;
import android.taobao.windvane.extra.config.UCParams;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.CoreEventCallback;
import android.util.AndroidRuntimeException;

import com.taobao.uc.UCSoSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>任务</p>
 *
 * 接入UC初始化流程如下{@link #run()}:
 * <ol>
 * 	<li>{@link #beforeTask()}</li>
 * 	<li>{@link #task()}
 * 	<ul>
 *  <li>{@link #getParams()}获取初始化参数</li>
 *  <li>如果上面返回结果不为空，且application和ucKeys不为空进入下一步，否则初始化失败</li>
 *  <li>执行{@link #unzipAssetSo(Context)}自动解压uc相关的so文件</li>
 *  <li>进入{@link WVCore#initUCCore()} 初始化流程</li>
 *  </ul>
 * 	</li>
 * 	<li>{@link #afterTask(Object)}</li>
 * </ol>
 */
public abstract class WVUCTask extends WVBaseTask<UCParams> {

    /**
     * Only the first call builds the task, capturing its params in an anonymous subclass; later
     * calls return that same instance, and the params they pass are not used.
     */
    public static synchronized WVUCTask obtainTask(final UCParams params) {
        if (task == null) {
            task = new WVUCTask() {
                @Override
                public UCParams getParams() { return params; }
            };
        }
        return task;
    }

    private static WVUCTask task = null;

    private void unzipAssetSo(Context context) {
        AssetManager assetManager = context.getResources().getAssets();
        boolean hasZip = false;
        try {
            // Scans the asset root for any name ending in uclibs.zip, while the open below uses
            // the exact name uclibs.zip.
            String assetFiles[] = assetManager.list("/");
            if (assetFiles != null) {
                for (String str : assetFiles) {
                    if (str.endsWith("uclibs.zip")) {
                        hasZip = true;
                        break;
                    }
                }
            }

            if (hasZip) {
                InputStream inputStream = assetManager.open("uclibs.zip");
                try {
                    File soFile = FileManager.createFolder(context, "windvane/ucsdk");
                    File[] files = soFile.listFiles();
                    // Unzips only into an empty folder, so libraries extracted by an earlier run
                    // are reused; once the zip is found, the library directory is set either way.
                    if (files != null && files.length == 0) {
                        FileManager.unzip(inputStream, soFile.getAbsolutePath());
                    }
                    WVCore.getInstance().setUcLibDir(soFile.getAbsolutePath());
                    TaoLog.i("WindVaneSDK", "UC init by uclibs");
                } finally {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            // I/O errors are only printed, so task() goes on to initUCCore without the bundled
            // libraries.
            e.printStackTrace();
        }
    }

    /**
     * 前置任务：未执行
     *
     * @return true 表示前置任务执行成功，false则不继续执行任务
     */
    @Override
    public boolean beforeTask() { return true; }

    /**
     * 任务：
     * 进入{@link WVCore#initUCCore()} 初始化流程
     *
     * @return 具体任务执行结果
     */
    @Override
    public boolean task() {
        // Stored in paramsInner so that the base run() passes the same params to afterTask.
        paramsInner = getParams();

        if (paramsInner == null) {
            new AndroidRuntimeException("IWVTask: 无初始化参数，不执行UC初始化").printStackTrace();
            return false;
        }

        if (paramsInner.application == null) {
            new AndroidRuntimeException("IWVTask: context为空，不执行UC初始化").printStackTrace();
            return false;
        }

        if (paramsInner.ucKeys == null || paramsInner.ucKeys.length == 0) {
            new AndroidRuntimeException("IWVTask: uc key为空，不执行UC初始化").printStackTrace();
            return false;
        }

        TaoLog.i(IWVTask.TAG, paramsInner.toString());

        // An already-set global context is kept; the application only fills it when it is empty.
        if (GlobalConfig.context == null) {
            GlobalConfig.context = paramsInner.application;
        }

        UCGlobalConfig.getInstance().setParams(paramsInner);

        unzipAssetSo(paramsInner.application);

        UCSoSettings.getInstance()
                .setUCCoreDebug32(paramsInner.uccoreDebug32Url)
                .setUCCoreDebug64(paramsInner.uccoreDebug64Url)
                .setUCCoreRelease32(paramsInner.uccoreRelease32Url)
                .setUCCoreRelease64(paramsInner.uccoreRelease64Url)
                .setUCPlayerUrl(paramsInner.ucPlayerUrl);

        // A value of -1 leaves the common config's current policy untouched; any other value
        // replaces it.
        if (paramsInner.renderMultiPolicy != -1) {
            WVConfigManager.getInstance().getCommonConfigData().renderMultiPolicy = paramsInner.renderMultiPolicy;
        }

        if (paramsInner.gpuMultiPolicy != -1) {
            WVConfigManager.getInstance().getCommonConfigData().gpuMultiPolicy = paramsInner.gpuMultiPolicy;
        }

        // The task succeeds exactly when initUCCore returns true.
        return WVCore.getInstance().initUCCore();
    }

    @Override
    public String getTaskName() {
        // This name labels the task in the base run()'s log lines.
        return WVUCTask.class.getSimpleName();
    }

    /**
     * Forwards the callback to the WVCore singleton; this task does not keep it.
     */
    public void setCoreEventCallback(CoreEventCallback callback) {
        WVCore.getInstance().setCoreEventCallback(callback);
    }

}
