package com.melmeno.hybrid.api.navigator;

/**
 * App hook for the JS "Navigator" plugin: returns true when it handled the call. Other public
 * {@code (String)} methods of an implementation are reachable from JS by their name.
 */
public interface INavigatorAdapter {

    boolean push(String params);

    boolean pop(String params);
}
