// Stand-in for the network SDK's signed request: POST JSON to <getHost()>/<functionId>?appid=..&t=..&sign=md5(appId+functionId+body+t+secretKey).
package com.jd.hdhealth.hdnetwork;

import com.google.gson.Gson;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequestManager {

    private String appId;
    private String secretKey;
    private String functionId;
    private Map<String, Object> jsonParams = new HashMap<>();

    protected abstract String getHost();

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void putJsonParams(Map<String, Object> params) {
        jsonParams.putAll(params);
    }

    /**
     * Calls listener.onReady on the caller's thread, then POSTs on a background thread and hands the
     * answer body to listener.onResponse, or a failure to listener.onError.
     */
    public void request(final HttpGroup.HttpTaskListener listener) {
        final HttpGroup.HttpSettingParams params = new HttpGroup.HttpSettingParams();
        params.functionId = functionId;
        params.jsonBody = new Gson().toJson(jsonParams);
        listener.onReady(params);
        final String host = getHost();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(host, params.functionId, params.jsonBody);
                } catch (Exception e) {
                    listener.onError(new NetErrorException("-1", String.valueOf(e.getMessage())));
                    return;
                }
                listener.onResponse(body);
            }
        }).start();
    }

    private String post(String host, String functionId, String body) throws Exception {
        String t = String.valueOf(System.currentTimeMillis());
        String sign = md5(appId + functionId + body + t + secretKey);
        String url = host + "/" + functionId
                + "?appid=" + URLEncoder.encode(appId == null ? "" : appId, "UTF-8")
                + "&t=" + t + "&sign=" + sign;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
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

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
