/*
 * Wraps the UC core startup steps as methods that share one (Application, HashMap) signature, each
 * forwarding to the UCCoreStartup singleton. preloadClass passes this class's class loader. Every
 * other step passes the application's nativeLibraryDir. No method reads the config map, and the
 * order of the steps is left to the caller.
 */
package android.taobao.windvane.extra.uc;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

/**
 * uc初始化逻辑封装
 */

public class UCCoreSetupTask implements Serializable {

    /**
     * 预加载Java类。
     */
    public void preloadClass(Application application, HashMap<String, Object> config) {
        // Passes the class loader that loaded this class rather than one taken from the
        // application.
        UCCoreStartup.getInstance().preloadClass(UCCoreSetupTask.class.getClassLoader());
    }

    /**
     * 预加载io库。
     */
    public void preloadIo(Application application, HashMap<String, Object> config) {
        // This step and the ones after it read nativeLibraryDir from the application's
        // ApplicationInfo. A null application therefore throws before UCCoreStartup is reached.
        UCCoreStartup.getInstance().preloadIo(application, application.getApplicationInfo().nativeLibraryDir);
    }

    /**
     * 预加载so库。
     */
    public void preloadSo(Application application, HashMap<String, Object> config) {
        UCCoreStartup.getInstance().preloadSo(application, application.getApplicationInfo().nativeLibraryDir);
    }

    /**
     * 预加载Pak资源文件。
     */
    public void preloadPak(Application application, HashMap<String, Object> config) {
        UCCoreStartup.getInstance().preloadPak(application, application.getApplicationInfo().nativeLibraryDir);
    }

    /**
     * 预加载ICU库。
     */
    public void preloadIcu(Application application, HashMap<String, Object> config) {
        UCCoreStartup.getInstance().preloadIcu(application, application.getApplicationInfo().nativeLibraryDir);
    }

    /**
     * 预解压UC内核。
     */
    public void preDecompress(Application application, HashMap<String, Object> config) {
        UCCoreStartup.getInstance().preDecompress(application, application.getApplicationInfo().nativeLibraryDir);
    }

    /**
     * 预初始化UC内核。
     */
    public void preInitUCCore(Application application, HashMap<String, Object> config) {
        UCCoreStartup.getInstance().preInitUCCore(application, application.getApplicationInfo().nativeLibraryDir);
    }
}
