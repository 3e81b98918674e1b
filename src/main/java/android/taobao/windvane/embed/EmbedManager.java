/*
 * Process-wide holder for a single IEmbed implementation: the instance is created lazily with
 * double-checked locking, and getEmbedImpl returns null until setEmbedImpl has been called.
 */
package android.taobao.windvane.embed;

public class EmbedManager {
    private static EmbedManager instance;

    private IEmbed embedImpl;

    public static EmbedManager getInstance() {
        if (instance == null) {
            synchronized (EmbedManager.class) {
                if (instance == null) {
                    instance = new EmbedManager();
                }
            }
        }
        return instance;
    }

    public IEmbed getEmbedImpl() {
        return embedImpl;
    }

    public void setEmbedImpl(IEmbed embedImpl) {
        this.embedImpl = embedImpl;
    }
}
