/*
 * Ties an MUBrowserView's lifecycle to its hosting activity through a headless fragment that is
 * found, or added, under a fixed tag. bind must get a view whose context is a FragmentActivity; it
 * registers this processor on the fragment. After that, pause, resume and activity results are
 * forwarded to the view. On destroy the processor destroys the view, unregisters itself and nulls
 * all three references, so every later callback does nothing until bind is called again.
 */
package com.obradex.android.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obradex.android.basic.LifecycleFragment;
import com.obradex.android.basic.LifecycleListener;

/**
 * MU浏览器组件处理中心
 */
public class BrowserProcessor implements LifecycleListener {

    private Context mContext;

    private MUBrowserView mWebView;

    private LifecycleFragment mFragment;

    private FragmentManager getFragmentManager() {
        // The cast throws ClassCastException when the view was built with a context that is not a
        // FragmentActivity.
        return ((FragmentActivity) mContext).getSupportFragmentManager();
    }

    public void bind(MUBrowserView webView) {
        mContext = webView.getContext();
        mWebView = webView;

        FragmentManager manager = getFragmentManager();
        // Reusing a fragment already stored under the tag lets several bound views in one activity
        // share it, each registering its own listener. If something of another type is stored
        // under that tag, mFragment stays unset and no callbacks arrive.
        Fragment contextFragment = manager.findFragmentByTag("com.obradex.android.basic.LifecycleFragment");
        if (contextFragment == null) {
            // 创建并关联Fragment
            mFragment = new LifecycleFragment();
            mFragment.registerActivityLifecycleListener(this);

            // 绑定Fragment
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(mFragment, "com.obradex.android.basic.LifecycleFragment");
            // commitAllowingStateLoss lets bind run even after the activity has saved its state,
            // where a plain commit would throw IllegalStateException.
            transaction.commitAllowingStateLoss();
        } else if (contextFragment instanceof LifecycleFragment) {
            mFragment = (LifecycleFragment) contextFragment;
            mFragment.registerActivityLifecycleListener(this);
        }
    }

    @Override
    public void onActivityCreated() {
        if (mWebView != null) {
            // 目前无须处理
        }
    }

    @Override
    public void onActivityDestroyed() {
        if (mWebView != null) {
            mWebView.destroy();
        }

        // 解绑回调列表
        if (mFragment != null) {
            mFragment.unregisterActivityLifecycleListener(this);
        }

        // 清除Context引用
        mContext = null;
        mWebView = null;
        mFragment = null;
    }

    @Override
    public void onActivityPaused() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResumed() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Bundle savedInstanceState) {
        if (mWebView != null) {
            // 目前无须处理
        }
    }

    @Override
    public void onActivityStarted() {

    }

    @Override
    public void onActivityStopped() {
        if (mWebView != null) {
            // 目前无须处理
        }
    }

}
