package com.norsavan.testsupport;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

import stubs.backend.BackendServer;

/**
 * The in-process backend replacement for tests, started once per JVM. PFConfig builds its URLs
 * from the system property {@code pdas.serviceHost} when it is first loaded, and every test's App
 * loads it, so the build sets that property for the whole test JVM (a reserved free port, see
 * pom.xml) and {@link #url()} starts the server on it. Run outside the build (no property), it
 * starts the server on a free port and sets the property itself, which then must happen before
 * PFConfig is first touched.
 */
public final class TestServer {

    private static final String HOST_PROPERTY = "pdas.serviceHost";
    private static final String RUNNING_PROPERTY = "pdas.testServer.running";

    private static BackendServer server;

    private TestServer() {
    }

    /** Base URL of the running backend replacement ({@code http://127.0.0.1:<port>}). */
    public static synchronized String url() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null) {
            server = BackendServer.start(0);
            System.setProperty(HOST_PROPERTY, server.baseUrl());
            System.setProperty(RUNNING_PROPERTY, "true");
            return server.baseUrl();
        }
        // The property is JVM-wide but this class may be loaded once per Robolectric sandbox, so
        // whether the server runs is kept in a property too.
        if (System.getProperty(RUNNING_PROPERTY) == null) {
            int port = port(host);
            if (!listening(port)) {
                server = BackendServer.start(port);
            }
            System.setProperty(RUNNING_PROPERTY, "true");
        }
        return host;
    }

    private static int port(String host) {
        try {
            return new URL(host).getPort();
        } catch (IOException e) {
            throw new IllegalStateException("bad " + HOST_PROPERTY + ": " + host, e);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
