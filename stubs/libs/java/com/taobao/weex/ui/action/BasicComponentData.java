// Stand-in for the Weex renderer and JS engine (com.taobao.weex; native, not served by any registry): component data (a type only).
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
