/*
 * Mutable options object whose setters each return the same instance, so a config can be built in
 * one chained expression and handed to EmasHybrid.init. EmasHybrid answers its feature checks from
 * it and reports both features off while no config has been set.
 */
package com.melmeno.hybrid;

import com.melmeno.hybrid.api.navigator.INavigatorAdapter;
import com.melmeno.hybrid.api.storage.IStorageAdapter;

/**
 * Options of the hybrid container: app adapters for the Storage and Navigator plugins, and
 * whether the ZCache offline packages and Dynamic URL redirects are used.
 */
public class EmasHybridConfig {

    private IStorageAdapter storageAdapter;

    private INavigatorAdapter navigatorAdapter;

    /**
     * False by default, so ZCache stays off unless this is set to true.
     */
    private boolean zcacheEnable;

    /**
     * This flag is only half of the Dynamic check: EmasHybrid.checkDynamicAvailable also needs the
     * Dynamic SDK class to be loadable.
     */
    private boolean dynamicEnable;

    public IStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public EmasHybridConfig setStorageAdapter(IStorageAdapter storageAdapter) {
        this.storageAdapter = storageAdapter;
        return this;
    }

    public INavigatorAdapter getNavigatorAdapter() {
        return navigatorAdapter;
    }

    public EmasHybridConfig setNavigatorAdapter(INavigatorAdapter navigatorAdapter) {
        this.navigatorAdapter = navigatorAdapter;
        return this;
    }

    public boolean isZcacheEnable() {
        return zcacheEnable;
    }

    public EmasHybridConfig setZcacheEnable(boolean zcacheEnable) {
        this.zcacheEnable = zcacheEnable;
        return this;
    }

    public boolean isDynamicEnable() {
        return dynamicEnable;
    }

    public EmasHybridConfig setDynamicEnable(boolean dynamicEnable) {
        this.dynamicEnable = dynamicEnable;
        return this;
    }
}
