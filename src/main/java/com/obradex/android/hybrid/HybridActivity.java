/*
 * Shows one MUHybridView web page in a full-screen activity that is configured from Intent extras.
 * initialize reads the URL and the display options, builds a FrameLayout around the web view and
 * starts loading the page. With animation on, the window starts translucent and the content stays
 * invisible until onLoadFinished runs. That call comes from the client's onPageFinished or from a
 * 1500 ms fallback timer, and it shows the content and plays the push animation, whose completion
 * timer makes the window opaque again. mReady lets onLoadFinished act only once, and mDestroyed
 * turns the delayed callbacks into no-ops after onDestroy.
 */
package com.obradex.android.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obradex.android.basic.AndroidBug5497Workaround;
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
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * The PARAM_KEY_* constants name the Intent extras read in initialize. The animated flag is true
 * when it is absent, and the enum parse calls are given HYBRID, IMMERSIVE, DARK and PORTRAIT as
 * their second argument.
 */
@NBSInstrumented
public class HybridActivity extends AppCompatActivity {

  /* Param key */
  public static final String PARAM_KEY_TITLE = "__PARAM_KEY_TITLE";
  /**
   * Read only when the Intent carries no data URI, because a data URI takes precedence in
   * initialize.
   */
  public static final String PARAM_KEY_URL = "__PARAM_KEY_URL";
  public static final String PARAM_KEY_DATA = "__PARAM_KEY_DATA";
  public static final String PARAM_KEY_MODE = "__PARAM_KEY_MODE";
  public static final String PARAM_KEY_OPTION_ANIMATED = "__PARAM_KEY_OPTION_ANIMATED";
  public static final String PARAM_KEY_OPTION_STATUS_BAR_MODE = "__PARAM_KEY_OPTION_STATUS_BAR_MODE";
  public static final String PARAM_KEY_OPTION_STATUS_BAR_STYLE = "__PARAM_KEY_OPTION_STATUS_BAR_STYLE";
  public static final String PARAM_KEY_OPTION_SCREEN_ORIENTATION = "__PARAM_KEY_OPTION_SCREEN_ORIENTATION";

  public NBSTraceUnit _nbs_trace;

  /*
   * Instance Variables
   */
  protected final String TAG = "HybridActivity";

  /**
   * Controls both the manual push animation and the pop transition in finish. initialize clears it
   * when the display rotation does not match the requested orientation.
   */
  protected boolean mAnimated;
  /**
   * Set in onDestroy so the Runnables posted by initialize and executePushEnterAnimation do
   * nothing once the activity is gone.
   */
  protected boolean mDestroyed;
  /**
   * Latches the first onLoadFinished call. Later calls from onPageFinished, which can fire for
   * every page, or from the 1500 ms timer return early.
   */
  protected boolean mReady;

  protected String mUrl;
  protected String mData;

  /* Screen Orientation */
  protected ScreenOrientation mScreenOrientation;
  /* Status Bar Mode */
  protected StatusBarMode mStatusBarMode;
  /**
   * Applied only when mStatusBarMode is not HIDDEN.
   */
  protected StatusBarStyle mStatusBarStyle;
  /* View Mode */
  protected ViewMode mViewMode;

  /* ViewGroup */
  protected FrameLayout mContentLayout;

  /* Hybrid View */
  protected String mTitle;
  /**
   * The only child of mContentLayout. onBackPressed walks back through its history before it lets
   * the activity close.
   */
  protected MUHybridView mHybridView;
  protected MUHybridViewClient mHybridViewClient;

  /****************************************************
   * Method of Modify Activity Mode                    *
   ****************************************************/

  protected void convertActivityFromTranslucent() {
    // Replaces the transparent 0x00000000 background set by convertActivityToTranslucent with
    // opaque white 0xFFFFFFFF.
    ActivityHelper.convertActivityFromTranslucent(this);
    getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
  }

  /**
   * initialize calls this only when mAnimated is true, before setContentView.
   */
  protected void convertActivityToTranslucent() {
    ActivityHelper.convertActivityToTranslucent(this);
    getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
  }

  /****************************************************
   * Methods of Animation                              *
   ****************************************************/

  protected void executePopAnimation() {
    // Runs after super.finish(), so the chosen pair applies to this activity's close.
    if (mAnimated) {
      overridePendingTransition(R.anim.com_obradex_android_basic_window_pop_enter, R.anim.com_obradex_android_basic_window_pop_exit);
    } else {
      // A 0, 0 pair suppresses the default system transition, so a non-animated page closes
      // without animation.
      overridePendingTransition(0, 0);
    }
  }

