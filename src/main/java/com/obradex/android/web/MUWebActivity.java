/*
 * Activity that loads the URL passed in its Intent into an MUWebView under a header with a back
 * button and title. initialize() runs from onCreate, builds the views, pads the header below an
 * immersive status bar and sets a chrome client that fills the title from the page when none was
 * passed. Back, from the button or the system key, walks page history before finishing, and the
 * web view is destroyed with the activity. The other lifecycle overrides wrap the superclass calls
 * in instrumentation hooks.
 */
package com.obradex.android.web;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.obradex.android.basic.AndroidBug5497Workaround;
import com.obradex.android.toolkit.helper.ActivityHelper;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MUWebActivity extends AppCompatActivity {
    /**
     * Intent extra keys for callers; initialize() reads the URL and title ones.
     */
    public static final String PARAM_KEY_TITLE = "__PARAM_KEY_TITLE";
    public static final String PARAM_KEY_URL = "__PARAM_KEY_URL";
    public static final String PARAM_KEY_DATA = "__PARAM_KEY_DATA";

    public static final String PARAM_KEY_MODE = "__PARAM_KEY_MODE";
    public static final String PARAM_KEY_OPTION_ANIMATED = "__PARAM_KEY_OPTION_ANIMATED";
    public static final String PARAM_KEY_OPTION_SCREEN_ORIENTATION = "__PARAM_KEY_OPTION_SCREEN_ORIENTATION";
    public static final String PARAM_KEY_OPTION_STATUS_BAR_MODE = "__PARAM_KEY_OPTION_STATUS_BAR_MODE";
    public static final String PARAM_KEY_OPTION_STATUS_BAR_STYLE = "__PARAM_KEY_OPTION_STATUS_BAR_STYLE";

    public NBSTraceUnit _nbs_trace;

    protected final String TAG = "WebActivity";

    private String mTitle;
    private String mUrl;
    private MUWebView mWebView;
    private MUWebChromeClient mWebChromeClient;

    private View mBackBtn;
    private TextView mTitleText;
    private ViewGroup mHeaderLyt;

    /**
     * Grows the view by the status bar height and moves its content down by the same amount, so it
     * keeps its visible height below the bar: 48 px with a 24 px bar becomes 72 px high with 24 px
     * more top padding. Each call adds again, so call it once per view.
     */
    private void fitStatusBar(View container, int height) {
        int statusBarHeight = getStatusBarHeight();
        // set height
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        int originHeight = height;
        int realHeight = originHeight + statusBarHeight;
        layoutParams.height = realHeight;
        container.setLayoutParams(layoutParams);

        // set padding
        int paddingLeft = container.getPaddingLeft();
        int paddingTop = container.getPaddingTop();
        int paddingRight = container.getPaddingRight();
        int paddingBottom = container.getPaddingBottom();
        paddingTop += statusBarHeight;
        container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    protected void fitStatusBar(final View container) {
        if (container == null) return;
        if (!supportImmersiveStatusBar()) return;

        // A positive height is a fixed pixel size usable now; MATCH_PARENT, WRAP_CONTENT or 0 are
        // only resolved after layout, so the measured height is read in a posted runnable.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams.height > 0) {
            fitStatusBar(container, layoutParams.height);
        } else {
            container.post(new Runnable() {
                @Override
                public void run() {
                    int originHeight = container.getMeasuredHeight();
                    fitStatusBar(container, originHeight);
                }
            });
        }
    }

    protected int getStatusBarHeight() {
        // Stays -1 when the system dimen is not found, and fitStatusBar then adds -1 to height and
        // padding.
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int height = getResources().getDimensionPixelSize(resourceId);
            statusBarHeight = height;
        }
        return statusBarHeight;
    }

    protected void initialize() {
        // The no-title feature must be requested before setContentView, or the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_obradex_android_web_acivity);
        AndroidBug5497Workaround.assistActivity(this);
        ActivityHelper.setImmersiveStatusBar(this);
        ActivityHelper.adjustDarkStatusBar(this);

        mUrl = getIntent().getStringExtra(PARAM_KEY_URL);
        // A null or empty title leaves the header for onReceivedTitle below to fill.
        mTitle = getIntent().getStringExtra(PARAM_KEY_TITLE);

        mBackBtn = findViewById(R.id.btn_back);
        mTitleText = (TextView) findViewById(R.id.txt_title);
        mWebView = (MUWebView) findViewById(R.id.web_view);
        mHeaderLyt = (ViewGroup) findViewById(R.id.lyt_header);
        mTitleText.setText(mTitle);

        fitStatusBar(mHeaderLyt);
        // Goes back in page history while there is any, otherwise finishes, matching
        // onBackPressed.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mWebChromeClient = new MUWebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title never overrides a title passed in the Intent.
                if (StringUtil.isEmpty(mTitle) && StringUtil.isNotEmpty(title)) {
                    mTitleText.setText(title);
                }
            }
        };
        // Set before loadUrl so the first load already shows loading and gets the bridge injected.
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initialize, so the span covers view
        // setup and the start of loading.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        initialize();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view after the activity's own teardown; it is null if initialize did
        // not reach it.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Immersive handling needs API 19 or later; subclasses may override to turn header padding
     * off.
     */
    protected boolean supportImmersiveStatusBar() {
        boolean support = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            support = true;
        }
        return support;
    }
}
