/*
 * Base type for bridge plugins, which MUJSBridge instantiates from their class and finds by name.
 */
package com.obradex.android.web;

public class MUJSPlugin {
}
