/*
 * Fragment with no view that relays its host's lifecycle callbacks and activity results to
 * registered listeners, in registration order. Created, start and resume events go out after the
 * framework's own handling. Pause, stop and destroy go out before it. Listeners are dropped after
 * destroy is relayed.
 */
package com.obradex.android.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that forwards its host activity's lifecycle and results to listeners.
 */
public class LifecycleFragment extends Fragment {

    private final List<LifecycleListener> mListeners = new ArrayList<>();

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public LifecycleFragment() {
    }

    public void registerActivityLifecycleListener(LifecycleListener listener) {
        // Null listeners and duplicates are ignored, so each listener is called once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterActivityLifecycleListener(LifecycleListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Each dispatch loops over a copy, so a listener can unregister itself or others during a
     * callback without a ConcurrentModificationException.
     */
    private List<LifecycleListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (LifecycleListener listener : listeners()) {
            listener.onActivityCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners()) {
            listener.onActivityStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifecycleListener listener : listeners()) {
            listener.onActivityResumed();
        }
    }

    @Override
    public void onPause() {
        for (LifecycleListener listener : listeners()) {
            listener.onActivityPaused();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        for (LifecycleListener listener : listeners()) {
            listener.onActivityStopped();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        for (LifecycleListener listener : listeners()) {
            listener.onActivityDestroyed();
        }
        // Clearing after the destroy event drops every reference, so listeners are not held past
        // the host's destruction.
        mListeners.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleListener listener : listeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Listeners see the bundle after the fragment has saved its own state, and may add entries
        // to it.
        super.onSaveInstanceState(outState);
        for (LifecycleListener listener : listeners()) {
            listener.onActivitySaveInstanceState(outState);
        }
    }
}
