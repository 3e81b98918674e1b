/*
 * Static entry point that initializes the JavaScript bridge and registers the built-in plugins
 * under the keys Call, Navigator and Storage, so page scripts reach EHApiCall, EHApiNavigator and
 * EHApiStorage by those names. The bridge is initialized before anything is registered. The
 * request plugin is registered only when its class can be loaded, so the app still runs when that
 * library is absent.
 */
package com.melmeno.hybrid.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.melmeno.hybrid.api.call.EHApiCall;
import com.melmeno.hybrid.api.navigator.EHApiNavigator;
import com.melmeno.hybrid.api.storage.EHApiStorage;
import com.taobao.mtop.MtopWVPluginRegister;

public class EmasHybridApi {

    /**
     * Not instantiable; even a reflective constructor call ends in AssertionError.
     */
    private EmasHybridApi() {
        throw new AssertionError();
    }

    /**
     * Looks the class up by name instead of referencing it, so a missing library gives false
     * rather than a crash.
     */
    private static boolean checkMtopPluginAvailable() {
        boolean canUse = false;
        try {
            Class.forName("com.taobao.mtop.MtopWVPluginRegister");
            canUse = true;
        } catch (ClassNotFoundException e) {

        } catch (NoClassDefFoundError e){

        }
        return canUse;
    }

    /**
     * Lets the host app add its own plugins through the same manager as the built-in ones.
     */
    public static void registerPlugin(String key, Class<? extends WVApiPlugin> pluginCls) {
        WVPluginManager.registerPlugin(key, pluginCls);
    }

    public static void unregisterPlugin(String key) {
        WVPluginManager.unregisterPlugin(key);
    }

    public static void setup() {
        WVJsBridge.getInstance().init();

        /**
         * built-in plugin
         */
        WVPluginManager.registerPlugin("Call", EHApiCall.class);
        WVPluginManager.registerPlugin("Navigator", EHApiNavigator.class);
        WVPluginManager.registerPlugin("Storage", EHApiStorage.class);

        /**
         * try to register MtopPlugin
         */
        if (checkMtopPluginAvailable()) {
            // Reached only when the class lookup above succeeded.
            MtopWVPluginRegister.register();
        }
    }

    public static class APIName {
    }


}
