// Stand-in for the chat SDK's protocol request: GET <url>?<subjoins>, answer {"code":..,"msg":..,"data":..}.
package jd.cdyjy.jimcore.core.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.dh.common.GradleConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TBaseProtocol {

    public static class BaseData {
        public int code;
        public String msg;
    }

    protected boolean mFixUrl;
    protected String mUrl;
    public BaseData mBaseData;

    private final Map<String, String> mSubjoins = new LinkedHashMap<>();
    private HttpTaskRunner.IEventListener mListener;

    /**
     * Hook: subclasses add their query parameters here with putUrlSubjoin.
     */
    public void putUrlSubjoins() {
    }

    protected void putUrlSubjoin(String key, String value) {
        mSubjoins.put(key, value);
    }

    public abstract void parseData(String data) throws JSONException;

    public void setOnEventListener(HttpTaskRunner.IEventListener listener) {
        mListener = listener;
    }

    /**
     * Sends the request on a background thread; the listener hears onFinished on the main thread,
     * with mBaseData null when the request failed.
     */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mSubjoins.clear();
                    putUrlSubjoins();
                    String body = get(buildUrl());
                    JSONObject json = new JSONObject(body);
                    BaseData baseData = new BaseData();
                    baseData.code = json.optInt("code");
                    baseData.msg = json.optString("msg", null);
                    mBaseData = baseData;
                    Object data = json.opt("data");
                    parseData(data == null || data == JSONObject.NULL ? null : data.toString());
                } catch (Exception e) {
                    mBaseData = null;
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            Message msg = Message.obtain();
                            msg.obj = TBaseProtocol.this;
                            mListener.onFinished(msg);
                        }
                    }
                });
            }
        }).start();
    }

    private String buildUrl() throws Exception {
        String url = mUrl;
        String host = GradleConfig.protocolHost;
        if (host != null && !host.isEmpty()) {
            String path = new URI(mUrl).getRawPath();
            url = host + (path == null ? "" : path);
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> e : mSubjoins.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
            sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + status + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
