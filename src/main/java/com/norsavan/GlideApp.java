package com.norsavan;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, in the shape of the class Glide's annotation processor generates
 * (GlideApp.with(...).load(...)), written by hand because the processor is not run. Requests are
 * Glide's own, bound to the lifecycle of the given context, activity or fragment.
 */
public final class GlideApp {

	private GlideApp() {
	}

	public static Glide get(Context context) {
		return Glide.get(context);
	}

	public static RequestManager with(Context context) {
		return Glide.with(context);
	}

	public static RequestManager with(FragmentActivity activity) {
		return Glide.with(activity);
	}

	public static RequestManager with(Fragment fragment) {
		return Glide.with(fragment);
	}
}
