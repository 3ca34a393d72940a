/*
 * A chat message type adding nothing to BaseMessage's fields.
 */
package com.jd.dh.jdh_im.bean;

public class VideoMessage extends BaseMessage {
}
