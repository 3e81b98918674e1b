// Stand-in for the container modules library of the hybrid container (not served by any registry): small working replacement: opens the dialer, or calls.
package com.melmeno.container.module.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallImpl {

    public static void dial(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void call(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
