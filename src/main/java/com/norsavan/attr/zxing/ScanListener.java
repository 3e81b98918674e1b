/*
 * Callback pair through which a scan reports either a result or an exception.
 */
package com.norsavan.attr.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

public interface ScanListener {
	void scanError(Exception e);

	void scanResult(Result rawResult, Bundle bundle);
}
