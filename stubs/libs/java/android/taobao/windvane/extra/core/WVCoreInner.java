// Stand-in for the UC web core of the WindVane container (Alibaba; native, not served by any registry): keeps the so-inject state.
package android.taobao.windvane.extra.core;

public class WVCoreInner {

    private static final WVCoreInner INSTANCE = new WVCoreInner();

    private volatile int mSoInjectState;

    public static WVCoreInner getInstance() {
        return INSTANCE;
    }

    public int getSoInjectState() {
        return mSoInjectState;
    }

    public void setSoInjectState(int state) {
        mSoInjectState = state;
    }
}
