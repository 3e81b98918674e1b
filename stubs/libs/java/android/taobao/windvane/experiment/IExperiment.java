// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): an experiment provider.
package android.taobao.windvane.experiment;

import java.util.Map;

public interface IExperiment {

    String name();

    Map<String, String> setUpExperiment();
}
