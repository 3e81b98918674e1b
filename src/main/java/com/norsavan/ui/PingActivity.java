/*
 * Runs a fixed series of network reachability checks when the screen opens and shows each result
 * as it arrives. init starts a background task that pings each target in turn through
 * BashUtils.ping. It wraps the label, target and measured time in an Info and posts it to a
 * Handler created on the main thread, and the handler appends one block of text per result to the
 * single TextView. findById must run before init because both the initial text and the handler use
 * textView. onKeyDown, onRestart, onResume, onStart and onStop only wrap the superclass calls with
 * instrumentation hooks.
 */
package com.norsavan.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.util.BashUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class PingActivity extends FragmentActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Built in init with the no-argument constructor on the thread running onCreate, so results
     * posted from the background task are handled on the UI thread, where textView may be changed.
     */
    private Handler handler;
    private TextView textView;

    private void findById() {
        textView = (TextView) findViewById(R.id.text);
    }

    private void init() {
        // Placeholder line that stays at the top; every result is appended below it rather than
        // replacing it.
        textView.setText(getResources().getString(R.string.ping_activity_testing));
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Info info = (Info) msg.obj;
                // what is 1 for a positive ping time and 0 otherwise; any value other than 1 takes
                // the failure branch.
                switch (msg.what) {
                    case 1:
                        // Example: label "A" with time 12.5 appends a line break, "A:", then "ip:"
                        // with the target, then "time:12.5ms", each on its own line.
                        textView.setText(textView.getText() + "\r\n" + info.name + ":\r\nip:" + info.ip + "\r\ntime:" + info.time + "ms");
                        break;
                    default:
                        // The failure text leaves out the time, since it is zero or negative here.
                        textView.setText(textView.getText() + "\r\n" + info.name + ":\r\nip:" + info.ip + "  连接失败");
                        break;
                }

            }
        };
        // Pings run off the main thread because each one blocks until it returns; results reach
        // the screen only through handler.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            private void logPing(final String name, final String domain) {
                double time = BashUtils.ping(domain);
                Message message;
                // Any result of zero or below counts as failure, so 0 and -1 both produce what 0.
                if (time <= 0) {
                    message = new Message();
                    Info info = new Info(name, domain, time);
                    message.obj = info;
                    message.what = 0;
                } else {
                    message = new Message();
                    Info info = new Info(name, domain, time);
                    message.obj = info;
                    message.what = 1;
                }
                // Messages are handled in the order they are sent, so results appear in the same
                // order as the calls in doInBackground.
                handler.sendMessage(message);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Targets are pinged one after another, so a slow target delays every result after
                // it, and the total wait is the sum of all pings.
                logPing(getResources().getString(R.string.ping_activity_inner_login_interface), "pdas.airline.example");
                logPing(getResources().getString(R.string.ping_activity_pvg_android_update_program), "10.155.60.42");
                logPing(getResources().getString(R.string.ping_activity_sha_android_update_program), "10.100.51.51");
                logPing(getResources().getString(R.string.ping_activity_inner_android_update_program), "172.31.3.170");
                logPing(getResources().getString(R.string.ping_activity_sha_android_update_program_require), "10.100.51.49");
                logPing(getResources().getString(R.string.ping_activity_pvg_android_update_program_require), "10.155.60.43");
                logPing(getResources().getString(R.string.ping_activity_inner_android_update_program_require), "192.168.200.103");
                // There is no onPostExecute, so nothing marks the end of the run; the text just
                // stops growing.
                return null;
            }
        };
        // Started last in init, after handler is assigned, because logPing dereferences handler.
        asyncTask.execute();
    }

    /**
     * Sets the title and hides the setup button in the shared navigation layout.
     */
    private void setupBar() {
        TextView title= (TextView) findViewById(R.id.navigation_title);
        title.setText(getResources().getString(R.string.ping_activity_test_network));
        ImageView imageButton= (ImageView) findViewById(R.id.btn_setup);
        imageButton.setVisibility(View.GONE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // setContentView must come first, because setupBar and findById look up views from this
        // layout.
        setContentView(R.layout.activity_ping);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Carries one ping result from the worker thread to the handler, which reads its private
     * fields directly as an inner class of the activity.
     */
    private class Info {
        private String name;
        private String ip;
        private double time;

        public Info(String name, String ip, double time) {
            this.name = name;
            this.ip = ip;
            this.time = time;
        }
    }
}