  protected void executePushAnimation() {
    // The push is animated by hand on views rather than through overridePendingTransition. This
    // page's content plays the enter animation while the previous activity's content plays the
    // exit animation.
    if (mAnimated) {
      executePushEnterAnimation();
      executePushExitAnimation();
    }
  }

  protected void executePushAnimationComplete() {
    // The completion timer can fire after onDestroy, and in that case the window is left
    // untouched.
    if (mDestroyed) return;
    convertActivityFromTranslucent();
  }

  protected void executePushEnterAnimation() {
    Animation enterAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.com_obradex_android_basic_window_push_enter);
    // Completion is timed with a delay instead of an animation listener. A 300 ms enter animation,
    // for example, makes the window opaque at 300 + 200 = 500 ms.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        executePushAnimationComplete();
      }
    }, enterAnimation.getDuration() + 200);
    // mContentLayout was made visible by onLoadFinished just before this call.
    mContentLayout.startAnimation(enterAnimation);
  }

  protected void executePushExitAnimation() {
    // If there is no previous activity or it has no content view, only the enter animation runs.
    Activity activity = ApplicationContext.getInstance().getActivityManager().peekPrevious();
    if (activity != null) {
      View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
      if (contentView != null) {
        Animation exitAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
            R.anim.com_obradex_android_basic_window_push_exit);
        long duration = exitAnimation.getDuration();
        // Adds the same 200 ms margin as the enter timer, so 300 ms becomes 500 ms. A zero
        // duration is left at zero.
        if (duration > 0){
          exitAnimation.setDuration(duration + 200);
        }
        contentView.startAnimation(exitAnimation);
      }
    }
  }

  /****************************************************
   * Lifecycle of Activity                             *
   ****************************************************/

  @Override
  public void finish() {
    // The soft keyboard is hidden before closing. Any exception is only logged, so super.finish()
    // still runs.
    try {
      View view = getWindow().peekDecorView();
      if (view != null) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    } catch (Exception e) {
      Log.e(TAG, "finish", e);
    }
    super.finish();
    executePopAnimation();
  }

  // Expected display rotation in degrees for the requested orientation
  protected int guessDisplayRotation(int rotation) {
    switch (mScreenOrientation) {
      case PORTRAIT:
        return 0;
      case LANDSCAPE:
        return 90;
      case REVERSE_PORTRAIT:
        return 180;
      case REVERSE_LANDSCAPE:
        return 270;
      // SENSOR and any other mode return the input unchanged, so initialize never treats them as a
      // rotation mismatch.
      default:
        return rotation;
    }
  }

  protected void initialize() {
    // A window feature must be requested before setContentView, which is why this step comes
    // first.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    mAnimated = getIntent().getBooleanExtra(PARAM_KEY_OPTION_ANIMATED, true);
    if (mAnimated) {
      convertActivityToTranslucent();
    }

    mContentLayout = new FrameLayout(this);
    mContentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mContentLayout.setFitsSystemWindows(false);
    mContentLayout.setFocusable(true);
    mContentLayout.setFocusableInTouchMode(true);
    mContentLayout.setBackgroundColor(0xFF000000);
    setContentView(mContentLayout);

    // fix full screen
    AndroidBug5497Workaround.assistActivity(this);
    // adjust status bar
    ActivityHelper.setImmersiveStatusBar(this);
    // Immersive and dark defaults are applied before the Intent options are read. setStatusBarMode
    // and setStatusBarStyle below can then override them.
    ActivityHelper.adjustDarkStatusBar(this);

    // convert params
    mTitle = getIntent().getStringExtra(PARAM_KEY_TITLE);
    // A data URI on the Intent wins over the PARAM_KEY_URL extra.
    mUrl = getIntent().getData() != null ? getIntent().getDataString() : getIntent().getStringExtra(PARAM_KEY_URL); // a page's push sends it as data
    mData = getIntent().getStringExtra(PARAM_KEY_DATA);
    mViewMode = ViewMode.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_MODE), ViewMode.HYBRID);
    mStatusBarMode = StatusBarMode.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_STATUS_BAR_MODE), StatusBarMode.IMMERSIVE);
    mStatusBarStyle = StatusBarStyle.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_STATUS_BAR_STYLE), StatusBarStyle.DARK);
    mScreenOrientation = ScreenOrientation.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_SCREEN_ORIENTATION), ScreenOrientation.PORTRAIT);
    int rotation = ActivityHelper.getDisplayRotation(this);
    // Example: LANDSCAPE expects 90, but the display reports 0, which is a mismatch. The window
    // goes back to opaque right away, and both the push animation and the later pop transition are
    // skipped.
    if (rotation != guessDisplayRotation(rotation)) {
      if (mAnimated) {
        convertActivityFromTranslucent();
      }
      mAnimated = false; // 方向错误时，放弃动画
    }

    // set screen orientation
    setScreenOrientation();

    // set status bar
    setStatusBarMode();
    // With HIDDEN the style step is skipped and the earlier dark setting remains.
    if (!StatusBarMode.HIDDEN.equals(mStatusBarMode)) {
      setStatusBarStyle();
    }

    // create hybrid client
    mHybridViewClient = new MUHybridViewClient(this) {
      // Fires after each page load. Only the first call to onLoadFinished takes effect, whether it
      // comes from here or from the timer below.
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HybridActivity.this.onLoadFinished();
      }
    };

    // create hybrid view
    mHybridView = new MUHybridView(this);
    mHybridView.setBackgroundColor(Color.WHITE);
    mHybridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mContentLayout.addView(mHybridView);
    mHybridView.setWebViewClient(mHybridViewClient);
    mHybridView.loadUrl(mUrl);
    // Animated pages stay invisible until the first page finishes or 1500 ms pass, whichever comes
    // first.
    if (mAnimated) {
      mContentLayout.setVisibility(View.INVISIBLE);
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          onLoadFinished();
        }
      }, 1500);
    } else {
      // Without animation the content is shown at once, without waiting for the page to load.
      onLoadFinished();
    }
    mContentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Notch padding is recomputed on every layout change of the content layout.
        ActivityHelper.calculateNotchPadding(HybridActivity.this, mContentLayout);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // The support FragmentActivity puts a nonzero value in the upper 16 bits for fragment-started
    // requests, and those go through super's dispatch. For example, 0x00010005 gives windowId 1
    // and goes to super, while 5 gives windowId 0 and is handed to every non-null attached
    // fragment.
    int windowId = requestCode >> 16;
    if (windowId != 0) {
      super.onActivityResult(requestCode, resultCode, data);
    } else {
      for (Fragment fragment : getSupportFragmentManager().getFragments()) {
        if (fragment == null) continue;
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back navigates the web history first and closes the activity only when there is nothing to
    // go back to.
    if (mHybridView != null && mHybridView.canGoBack()) {
      mHybridView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
      // Tracing calls bracket creation, and initialize runs after super.onCreate, inside that
      // span.
      NBSTraceEngine.startTracing(this.getClass().getName());
      super.onCreate(savedInstanceState);
      initialize();
      NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Set after super.onDestroy so the posted Runnables that check it become no-ops.
    mDestroyed = true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  protected void onLoadFinished() {
    // Reached from the page client, the fallback timer or directly from initialize. The checks
    // make the reveal and the push animation happen at most once.
    if (mDestroyed) return;
    if (mReady) return;
    mReady = true;
    mContentLayout.setVisibility(View.VISIBLE);
    executePushAnimation();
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

  protected void setScreenOrientation() {
    switch (mScreenOrientation) {
      case PORTRAIT:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        break;
      case LANDSCAPE:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        break;
      case REVERSE_PORTRAIT:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        break;
      case REVERSE_LANDSCAPE:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        break;
      case SENSOR:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        break;
      default:
        // Any other value requests SCREEN_ORIENTATION_BEHIND, which follows the orientation of the
        // activity beneath.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        break;
    }
  }

  protected void setStatusBarMode() {
    switch (mStatusBarMode) {
      case IMMERSIVE:
        ActivityHelper.setImmersiveStatusBar(this);
        break;
      case HIDDEN:
        ActivityHelper.setHiddenStatusBar(this);
        break;
      // Any mode other than IMMERSIVE or HIDDEN gets the normal status bar.
      default:
        ActivityHelper.setNormalStatusBar(this);
        break;
    }
  }

  protected void setStatusBarStyle() {
    switch (mStatusBarStyle) {
      case LIGHT:
        ActivityHelper.adjustLightStatusBar(this);
        break;
      case DARK:
        ActivityHelper.adjustDarkStatusBar(this);
        break;
      // Anything other than LIGHT is treated like DARK.
      default:
        ActivityHelper.adjustDarkStatusBar(this);
        break;
    }
  }

}
