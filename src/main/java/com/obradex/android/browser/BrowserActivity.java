/*
 * Shows one web page in an MUBrowserView below a custom header that holds a back button and a
 * title. onCreate runs initialize. initialize sets up the window, reads the URL and title from the
 * launching intent, pushes the header below an immersive status bar, wires back navigation and a
 * title callback, and then loads the URL. A back press, from the header button or the system key,
 * walks back through web history before it closes the activity. onDestroy destroys the web view,
 * and the other lifecycle overrides only surround the superclass calls with tracing hooks.
 */
package com.obradex.android.browser;

import android.content.Intent;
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

/**
 * MU浏览器页面
 */
@NBSInstrumented
public class BrowserActivity extends AppCompatActivity {

    /**
     * Extra holding the address to load; initialize hands it straight to loadUrl.
     */
    public static final String PARAM_KEY_URL = "__PARAM_KEY_URL";

    /**
     * Extra holding the header text; if it is missing or empty, the page's own title is shown
     * instead.
     */
    public static final String PARAM_KEY_TITLE = "__PARAM_KEY_TITLE";

    public static final String PARAM_KEY_DATA = "__PARAM_KEY_DATA";

    public static final String PARAM_KEY_MODE = "__PARAM_KEY_MODE";

    public static final String PARAM_KEY_OPTION_ANIMATED = "__PARAM_KEY_OPTION_ANIMATED";

    public static final String PARAM_KEY_OPTION_STATUS_BAR_STYLE = "__PARAM_KEY_OPTION_STATUS_BAR_STYLE";

    public static final String PARAM_KEY_OPTION_STATUS_BAR_MODE = "__PARAM_KEY_OPTION_STATUS_BAR_MODE";

    public static final String PARAM_KEY_OPTION_SCREEN_ORIENTATION = "__PARAM_KEY_OPTION_SCREEN_ORIENTATION";

    protected final String TAG = BrowserActivity.class.getSimpleName();

    private ViewGroup mHeaderLyt;

    private TextView mTitleText;

    private MUBrowserView mWebView;

    private View mBackBtn;

    private String mUrl;

    private String mTitle;

    private MUBrowserChromeClient mWebChromeClient;

    public NBSTraceUnit _nbs_trace;

    /**
     * Grows the view by the status bar height and adds that height to its top padding, so the
     * background reaches under the bar while the content stays below it. For example, a 48 px
     * header under a 24 px bar becomes 72 px tall with 24 px more top padding. A second call on
     * the same view adds the offset again.
     */
    private void fitStatusBar(View view, int immersiveStatusBarMinHeight) {
        int statusBarHeight = getStatusBarHeight();

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = immersiveStatusBarMinHeight + statusBarHeight;

        // 对齐视图
        view.setLayoutParams(layoutParams);
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(),
                view.getPaddingBottom());

    }

    /**
     * 测量视图
     *
     * @param view 待测量视图
     */
    protected void fitStatusBar(final View view) {
        if (view == null) {
            return;
        }

        if (!supportImmersiveStatusBar()) {
            return;
        }

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A positive height is a fixed size and can be used at once. MATCH_PARENT and WRAP_CONTENT
        // are negative constants and 0 means not yet measured, so in those cases the measured
        // height is read in a runnable posted to the view, after the pending layout pass.
        if (layoutParams.height > 0) {
            fitStatusBar(view, layoutParams.height);
        } else {
            final View container = view;
            container.post(new Runnable() {
                @Override
                public void run() {
                    fitStatusBar(container, container.getMeasuredHeight());
                }
            });
        }
    }

    /**
     * 获取状态高度
     *
     * @return 状态高度
     */
    protected int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. When the resource id is not
        // found, callers receive -1.
        int identifier = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return getResources().getDimensionPixelSize(identifier);
        }
        return -1;
    }

    /**
     * Activity初始化
     */
    protected void initialize() {
        // The no-title feature has to be requested before setContentView; once content is set, the
        // window no longer accepts feature requests.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_obradex_android_browser_acivity);

        // 键盘优化，防止键盘覆盖输入框
        AndroidBug5497Workaround.assistActivity(this);
        // 沉浸式状态栏
        ActivityHelper.setImmersiveStatusBar(this);
        // 调整深色状态栏
        ActivityHelper.adjustDarkStatusBar(this);

        // 获取URL和Title
        Intent intent = getIntent();
        // Either extra may be absent and so read as null; a null title leaves the header text
        // empty until the page reports a title.
        mUrl = intent.getStringExtra(PARAM_KEY_URL);
        mTitle = intent.getStringExtra(PARAM_KEY_TITLE);

        // 视图绑定
        mBackBtn = findViewById(R.id.btn_back);
        mTitleText = (TextView) findViewById(R.id.txt_title);
        mWebView = (MUBrowserView) findViewById(R.id.web_view);
        mHeaderLyt = (ViewGroup) findViewById(R.id.lyt_header);

        // 设置标题
        mTitleText.setText(mTitle);

        // 顶布局适配一下状态栏
        fitStatusBar(mHeaderLyt);

        // 返回键
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same rule as onBackPressed: step back through web history first, and finish only
                // when no earlier page is left.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // WEB回调
        mWebChromeClient = new MUBrowserChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Only fills the header when the intent gave no title, so an explicit title is
                // never replaced by the page's own; empty page titles are ignored.
                if (StringUtil.isEmpty(mTitle) && StringUtil.isNotEmpty(title)) {
                    // 未设置标题时，自动获取页面标题
                    mTitleText.setText(title);
                }
            }
        };
        // The client is attached before loadUrl so that the first page's title callback already
        // reaches it.
        mWebView.setWebChromeClient(mWebChromeClient);

        // 加载URL
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // System back first uses up the web history; with none left, the default handling closes
        // the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            // 返回上一页
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end marker comes after initialize,
        // so inflation and the first loadUrl fall inside the measured span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        initialize();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a web view that was never found in the layout; after destroy the
        // view must not be used again.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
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
     * 是否支持沉浸式状态栏
     *
     * @return 是否支持
     */
    protected boolean supportImmersiveStatusBar() {
        // Android4.4支持沉浸式状态栏
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
