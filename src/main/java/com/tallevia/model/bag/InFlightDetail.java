/*
 * Holds one bag's in-flight record as fastjson reads and writes it. The fields are public and have
 * no accessors, and each one is bound by @JSONField to an explicit JSON key, so renaming a Java
 * field leaves the wire key unchanged, while editing a name attribute changes it. Times and dates
 * are longs, piece is an int and weight a double. Every status and type code, including numeric
 * ones such as transportType and bagType, stays a String and is compared as text. vip is a Boolean
 * object, so an absent key leaves it null rather than false.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Nothing here validates or converts values: whatever the JSON holds, including null for the
 * String and Boolean fields, lands in the fields as it is.
 */
public class InFlightDetail {

  /**
   * 预装信息ID：piid
   */
  @JSONField(name = "pid")
  public String pid;
  /**
   * 航空公司二字代码
   */
  @JSONField(name = "carrier")
  public String carrier;

  /**
   * 指定航班信息：航班号
   */
  @JSONField(name = "iFlightNo")
  public String iFlightNo;

  /**
   * 指定航班信息：飞行日期
   */
  @JSONField(name = "iFlightDate")
  public long iFlightDate;


  /**
   * 指定航班信息：起始地三字代码
   */
  @JSONField(name = "iDeparture")
  public String iDeparture;

 

  /**
   * 包片的预装口令
   */
  @JSONField(name = "ckiNumber")
  public String ckiNumber;


  /**
   * 运送类型（空运、陆运）：0 表示空运 1表示陆运
   */
  @JSONField(name = "transportType")
  public String transportType;


  /**
   * Pnr配载信息：pid  Pnr信息预装：piid  绑定预装：piid
   */
  @JSONField(name = "bagID")
  public String bagID;

  /**
   * PNR编码
   */
  @JSONField(name = "pnr")
  public String pnr;

  /**
   * 乘机人姓名
   */
  @JSONField(name = "psnName")
  public String psnName;

  /**
   * 行李件数
   */
  @JSONField(name = "piece")
  public int  piece;

  /**
   * 行李重量
   */
  @JSONField(name = "weight")
  public double weight;

  /**
   * 行李条码
   */
  @JSONField(name = "bagNo")
  public String bagNo;

  /**
   * 行李类型：0 普通行李 1 托运包裹 2 信件
   */
  @JSONField(name = "bagType")
  public String bagType;

  /**
   * 当前状态
   */
  @JSONField(name = "bagCurStatus")
  public String bagCurStatus;

  /**
   * 记录创建时间
   */
  @JSONField(name = "createTime")
  public long createTime;

  /**
   * 航班号
   */
  @JSONField(name = "flightNo")
  public String flightNo;

  /**
   * 飞行日期
   */
  @JSONField(name = "flightDate")
  public long flightDate;

  /**
   * 起始地三字代码
   */
  @JSONField(name = "departure")
  public String departure;

  /**
   * 目的地三字代码
   */
  @JSONField(name = "destination")
  public String destination;

  /**
   * 转机航线航班号
   */
  @JSONField(name = "nFlightNo")
  public String nFlightNo;

  /**
   * 转机航线目的地
   */
  @JSONField(name = "nDestination")
  public String nDestination;

  /**
   * 分拣状态
   */
  @JSONField(name = "sortStatus")
  public String sortStatus;

  /**
   * 装运状态
   */
  @JSONField(name = "sendStatus")
  public String sendStatus;

  /**
   * 到达状态
   */
  @JSONField(name = "receiveStatus")
  public String receiveStatus;

  /**
   * 提取状态
   */
  @JSONField(name = "pickupStatus")
  public String pickupStatus;

  /**
   * 值机数据删改标识
   */
  @JSONField(name = "checkinDelete")
  public String checkinDelete;

  /**
   * VIP预警消息表编号
   */
  @JSONField(name = "vipPns")
  public String vipPns;
  
  /**
   * 行李 VIP标志
   */
  @JSONField(name = "vip")
  public Boolean vip;

  /**
   * 已经接收行李件数
   */
  @JSONField(name = "alreadyCheckin")
  public String alreadyCheckin;

  /**
   * 机场三字代码
   */
  @JSONField(name = "airport")
  public String airport;

  /**
   * 当前状态
   */
  @JSONField(name = "curStatus")
  public String curStatus;

  /**
   * 表示编码
   */
  @JSONField(name = "ediType")
  public String ediType;

  /**
   * 集装箱（存放散装行李的集装箱）编号
   */
  @JSONField(name = "containerNo")
  public String containerNo;

  /**
   * 行李状态
   */
  @JSONField(name = "bagStatusID")
  public String bagStatusID;

  public   long no; 
}
