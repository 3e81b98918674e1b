/*
 * Drives the launcher screen by hand: it types the credentials, clicks login, pumps the main
 * looper until the screen finishes or ten seconds pass, then builds the activity that login
 * started from its intent. The visible texts of each screen are gathered by a depth-first walk of
 * its view tree and printed.
 */
package com.norsavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.TestServer;
import com.norsavan.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in its host, Robolectric, as a device starts it: App, then the launcher screen LoginActivity
 * against the backend replacement; prints what the first screen shows, logs in (-Dlogin.user, -Dlogin.password)
 * and prints what the main menu shows. Run with {@code mvn -q -B test -Dtest=ProgramStart} (not part of the suite).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        // Started before the activity so the login request has a server to answer it.
        TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print("LoginActivity", login);

        ((EditText) login.findViewById(R.id.edit_username)).setText(System.getProperty("login.user", "admin"));
        ((EditText) login.findViewById(R.id.edit_password)).setText(System.getProperty("login.password", "Admin1234"));
        login.findViewById(R.id.btn_login).performClick();
        long end = System.currentTimeMillis() + 10_000;
        // Each round runs posted main-thread work and sleeps 20 ms so background replies can
        // arrive; the screen finishing ends the wait early.
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        // No started activity means login did not move on before the deadline.
        if (next == null) {
            System.out.println("not logged in");
            return;
        }
        // Built from the intent's class name with the intent itself, so the menu gets the extras
        // that login passed.
        Activity menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Fifty rounds of 20 ms, about a second, for the menu to load before it is printed.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(menu.getClass().getSimpleName(), menu);
    }

    private static void print(String title, Activity activity) {
        StringBuilder out = new StringBuilder("== " + title + "\n");
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible view is skipped together with all its children, because the return comes
        // before the recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Falls back to the hint when the text is empty; EditText contents are bracketed so
            // inputs stand apart from labels.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(view instanceof EditText ? "[" + shown + "]" : shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
