// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): the container's own error page view (a type only).
package android.taobao.windvane.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WebErrorView extends FrameLayout {

    public WebErrorView(Context context) {
        super(context);
    }
}
