// Stand-in for the Weex renderer and JS engine (com.taobao.weex; native, not served by any registry): a container component (a type only).
package com.taobao.weex.ui.component;

public class WXVContainer {
}
