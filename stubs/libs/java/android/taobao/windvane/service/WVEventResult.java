// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): a listener's answer to an event.
package android.taobao.windvane.service;

public class WVEventResult {

    public boolean isSuccess;

    public Object resultObj;

    public WVEventResult(boolean isSuccess) {
        this(isSuccess, null);
    }

    public WVEventResult(boolean isSuccess, Object resultObj) {
        this.isSuccess = isSuccess;
        this.resultObj = resultObj;
    }
}
