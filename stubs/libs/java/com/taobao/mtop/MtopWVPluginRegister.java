// Stand-in for the Mtop gateway's WindVane plugin (Alibaba; a gateway service, not served by any registry): registers nothing.
package com.taobao.mtop;

public class MtopWVPluginRegister {

    public static void register() {
    }
}
