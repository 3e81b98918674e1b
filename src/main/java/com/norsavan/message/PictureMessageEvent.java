/*
 * Field-less event; receivers react to its type alone, as it carries no data.
 */
package com.norsavan.message;

public class PictureMessageEvent {

    public PictureMessageEvent(){
    }
}
