/*
 * An activity that shows one full-screen WXView and configures its window from intent extras: URL,
 * data, title, animation, status bar and orientation. onCreate calls initialize, which applies
 * those options, builds a black, invisible content layout holding the WXView, and starts the load.
 * onLoadFinished reveals the content exactly once. It is reached from the render listener on
 * success or failure, or after a one-second timer when animated. An animated push makes the window
 * translucent, slides the new content in and the previous activity's content out, then restores an
 * opaque window. finish hides the keyboard and plays the pop transition.
 */
package com.obradex.android.weex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.obradex.android.basic.ScreenOrientation;
import com.obradex.android.basic.StatusBarMode;
import com.obradex.android.basic.StatusBarStyle;
import com.obradex.android.basic.ViewMode;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.toolkit.helper.ActivityHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class WXActivity extends AppCompatActivity implements WXRenderListener {

    /**
     * Intent extra keys that initialize reads; callers set them when launching this activity.
     */
    public static final String PARAM_KEY_DATA = "__PARAM_KEY_DATA";
    public static final String PARAM_KEY_MODE = "__PARAM_KEY_MODE";
    public static final String PARAM_KEY_OPTION_ANIMATED = "__PARAM_KEY_OPTION_ANIMATED";
    public static final String PARAM_KEY_OPTION_SCREEN_ORIENTATION = "__PARAM_KEY_OPTION_SCREEN_ORIENTATION";
    public static final String PARAM_KEY_OPTION_STATUS_BAR_MODE = "__PARAM_KEY_OPTION_STATUS_BAR_MODE";
    public static final String PARAM_KEY_OPTION_STATUS_BAR_STYLE = "__PARAM_KEY_OPTION_STATUS_BAR_STYLE";
    public static final String PARAM_KEY_TITLE = "__PARAM_KEY_TITLE";
    public static final String PARAM_KEY_URL = "__PARAM_KEY_URL";

    protected final String TAG = "WXActivity";

    /**
     * Boxed and filled in initialize from the extra, defaulting to true. It is forced to false
     * when the requested orientation differs from the current rotation.
     */
    protected Boolean mAnimated;

    protected FrameLayout mContentLayout;

    protected String mData;

    /**
     * Checked by delayed callbacks so they do nothing once onDestroy has run.
     */
    protected boolean mDestroyed;

    protected Handler mHandler;

    /**
     * Makes onLoadFinished act once, although the timer, success and failure can all call it.
     */
    protected boolean mReady;

    protected ScreenOrientation mScreenOrientation;

    protected StatusBarMode mStatusBarMode;

    protected StatusBarStyle mStatusBarStyle;

    protected String mTitle;

    protected String mUrl;

    protected ViewMode mViewMode;

    protected WXView mWXView;

    /**
     * Used after the enter animation to give the window an opaque white background again.
     */
    protected void convertActivityFromTranslucent() {
        ActivityHelper.convertActivityFromTranslucent(WXActivity.this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * A translucent, transparent window lets the previous activity show behind the sliding
     * content.
     */
    protected void convertActivityToTranslucent() {
        ActivityHelper.convertActivityToTranslucent(WXActivity.this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Runs right after super.finish so the transition applies to this closing.
     * overridePendingTransition(0, 0) suppresses the default animation.
     */
    protected void executePopAnimation() {
        if (mAnimated) {
            overridePendingTransition(R.anim.com_obradex_android_basic_window_pop_enter, R.anim.com_obradex_android_basic_window_pop_exit);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * A non-animated push only makes the content visible, with no view animation.
     */
    protected void executePushAnimation() {
        if (mAnimated) {
            executePushEnterAnimation();

            executePushExitAnimation();
        }
    }

    protected void executePushAnimationComplete() {
        if (mDestroyed) {
            return;
        }

        convertActivityFromTranslucent();
    }

    protected void executePushEnterAnimation() {
        Animation slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.com_obradex_android_basic_window_push_enter);
        // The window turns opaque once the enter animation's duration plus 200 ms has passed; for
        // example, a 300 ms animation gives 500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executePushAnimationComplete();
            }
        }, slideInAnimation.getDuration() + 200);
        mContentLayout.startAnimation(slideInAnimation);
    }

    protected void executePushExitAnimation() {
        // The previous activity comes from the app's activity manager. Its slide-out is stretched
        // by 200 ms (300 becomes 500) to match the opaque-switch delay, and a zero duration is
        // left as is.
        Activity previousActivity = ApplicationContext.getInstance().getActivityManager().peekPrevious();
        if (previousActivity != null) {
            View contentLayout = previousActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentLayout != null) {
                Animation slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.com_obradex_android_basic_window_push_exit);
                long duration = slideOutAnimation.getDuration();
                if (duration > 0) {
                    slideOutAnimation.setDuration(duration + 200);
                }
                contentLayout.startAnimation(slideOutAnimation);
            }
        }



    }

    @Override
    public void finish() {
        try {
            // peekDecorView returns null before a decor view exists, and then there is no keyboard
            // to hide. Errors are logged so that super.finish always runs.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception exception) {
            Log.e(TAG, "finish", exception);
        }

        super.finish();

        executePopAnimation();
    }

    // Rotation in degrees that the requested screen orientation implies
    protected int guessDisplayRotation(int defaultRotation) {
        switch (mScreenOrientation) {
            case PORTRAIT:
                return 0;
            case LANDSCAPE:
                return 90;
            case REVERSE_PORTRAIT:
                return 180;
            case REVERSE_LANDSCAPE:
                return 270;
            // SENSOR and any other value return the caller's rotation, so they never count as a
            // mismatch.
            default:
                return defaultRotation;
        }
    }

    protected void initialize(@Nullable Bundle savedInstanceState) {
        mDestroyed = false;
        mReady = false;

        mHandler = new Handler(Looper.getMainLooper());

        mTitle = getIntent().getStringExtra(PARAM_KEY_TITLE);
        mUrl = getIntent().getStringExtra(PARAM_KEY_URL);
        mData = getIntent().getStringExtra(PARAM_KEY_DATA);

        mAnimated = getIntent().getBooleanExtra(PARAM_KEY_OPTION_ANIMATED, true);
        // Each option is parsed by name or tag, with the defaults HYBRID, IMMERSIVE, DARK and
        // PORTRAIT.
        mViewMode = ViewMode.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_MODE), ViewMode.HYBRID);
        mStatusBarMode = StatusBarMode.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_STATUS_BAR_MODE), StatusBarMode.IMMERSIVE);
        mStatusBarStyle = StatusBarStyle.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_STATUS_BAR_STYLE), StatusBarStyle.DARK);
        mScreenOrientation = ScreenOrientation.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_SCREEN_ORIENTATION), ScreenOrientation.PORTRAIT);



        // Example: a device at rotation 0 with LANDSCAPE requested gives 0 != 90, so the push
        // animation is turned off. This check must come before the translucent conversion below.
        int currentRotation = ActivityHelper.getDisplayRotation(this);
        if (currentRotation != guessDisplayRotation(currentRotation)) {
            mAnimated = false;
        }

        setScreenOrientation();

        if (mAnimated) {
            convertActivityToTranslucent();
        }

        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setStatusBarMode();
        // The style is applied only when the status bar is shown.
        if (!StatusBarMode.HIDDEN.equals(mStatusBarMode)) {
            setStatusBarStyle();
        }

        mContentLayout = new FrameLayout(this);
        mContentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentLayout.setFocusable(true);
        mContentLayout.setFocusableInTouchMode(true);
        mContentLayout.setBackgroundColor(Color.BLACK);
        // Content stays hidden until onLoadFinished, and the black background sits behind the
        // white WXView.
        mContentLayout.setVisibility(View.INVISIBLE);
        setContentView(mContentLayout);

        mWXView = new WXView(this);
        mWXView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWXView.setBackgroundColor(Color.WHITE);
        mContentLayout.addView(mWXView);

        // The listener is set before load so that success and failure callbacks reach this
        // activity.
        mWXView.setRenderListener(this);
        mWXView.setErrorCloseable(true);
        mWXView.load(mUrl, mData);
        // When animated, the content is revealed by whichever comes first, the one-second timer or
        // a load callback; mReady turns the later call into a no-op. Without animation, the
        // content is shown at once.
        if(mAnimated) {
            mContentLayout.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadFinished();
                }
            },1000);

        }else{
            onLoadFinished();
        }

        // Notch padding is recalculated after every layout change, such as a rotation.
        mContentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ActivityHelper.calculateNotchPadding(WXActivity.this, mContentLayout);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes with nonzero upper 16 bits belong to fragment-started requests that the
        // support FragmentActivity routes itself. For example, 0x10005 >> 16 = 1 goes to super,
        // while 5 is sent to every non-null fragment.
        if ((requestCode >> 16) != 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment == null) {
                continue;
            }

            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The WXView gets the back press first, and a true result keeps the activity open.
        if (mWXView != null && mWXView.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the end marker follows initialize so the span
        // covers all setup.
        NBSTraceEngine.startTracing(this.getClass().getName()); super.onCreate(savedInstanceState);

        initialize(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mDestroyed = true;
    }

    @Override
    public void onErrorOccurred(WXView view, String description) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadFailure(WXView view) {
        // A failed load also reveals the content, so the screen does not stay hidden.
        onLoadFinished();
    }

    protected void onLoadFinished() {
        // The destroyed check comes first, so a late timer after onDestroy never touches the
        // views.
        if (mDestroyed) {
            return;
        }

        if (mReady) {
            return;
        }

        mReady = true;

        mContentLayout.setVisibility(View.VISIBLE);

        executePushAnimation();
    }

    @Override
    public void onLoadSuccess(WXView view) {
        onLoadFinished();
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

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Only on API 26, a fixed orientation first makes the window opaque, because that release
        // rejects fixed orientations for translucent activities. UNSPECIFIED and BEHIND pass
        // through unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
                convertActivityFromTranslucent();
            }
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Maps the option to an ActivityInfo constant; any unlisted value requests BEHIND, following
     * the activity below.
     */
    protected void setScreenOrientation() {
        int screenOrientation;
        switch (mScreenOrientation) {
            case PORTRAIT:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case LANDSCAPE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case REVERSE_PORTRAIT:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case REVERSE_LANDSCAPE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case SENSOR:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                return;
        }

        setRequestedOrientation(screenOrientation);
    }

    protected void setStatusBarMode() {
        // IMMERSIVE and HIDDEN have their own helpers; every other mode gets the normal status
        // bar.
        switch (mStatusBarMode) {
            case IMMERSIVE: {
                ActivityHelper.setImmersiveStatusBar(this);
                break;
            }
            case HIDDEN: {
                ActivityHelper.setHiddenStatusBar(this);
                break;
            }
            default: {
                ActivityHelper.setNormalStatusBar(this);
                break;
            }
        }
    }

    protected void setStatusBarStyle() {
        // Only LIGHT selects the light adjustment; every other style falls back to dark.
        switch (mStatusBarStyle) {
            case LIGHT: {
                ActivityHelper.adjustLightStatusBar(this);
                break;
            }
            default: {
                ActivityHelper.adjustDarkStatusBar(this);
                break;
            }
        }

    }
}
