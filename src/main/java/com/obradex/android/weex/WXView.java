/*
 * FrameLayout that hosts a Weex page and its overlays. Each constructor creates a WXCore and binds
 * it to this view, so the view must be built in a FragmentActivity. Load, reload, back and
 * render-listener calls are forwarded to the core, which in turn calls showLoading, showError, the
 * hide methods and showDebug to switch the loading view, the error view and the debug refresh
 * button that sit above the page content.
 */
package com.obradex.android.weex;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obradex.android.basic.ErrorView;
import com.obradex.android.basic.LoadingView;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.weex.debug.DebugRefreshView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WXView extends FrameLayout {

	private String TAG = "WXView";

	private ErrorView mErrorView;

	private LoadingView mLoadingView;

	private WXCore mWXCore;

	public WXView(@NonNull Context context) {
		super(context);
		initialize();
	}

	public WXView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public WXView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public WXView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize();
	}

	private void initialize() {
		mWXCore = new WXCore();

		mErrorCloseable = false;

		mWXCore.bind(this);
	}

	/**
	 * Clears overlay references and the core; any later load, reload or onBackPressed throws
	 * because mWXCore is null.
	 */
	public void destroy() {
		mErrorView = null;
		mLoadingView = null;
		mWXCore.destroy();
		mWXCore = null;
	}

	/**
	 * Read only when the error view is created, so changing it while an error view is shown has no
	 * effect until the next showError.
	 */
	private boolean mErrorCloseable;

	public void hideError() {
		if (mErrorView != null) {
			removeView(mErrorView);
			mErrorView = null;
		}
	}

	public void hideLoading() {
		if (mLoadingView != null) {
			removeView(mLoadingView);
			mLoadingView = null;
		}
	}

	public void load(String url) {
		mWXCore.load(url, null);
	}

	public void load(String url, String data) {
		mWXCore.load(url, data);
	}

	public boolean onBackPressed() {
		return mWXCore.onBackPressed();
	}

	public void reload() {
		mWXCore.reload();
	}

	public void setErrorCloseable(boolean closeable) {
		mErrorCloseable = closeable;
	}

	public void setRenderListener(WXRenderListener listener) {
		mWXCore.setRenderListener(listener);
	}

	private DebugRefreshView mRefreshBtn;

	/**
	 * Runs only in debug mode, and the refresh button is added once per view no matter how many
	 * pages are rendered.
	 */
	protected void showDebug() {
		if (!ApplicationContext.getInstance().debugMode()) {
			return;
		}
		if (mRefreshBtn != null) {
			return;
		}

		// Inflated with this view as the parent but not attached, so the root's XML layout params
		// are used when added below.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.com_obradex_android_weex_debug_refresh_layout, this, false);

		addView(layout);

		mRefreshBtn = (DebugRefreshView) layout.findViewById(R.id.btn_refresh);
		mRefreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// A click that ends a drag of the button does not trigger a reload.
				if (!mRefreshBtn.isDrag()) {
					reload();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

	public void showError() {
		// The null check makes repeated calls add only one error view; hideError clears it so the
		// next call builds a fresh one.
		if (mErrorView == null) {
			mErrorView = new ErrorView(getContext());
			mErrorView.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mErrorView.setCloseVisibility(mErrorCloseable);
			mErrorView.setCloseClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Closing finishes the activity only when the view's context is an Activity;
					// otherwise the click does nothing.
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

	public void showLoading() {

		// Like showError, adds at most one loading view until hideLoading removes it.
		if (mLoadingView == null) {
			mLoadingView = new LoadingView(getContext());
			mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			addView(mLoadingView);
		}
	}
}
