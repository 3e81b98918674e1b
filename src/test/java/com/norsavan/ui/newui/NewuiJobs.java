package com.norsavan.ui.newui;

import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.util.DateUtils;

import java.util.concurrent.Callable;

/** Test support for the new-UI jobs: the in-process backend with a user logged in (admin, airport PVG). */
public final class NewuiJobs {
    private NewuiJobs() {
    }

    public static String today() {
        return DateUtils.format(new java.util.Date(), "yyyy-MM-dd");
    }

    /** For each test (a JUnit rule): the backend with admin logged in as the login screen does, and the result sounds. */
    public static LoggedInServer adminLoggedIn() {
        return new LoggedInServer("admin", "Admin1234") {
            @Override
            protected void before() throws Throwable {
                super.before();
                asTheJobsWant();
            }
        };
    }

    private static void asTheJobsWant() {
        TestSession.addResultSounds();
    }

    /** Runs the main looper until the condition holds (fails after 15 s). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        if (!TestSession.waitUntil(condition, 15000)) {
            throw new AssertionError("waited 15 s for the condition at " + new Throwable().getStackTrace()[1] + ": it never held");
        }
    }
}
