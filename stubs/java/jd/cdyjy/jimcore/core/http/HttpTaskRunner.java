// Stand-in for the chat SDK's HTTP task runner: only its finish listener is used.
package jd.cdyjy.jimcore.core.http;

import android.os.Message;

public class HttpTaskRunner {

    public interface IEventListener {
        void onFinished(Message msg);
    }
}
