// Stand-in for the ZCache offline package service (Alibaba; not served by any registry): an installed offline package.
package com.taobao.zcache.packageapp.zipapp.data;

public class ZipAppInfo {

    public String name;

    public String installedVersion;

    public long installedSeq;
}
