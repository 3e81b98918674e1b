package com.norsavan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.norsavan.attr.dialog.ProgressDialog;
import com.norsavan.bag.R;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;

/**
 * Base of the function screens hosted by NavActivity / NavToolBarActivity and the pagers: a busy
 * dialog that network callbacks may close at any time, and the launchers of other fragment
 * screens.
 */
public class BaseFragment extends Fragment {

	protected final String TAG = getClass().getSimpleName();
	protected final Synthesizer synthesizer = new Synthesizer();
	private ProgressDialog mProgressdlg;

	protected void showProDialog() {
		if (getActivity() == null) {
			return;
		}
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
	}

	protected void showProDialog(String title, String msg) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (mProgressdlg == null) {
			mProgressdlg = new ProgressDialog(getActivity());
			mProgressdlg.setCancelable(false);
		}
		mProgressdlg.setTitle(title);
		mProgressdlg.setMessage(msg);
		mProgressdlg.show();
	}

	/**
	 * Closes the busy dialog if it shows. Safe at any time, also after the fragment was detached
	 * or its activity finished.
	 */
	public void hidDialog() {
		if (mProgressdlg == null) {
			return;
		}
		try {
			if (mProgressdlg.isShowing()) {
				mProgressdlg.dismiss();
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "dismiss", e);
		}
	}

	@Override
	public void onDestroyView() {
		hidDialog();
		mProgressdlg = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (synthesizer.tts != null) {
			synthesizer.tts.shutdown();
			synthesizer.tts = null;
		}
		synthesizer.ready = false;
		synthesizer.pending = null;
		super.onDestroy();
	}

	/**
	 * Opens the fragment screen cls in a NavActivity, bundle becoming its arguments.
	 */
	public void startActivity(Class<? extends Fragment> cls, Bundle bundle) {
		startHost(NavActivity.class, cls, bundle);
	}

	/**
	 * Opens the fragment screen cls in a NavToolBarActivity, bundle becoming its arguments (its
	 * "title" the toolbar title).
	 */
	public void startActivityWithToolbar(Class<? extends Fragment> cls, Bundle bundle) {
		startHost(NavToolBarActivity.class, cls, bundle);
	}

	private void startHost(Class<?> host, Class<? extends Fragment> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), host);
		intent.putExtra("fragmentName", cls);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * Speaks a text with the platform text-to-speech engine; returns its status code.
	 */
	protected class Synthesizer {
		private TextToSpeech tts;
		private boolean ready;
		private String pending;

		public int speak(String text) {
			Context context = getContext();
			if (context == null) {
				return TextToSpeech.ERROR;
			}
			if (tts == null) {
				tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if (status != TextToSpeech.SUCCESS || tts == null) {
							return;
						}
						ready = true;
						if (pending != null) {
							tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, TAG);
							pending = null;
						}
					}
				});
			}
			if (!ready) {
				pending = text;
				return TextToSpeech.SUCCESS;
			}
			return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, TAG);
		}
	}
}
