package com.norsavan.testsupport;

import com.norsavan.App;
import com.norsavan.util.LogcatHelper;

import org.junit.rules.ExternalResource;

import stubs.backend.BackendServer;

/**
 * For each test: the shared backend replacement with its seed state ({@link TestServer#start()}) and
 * the given user logged in as LoginActivity logs in ({@link TestSession#login}); after it the server
 * stops, and so does the app's logcat dump that App started.
 */
public class LoggedInServer extends ExternalResource {

    private final String username;
    private final String password;
    private BackendServer server;

    public LoggedInServer(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected void before() throws Throwable {
        server = TestServer.start();
        TestSession.login(username, password);
    }

    @Override
    protected void after() {
        server.stop();
        LogcatHelper.getInstance(App.getInstance()).stop();
    }

    public BackendServer server() {
        return server;
    }
}
