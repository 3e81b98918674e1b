/*
 * Keeps one process-wide UCParams in a lazily created singleton, with a plain setter and a
 * synchronized getter.
 */
package android.taobao.windvane.extra.config;

/**
 * UC全局配置类
 */
public class UCGlobalConfig {
    private static UCGlobalConfig config;

    UCParams params;

    public static UCGlobalConfig getInstance() {
        if (config == null) {
            synchronized (UCGlobalConfig.class) {
                if (config == null) {
                    config = new UCGlobalConfig();
                }
            }
        }
        return config;
    }

    public synchronized UCParams getParams() {
        // While no params are set, each call returns a new UCParams that is not stored, so changes
        // made to it are lost.
        if (this.params == null) {
            return new UCParams();
        }
        return this.params;
    }

    public void setParams(UCParams params) {
        this.params = params;
    }
}
