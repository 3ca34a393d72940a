// Stand-in for the network SDK's JSON listener: parses {"code":"0","msg":..,"data":..}, `data` into T (the type argument),
// and calls onSuccessData / onNoData / onFailed on the main thread.
package com.jd.hdhealth.hdnetwork;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public abstract class HdJsonCommonResponseListener<T> implements HttpGroup.HttpTaskListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onFailed(NetErrorException error);

    public abstract void onNoData();

    protected abstract void onSuccessData(T data);

    @Override
    public void onResponse(String json) {
        final String code;
        final String msg;
        final Object data;
        try {
            JSONObject answer = new JSONObject(json);
            code = answer.optString("code");
            msg = answer.optString("msg");
            data = answer.opt("data");
        } catch (Exception e) {
            onError(new NetErrorException("-1", String.valueOf(e.getMessage())));
            return;
        }
        if (!"0".equals(code)) {
            onError(new NetErrorException(code, msg));
            return;
        }
        if (data == null || data == JSONObject.NULL
                || (data instanceof JSONArray && ((JSONArray) data).length() == 0)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNoData();
                }
            });
            return;
        }
        final T result;
        try {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = new Gson().fromJson(data.toString(), type);
        } catch (Exception e) {
            onError(new NetErrorException("-1", String.valueOf(e.getMessage())));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == null || (result instanceof Collection && ((Collection<?>) result).isEmpty())) {
                    onNoData();
                } else {
                    onSuccessData(result);
                }
            }
        });
    }

    @Override
    public void onError(final NetErrorException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailed(error);
            }
        });
    }
}
