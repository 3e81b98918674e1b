// Stand-in for the UC web core of the WindVane container (Alibaba; native, not served by any registry): a type only.
package android.taobao.windvane.extra.uc;

public class WVUCWebViewClient {
}
