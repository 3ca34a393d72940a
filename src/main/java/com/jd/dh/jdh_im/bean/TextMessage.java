/*
 * A chat message that adds a content string.
 */
package com.jd.dh.jdh_im.bean;

public class TextMessage extends BaseMessage {

    public String content;
}
