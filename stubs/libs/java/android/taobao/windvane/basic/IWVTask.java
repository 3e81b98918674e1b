// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): the contract of its init tasks.
package android.taobao.windvane.basic;

public interface IWVTask<T> {

    String TAG = "WVTask";

    boolean beforeTask();

    boolean task();

    boolean afterTask(T result);

    String getTaskName();

    T getParams();
}
