// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement: the common switches.
package android.taobao.windvane.config;

public class WVCommonConfigData {

    public boolean openExperiment = false;

    public int renderMultiPolicy = 0;

    public int gpuMultiPolicy = 0;
}
