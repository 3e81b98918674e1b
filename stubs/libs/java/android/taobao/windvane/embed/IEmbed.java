// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): an embedded-view implementation (a type only).
package android.taobao.windvane.embed;

public interface IEmbed {
}
