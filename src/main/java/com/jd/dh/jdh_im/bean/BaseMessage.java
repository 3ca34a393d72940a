package com.jd.dh.jdh_im.bean;

import java.util.Map;

/**
 * A chat message as the chat SDK hands it over.
 */
public class BaseMessage {

    public MsgParam msgParam;

    public Map<String, Object> chatInfo;

    public static class MsgParam {

        public String sessionId;

        public String gid;

        public long mid;

        public String senderApp;

        public int msgType;

        public long timestamp;

        public int readState;
    }
}
