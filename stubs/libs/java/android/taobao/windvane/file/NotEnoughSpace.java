// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement: thrown when a write finds too little free space.
package android.taobao.windvane.file;

public class NotEnoughSpace extends Exception {

    public NotEnoughSpace(String message) {
        super(message);
    }
}
