// Stand-in for the chat SDK's observer: subclasses override the callbacks they need.
package com.jd.jdh_chat.im.listener;

import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;

public class JDHIMObserver {

    public void onConnectStateChange(JDHIMConnectState state) {
    }

    public void onReceiveMessage(BaseMessage message) {
    }

    public void onReceiveEvent(String event) {
    }
}
