// Stand-in for the chat SDK's connection state of the IM link.
package com.jd.jdh_chat.im.entry;

public enum JDHIMConnectState {
    STATE_CONNECTED,
    STATE_CONNECTING,
    STATE_DISCONNECT
}
