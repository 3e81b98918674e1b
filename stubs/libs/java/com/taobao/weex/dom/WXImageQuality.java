// Stand-in for the Weex renderer and JS engine (com.taobao.weex; native, not served by any registry): image qualities.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL,
    LOW,
    NORMAL,
    HIGH,
    AUTO
}
