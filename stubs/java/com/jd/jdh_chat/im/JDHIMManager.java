// Stand-in for the chat SDK's manager: connection state, observers, and the chat server's part
// (setConnectState, deliverMessage). Observers are called on the caller's thread.
package com.jd.jdh_chat.im;

import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;
import com.jd.jdh_chat.im.listener.JDHIMObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JDHIMManager {

    private static final JDHIMManager INSTANCE = new JDHIMManager();

    private final List<JDHIMObserver> observers = new CopyOnWriteArrayList<>();
    private volatile JDHIMConnectState connectState = JDHIMConnectState.STATE_DISCONNECT;

    private JDHIMManager() {
    }

    public static JDHIMManager getInstance() {
        return INSTANCE;
    }

    public JDHIMConnectState getConnectState() {
        return connectState;
    }

    public void registerJDGroupChatDataObserver(JDHIMObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterJDGroupChatDataObserver(JDHIMObserver observer) {
        observers.remove(observer);
    }

    /**
     * Signs in to the chat server: the state goes to connecting, then connected.
     */
    public void login(String pin) {
        setConnectState(JDHIMConnectState.STATE_CONNECTING);
        setConnectState(JDHIMConnectState.STATE_CONNECTED);
    }

    /**
     * The chat server's part: sets the link state and tells every observer.
     */
    public void setConnectState(JDHIMConnectState state) {
        connectState = state;
        for (JDHIMObserver observer : observers) {
            observer.onConnectStateChange(state);
        }
    }

    /**
     * The chat server's part: hands an incoming message to every observer.
     */
    public void deliverMessage(BaseMessage message) {
        for (JDHIMObserver observer : observers) {
            observer.onReceiveMessage(message);
        }
    }
}
