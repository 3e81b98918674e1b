package com.norsavan.testsupport;

import com.norsavan.PFConfig;

import java.net.URI;

import stubs.backend.BackendServer;

/**
 * Starts the in-process backend replacement where the app's URLs point. PFConfig (and BagStatusNet)
 * build their URLs from the system property {@code pdas.serviceHost} once, when first loaded, and
 * the test JVM loads them early, so the build sets that property for the whole test JVM to a
 * reserved free port (pom.xml, reserve-test-port) and the server is started on that port. Stop it
 * after the test ({@code server.stop()}), so the next test can start a fresh one there.
 */
public final class TestServer {

    private static final String HOST_PROPERTY = "pdas.serviceHost";

    private TestServer() {
    }

    /** A backend replacement with its seed state, at {@code pdas.serviceHost}; also sets PFConfig.ServiceHost. */
    public static BackendServer start() {
        String host = System.getProperty(HOST_PROPERTY);
        BackendServer server;
        if (host == null) {
            // run outside the build: any free port; PFConfig's URL constants only follow when
            // PFConfig was not loaded yet
            server = BackendServer.start(0);
            System.setProperty(HOST_PROPERTY, server.baseUrl());
        } else {
            server = BackendServer.start(URI.create(host).getPort());
        }
        PFConfig.ServiceHost = server.baseUrl();
        return server;
    }
}
