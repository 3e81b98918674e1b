/*
 * Event wrapping a list of PDA messages; the constructor stores the given list itself, not a copy.
 */
package com.norsavan.message;

import com.norsavan.net.bean.BasPdaMessage;

import java.util.List;

public class MessageEvent {
	 public List<BasPdaMessage> pdaMessageList ;
	 public MessageEvent (){

	 }
	 public MessageEvent (List<BasPdaMessage> list){
      pdaMessageList = list ;
	 }
}
