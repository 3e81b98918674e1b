// Stand-in for the Weex renderer and JS engine (com.taobao.weex; native, not served by any registry): image options (a type only).
package com.taobao.weex.common;

public class WXImageStrategy {
}
