package com.obradex.android.jsc;

public final class R {
    private R() {
    }
}
