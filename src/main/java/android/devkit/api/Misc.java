/*
 * Forwards on/off switches for peripherals such as the printer, scan head, card readers,
 * fingerprint and UHF modules to native functions in the DevKitApi library. Each public boolean
 * wrapper passes 1 for true and 0 for false.
 */
package android.devkit.api;

public class Misc {
    static{
        // The library is loaded in the static initializer so the native methods are bound before
        // any of them can be called.
        System.loadLibrary("DevKitApi");
    }
    static  public native int nativeUsbMode(int mode);
    static  private  native int nativePrinterEnable(int is);
    static  private  native int nativeScanEnable(int is);
    static  private  native int nativeScanRts(int is);
    static  private  native int nativeScanTrig(int is);
    static  private  native int nativeIDCardEnable(int is);
    static  private  native int nativeFingerEnable(int is);
    static  private  native int nativeSmartcardEnable(int is);
    static  private  native int nativeUhfEnable(int is);
    static  public native int nativeReadMode();
	/**打印机电源控制*/
    static public void printerEnable(boolean on){
        // The int returned by the native call is discarded, so callers get no success indication
        // from any of these wrappers.
        nativePrinterEnable(on?1:0);
    }
	/**扫描头上下电*/
    static public void scanEnable(boolean enable){
        nativeScanEnable(enable?1:0);
    }
	/**启动/取消扫描头扫描功能*/
    static public void scanTrig(boolean enable){
        nativeScanTrig(enable?1:0);
    }
	/**系统控制扫描头触发*/
    static public void scanRts(boolean enable){
        nativeScanRts(enable?1:0);
    }
	/**射频卡电源控制*/
    static public void idcardEnable(boolean on){
        nativeIDCardEnable(on?1:0);
    }
	/**指纹模块电源控制*/
    static public void fingerEnable(boolean on){
        nativeFingerEnable(on?1:0);
    }
	/**智能卡电源控制*/
    static public void smartcardEnable(boolean on){
        nativeSmartcardEnable(on?1:0);
    }
	/**(UHF电源控制)*/
    static public void uhfEnable(boolean on)
    {
        nativeUhfEnable(on?1:0);
    }

}
