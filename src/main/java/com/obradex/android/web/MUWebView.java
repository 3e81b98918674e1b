/*
 * WebView subclass that binds itself to a MUWebCore on construction and manages overlay child
 * views for loading, error and debug refresh. Every constructor calls initialize, which creates
 * the JS bridge before binding the core, because binding attaches that bridge. The loading and
 * error overlays are added on demand and removed by the matching hide methods. destroy tears down
 * the WebView and drops the overlay and core references.
 */
package com.obradex.android.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obradex.android.basic.ErrorView;
import com.obradex.android.basic.LoadingView;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.web.debug.DebugRefreshView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * web视图
 */
public class MUWebView extends WebView implements IMUWebView {

    private final String TAG = "MUWebView";

    public MUWebView(Context context) {
        super(context);
        initialize();
    }

    public MUWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MUWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        mWebCore = new MUWebCore();
        mJSBridge = new MUJSBridge(getContext());
        // Must come after mJSBridge is set, since bind reads getJSBridge; binding also needs the
        // context to be a FragmentActivity.
        mWebCore.bind(this);
        showDebug();
    }

    /**
     * 显示调试视图
     */
    private void showDebug() {
        // The debug overlay exists only in debug mode and is added at most once per view.
        if (!ApplicationContext.getInstance().debugMode()) {
            return;
        }
        if (mDebugView != null) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.com_obradex_android_web_assist_layout, this, false);
        addView(relativeLayout);

        mDebugView = (DebugRefreshView) relativeLayout.findViewById(R.id.btn_refresh);
        mDebugView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A click that ends a drag of the debug button does not reload.
                if (!mDebugView.isDrag()) {
                    reload();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Web核心
     */
    private MUWebCore mWebCore;

    /**
     * JS桥
     */
    private MUJSBridge mJSBridge;

    /**
     * 加载视图
     */
    private LoadingView mLoadingView;

    /**
     * 错误视图
     */
    private ErrorView mErrorView;

    /**
     * 调试刷新视图
     */
    private DebugRefreshView mDebugView;

    @Override
    public void destroy() {
        // Called by MUWebCore when the activity is destroyed; overlays are removed and references
        // cleared, while mJSBridge and mDebugView stay set.
        super.destroy();
        removeAllViews();

        mWebCore = null;
        mLoadingView = null;
        mErrorView = null;
    }

    @Override
    public MUJSBridge getJSBridge() {
        return mJSBridge;
    }

    protected void hideError() {
        // Nulling the field lets a later showError create and add a fresh view.
        if (mErrorView != null) {
            removeView(mErrorView);
            mErrorView = null;
        }
    }

    protected void hideLoading() {
        if (mLoadingView != null) {
            removeView(mLoadingView);
            mLoadingView = null;
        }
    }

    protected void showError() {
        // Only one error overlay exists at a time; a second call while it is shown does nothing.
        if (mErrorView == null) {
            mErrorView = new ErrorView(getContext());
            mErrorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mErrorView.setCloseClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Close finishes the host only when the context is an Activity; retry reloads
                    // but leaves the overlay in place until hideError.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mErrorView.setRetryClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    reload();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            addView(mErrorView);
        }
    }

    protected void showLoading() {
        // Adds one full-size loading view; hideLoading removes it and clears the field.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
            mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mLoadingView);
        }
    }

}
