/*
 * Callbacks a LifecycleFragment relays to its listeners. The first six take no arguments; the last
 * two carry the activity result values and the outgoing state bundle.
 */
package com.obradex.android.basic;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity lifecycle events forwarded by {@link LifecycleFragment}.
 */
public interface LifecycleListener {

    void onActivityCreated();

    void onActivityStarted();

    void onActivityResumed();

    void onActivityPaused();

    void onActivityStopped();

    void onActivityDestroyed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivitySaveInstanceState(Bundle outState);
}
