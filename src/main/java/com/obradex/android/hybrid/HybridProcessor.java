/*
 * Ties an MUHybridView to the lifecycle of its hosting activity and to app-wide foreground and
 * background changes. bind reuses or adds a view-less LifecycleFragment under this class-name tag
 * and registers the processor with it and with ApplicationContext. The callbacks then pause,
 * resume, destroy or forward results to the web view, and send start, stop, background and
 * foreground changes to the page as window CustomEvents. onActivityDestroyed unregisters from both
 * and clears every reference, after which the callbacks that use the web view do nothing.
 */
package com.obradex.android.hybrid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obradex.android.basic.LifecycleFragment;
import com.obradex.android.basic.LifecycleListener;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.core.ApplicationLifecycleListener;
import com.obradex.android.logger.MULogger;

public class HybridProcessor implements LifecycleListener, ApplicationLifecycleListener {

  private Context mContext;
  private LifecycleFragment mFragment;
  private MUHybridView mWebView;
  private String TAG = "HybridProcessor";

  /**
   * Casts the view's context, so bind requires a web view created with a FragmentActivity context;
   * any other context throws ClassCastException.
   */
  private FragmentManager getFragmentManager() {
    return ((FragmentActivity)this.mContext).getSupportFragmentManager();
  }

  // bind web view and its hosting activity's lifecycle
  public void bind(MUHybridView webView) {
    this.mContext = webView.getContext();
    this.mWebView = webView;
    FragmentManager fragmentManager = getFragmentManager();
    // The tag lookup lets repeated binds in one activity share a single LifecycleFragment. A
    // fragment under that tag that is not a LifecycleFragment leaves mFragment unset.
    Fragment fragment = fragmentManager.findFragmentByTag(LifecycleFragment.class.getName());
    ApplicationContext.getInstance().registerLifecycleListener(this);
    if (fragment == null) {
      this.mFragment = new LifecycleFragment();
      this.mFragment.registerActivityLifecycleListener(this);
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(this.mFragment, LifecycleFragment.class.getName());
      // Allows the add even after the activity has saved its state, at the cost that the add may
      // not survive a state restore.
      fragmentTransaction.commitAllowingStateLoss();
    } else if (fragment instanceof LifecycleFragment) {
      this.mFragment = (LifecycleFragment) fragment;
      this.mFragment.registerActivityLifecycleListener(this);
    }
  }

  private void dispatchEventToJs(final String event) {
    try {
      //这里触发web事件，会回调前端对应的函数
      final StringBuilder builder = new StringBuilder();
      // Produces, for example, javascript:var myevent = new CustomEvent("VIEWPORT_STARTED_EVENT",
      // {detail: {}});window.dispatchEvent(myevent); which fires listeners registered on window
      // for that name. The name is inserted unescaped, so it must not contain a double quote.
      builder.append("var myevent = new CustomEvent(\"").append(event).append("\", {detail: {}});");
      builder.append("window.dispatchEvent(myevent);");
      StringBuilder web = new StringBuilder("javascript:").append(builder.toString());
      mWebView.loadUrl(web.toString());
    } catch (Exception e) {
      // The exception is not rethrown, so a failed dispatch never interrupts the lifecycle
      // callback.
      MULogger.error(TAG, "dispatchEvent to webview failed");
    }
  }

  @Override
  public void onActivityCreated() {

  }

  @Override
  public void onActivityDestroyed() {
    // Destroys the web view and clears every field, so this processor stays inert until bind is
    // called again.
    if (this.mWebView != null) {
      this.mWebView.destroy();
    }
    if (this.mFragment != null) {
      this.mFragment.unregisterActivityLifecycleListener(this);
    }
    ApplicationContext.getInstance().unregisterLifecycleListener(this);
    this.mContext = null;
    this.mWebView = null;
    this.mFragment = null;
  }

  @Override
  public void onActivityPaused() {
    if (this.mWebView != null) {
      this.mWebView.onPause();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (this.mWebView != null) {
      this.mWebView.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onActivityResumed() {
    if (this.mWebView != null) {
      this.mWebView.onResume();
    }
  }

  @Override
  public void onActivitySaveInstanceState(Bundle outState) {

  }

  @Override
  public void onActivityStarted() {
    if (this.mWebView != null) {
      // Start and stop follow this activity, while the background and foreground events below are
      // app-wide.
      dispatchEventToJs("VIEWPORT_STARTED_EVENT");
    }
  }

  @Override
  public void onActivityStopped() {
    if (this.mWebView != null) {
      dispatchEventToJs("VIEWPORT_STOPPED_EVENT");
    }
  }

  @Override
  public void onAppEnterBackground(Application application) {
    if (this.mWebView != null) {
      dispatchEventToJs("APPLICATION_ENTER_BACKGROUND_EVENT");
    }
  }

  @Override
  public void onAppEnterForeground(Application application) {
    if (this.mWebView != null) {
      dispatchEventToJs("APPLICATION_ENTER_FOREGROUND_EVENT");
    }
  }

  @Override
  public void onAppStarted(Application application) {

  }

  @Override
  public void onAppStopped(Application application) {

  }

}
