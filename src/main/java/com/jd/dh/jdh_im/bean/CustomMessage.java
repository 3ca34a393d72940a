/*
 * A chat message that also carries a nativeId string.
 */
package com.jd.dh.jdh_im.bean;

public class CustomMessage extends BaseMessage {

    public String nativeId;
}
