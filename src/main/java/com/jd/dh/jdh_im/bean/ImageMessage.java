/*
 * A chat message type with no fields beyond BaseMessage.
 */
package com.jd.dh.jdh_im.bean;

public class ImageMessage extends BaseMessage {
}
