/*
 * Loads an image file, re-encodes it as JPEG at quality 100 and returns the bytes as one Base64
 * string.
 */
package com.norsavan.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class ImageUtils {
    public static String bitmapToBase64(String filePath) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imgBytes = baos.toByteArray();
        // NO_WRAP keeps the output on a single line; the result is JPEG data even if the source
        // file was PNG.
        return new String(Base64.encode(imgBytes, Base64.NO_WRAP));
    }
}
