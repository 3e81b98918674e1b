// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): callback of the UC core's start-up, passed through only.
package android.taobao.windvane.webview;

public interface CoreEventCallback {

    void onUCCorePrepared();
}
