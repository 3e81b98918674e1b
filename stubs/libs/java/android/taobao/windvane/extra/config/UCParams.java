// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of the UC start parameters (a bean).
package android.taobao.windvane.extra.config;

import android.app.Application;

import java.util.Arrays;

public class UCParams {

    public Application application;

    public String[] ucKeys;

    public String uccoreDebug32Url;

    public String uccoreDebug64Url;

    public String uccoreRelease32Url;

    public String uccoreRelease64Url;

    public String ucPlayerUrl;

    /** -1 keeps the configured policy. */
    public int renderMultiPolicy = -1;

    /** -1 keeps the configured policy. */
    public int gpuMultiPolicy = -1;

    @Override
    public String toString() {
        return "UCParams{ucKeys=" + Arrays.toString(ucKeys) + ", renderMultiPolicy=" + renderMultiPolicy
                + ", gpuMultiPolicy=" + gpuMultiPolicy + "}";
    }
}
