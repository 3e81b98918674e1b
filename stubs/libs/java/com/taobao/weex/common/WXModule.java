// Stand-in for the Weex renderer and JS engine (com.taobao.weex; native, not served by any registry): base of native modules.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
