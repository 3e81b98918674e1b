// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): listener of the container's web events.
package android.taobao.windvane.service;

public interface WVEventListener {

    WVEventResult onEvent(int stage, WVEventContext context, Object... args);
}
