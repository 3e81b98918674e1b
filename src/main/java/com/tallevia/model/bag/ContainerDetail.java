/*
 * One bag row in a container listing, with its iflight, check-in text and bag type.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

public class ContainerDetail {

    @JSONField(name = "bagNo")
    public String bagNo;

    @JSONField(name = "iflightNo")
    public String iflightNo;

    /**
     * no has no annotation but fastjson still maps it under no, and it starts at 0.
     */
    public long no=0;//用于先后次序倒转

    @JSONField(name = "alreadyCheckin")
    public String alreadyCheckin;//是否已值机
    
    @JSONField(name = "bagType")
    public String bagType;
}
