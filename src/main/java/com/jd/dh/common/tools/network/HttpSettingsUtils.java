/*
 * Builds Observables for gateway calls that POST a JSON body and parse the reply into
 * ColorResponse with Gson. The public methods choose the data type, either one object or a list of
 * objects, and map primitive classes to their boxed forms. They pass that type to call, which
 * builds the full response type and defers the request until subscription. post does the blocking
 * HTTP exchange and returns the body as text, throwing IOException for a non-200 status.
 */
package com.jd.dh.common.tools.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.dh.common.GradleConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Gateway calls: POSTs the params as JSON to GradleConfig.networkHost + "/" + functionId and parses
 * the answer into ColorResponse. The request runs when subscribed, on the subscriber's scheduler.
 */
public class HttpSettingsUtils {

    private static final Gson GSON = new Gson();

    /**
     * Maps each primitive class to its boxed class for box; any other class is not in the map and
     * passes through unchanged.
     */
    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<>();

    static {
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(double.class, Double.class);
    }

    private HttpSettingsUtils() {
    }

    public static <T> Observable<ColorResponse<T>> httpSettingCall(String functionId, Class<T> type, Map<String, Object> params) {
        return call(functionId, box(type), params);
    }

    public static <T> Observable<ColorResponse<T>> httpSettingCall(String functionId, Class<T> type) {
        return call(functionId, box(type), null);
    }

    public static <T> Observable<ColorResponse<List<T>>> httpSettingListCall(String functionId, Class<T> type, Map<String, Object> params) {
        // Builds List<T> as a runtime type, e.g. Integer.class gives List<Integer>, since a Class
        // object cannot carry an element type.
        return call(functionId, TypeToken.getParameterized(List.class, box(type)).getType(), params);
    }

    public static <T> Observable<ColorResponse<List<T>>> httpSettingListCall(String functionId, Class<T> type) {
        return httpSettingListCall(functionId, type, null);
    }

    /**
     * Kotlin passes Boolean::class.java as the primitive boolean.class; Gson needs the boxed class.
     */
    private static Type box(Class<?> type) {
        Class<?> boxed = BOXES.get(type);
        return boxed != null ? boxed : type;
    }

    private static <R> Observable<ColorResponse<R>> call(final String functionId, Type dataType, final Map<String, Object> params) {
        // The full type, e.g. ColorResponse<List<Integer>>, lets Gson fill data with the right
        // element type instead of generic maps.
        final Type responseType = TypeToken.getParameterized(ColorResponse.class, dataType).getType();
        // fromCallable runs nothing until subscription and runs again for each subscriber, so
        // every subscription sends its own request; an exception thrown inside reaches the
        // subscriber as onError.
        return Observable.fromCallable(new Callable<ColorResponse<R>>() {
            @Override
            public ColorResponse<R> call() throws Exception {
                // Without params the body is an empty JSON object rather than no body.
                String body = params == null ? "{}" : GSON.toJson(params);
                String answer = post(GradleConfig.networkHost + "/" + functionId, body);
                ColorResponse<R> response = GSON.fromJson(answer, responseType);
                // Gson returns null for an empty answer, so that case becomes an error instead of
                // emitting null.
                if (response == null) {
                    throw new IOException("Empty answer for " + functionId);
                }
                return response;
            }
        });
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Allows 10 s to connect and 15 s between reads; exceeding either throws a timeout
            // exception, which is an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, fails
            // before the body is read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads the whole body in 4 KB chunks until the end of the stream, then decodes it
            // once as UTF-8, so a multi-byte character split across two chunks stays intact.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
