package com.norsavan.testsupport;

import org.junit.rules.ExternalResource;

import stubs.backend.BackendServer;

/**
 * For each test: the shared backend replacement with its seed state ({@link TestServer#start()}) and
 * the given user logged in as LoginActivity logs in ({@link TestSession#login}); the server stops after it.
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
    }

    public BackendServer server() {
        return server;
    }
}
