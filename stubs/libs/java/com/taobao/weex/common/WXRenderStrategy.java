// Stand-in for the Weex renderer and JS engine (com.taobao.weex; native, not served by any registry): render strategies.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
