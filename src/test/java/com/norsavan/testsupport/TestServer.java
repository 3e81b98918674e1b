package com.norsavan.testsupport;

import com.norsavan.PFConfig;

import stubs.backend.BackendServer;

/**
 * Starts the in-process backend replacement where the app's URLs point. PFConfig (and BagStatusNet)
 * build their URLs from the system property {@code pdas.serviceHost} once, when first loaded, and
 * the test JVM loads them early, so the build sets that property for the whole test JVM to a
 * reserved free port (pom.xml, reserve-test-port), and the one shared server runs on that port
 * ({@link BackendServer#shared()}), its seed state reloaded for each test.
 */
public final class TestServer {

    private TestServer() {
    }

    /** A backend replacement with its seed state, at {@code pdas.serviceHost}; also sets PFConfig.ServiceHost. */
    public static BackendServer start() {
        BackendServer server = BackendServer.shared();
        server.reset();
        PFConfig.ServiceHost = server.baseUrl();
        PFConfig.nowTime = new java.util.Date();    // the server time MainActivity stores; a new process starts at now
        enableButterKnifeClicks();
        freshReader();
        return server;
    }

    /**
     * The i6310 reader library is one static instance (Reader.rrlib) that stays connected after a test;
     * each test starts with a new, unconnected one, as a device starts, so a wait for the reader waits
     * for the screen's own connect.
     */
    private static void freshReader() {
        com.milerio.selderix6310.Reader.rrlib.DisConnect();
        com.milerio.selderix6310.Reader.rrlib = new com.milerio.selderix6310.trans.UHFLib();
    }

    /**
     * ButterKnife ignores clicks after one until a message on the main looper turns them on again; a
     * test that ends before that message runs would leave them off for the next test in this JVM.
     */
    private static void enableButterKnifeClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
