/*
 * Holds one public constant: the name string of the barcode remote node.
 */
package com.ralvivan;

public class BarcodeRemoteNodeConfig {
    public static final String REMOTE_NODE_NAME="com.ralvivan.support.iot.barcode.n6603.server.remote.node";
}
