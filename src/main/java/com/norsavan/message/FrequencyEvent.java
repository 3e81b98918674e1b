/*
 * Event carrying a new frequency value; the Integer may be null.
 */
package com.norsavan.message;

/**
 * 设置频率处理
 */
public class FrequencyEvent {

    public Integer frequency;

    public FrequencyEvent(Integer frequency){
        this.frequency = frequency;
    }
}
