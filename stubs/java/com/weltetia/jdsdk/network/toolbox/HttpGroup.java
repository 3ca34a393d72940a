// Stand-in for the network SDK's HttpGroup: the task listener and the settings handed to onReady.
package com.weltetia.jdsdk.network.toolbox;

import com.jd.hdhealth.hdnetwork.NetErrorException;

public class HttpGroup {

    /**
     * onReady is called on the caller's thread before the request is sent; onResponse (the answer
     * body) and onError are called on the request's background thread.
     */
    public interface HttpTaskListener {
        void onReady(HttpSettingParams params);

        void onResponse(String json);

        void onError(NetErrorException error);
    }

    /**
     * What is about to be sent; onReady may change it.
     */
    public static class HttpSettingParams {
        public String functionId;
        public String jsonBody;
    }
}
