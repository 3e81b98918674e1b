// Stand-in for the AliHa crash and log service (Alibaba; a server, not served by any registry): how reports are grouped.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    STACK,
    CONTENT
}
