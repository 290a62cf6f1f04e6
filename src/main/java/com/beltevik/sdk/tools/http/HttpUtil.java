/*
 * Requests from httpsPost and httpsGet are queued on one shared thread pool. There, send opens the
 * connection, writes the form body for a POST and reads the body of a 200 answer as UTF-8 text.
 * The outcome is posted to a handler on the main looper: the SdkJsonReqHandler's ReqYes gets the
 * body, or its ReqNo gets a NetException wrapping the IOException. Both get the handler's own tag.
 * A GET puts the parameters in the query string and sends no body. Neither path parses the answer;
 * each caller reads the envelope itself.
 */
package com.beltevik.sdk.tools.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends form requests to the SDK's server off the main thread and hands the answer back on it.
 */
public class HttpUtil {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so requests made at the same
     * time do not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so both callbacks run on the UI thread whichever thread made the
     * call.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The context is not used, and instances hold no state of their own.
     */
    public static HttpUtil newHttpsInstance(Context context) {
        return new HttpUtil();
    }

    public void httpsPost(Context context, String url, Map<String, String> params, SdkJsonReqHandler handler) {
        request("POST", url, params, handler);
    }

    public void httpsGet(Context context, String url, Map<String, String> params, SdkJsonReqHandler handler) {
        String query = encode(params);
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        // Null params make send skip the body, because the parameters already sit in the url.
        request("GET", url, null, handler);
    }

    private void request(final String method, final String url, final Map<String, String> params,
                         final SdkJsonReqHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = send(method, url, params);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The handler gets its own tag back, not the url or the parameters.
                            handler.ReqYes(handler.getTag(), body);
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message is the IOException's own, e.g. "HTTP 500 <url>" from a
                            // non-200 answer.
                            handler.ReqNo(handler.getTag(), new NetException(e.getMessage(), e));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends one request and gives the body of a 200 answer; anything else is an IOException.
     */
    public static String send(String method, String url, Map<String, String> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A connect or read timeout throws an IOException, so it reaches ReqNo like any other
        // failure.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method);
        try {
            // A non-null but empty map still turns on output and writes zero bytes.
            if (params != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(encode(params).getBytes("UTF-8"));
                out.close();
            }
            // Asking for the response code is what sends the request and waits for the answer.
            int code = connection.getResponseCode();
            // Only 200 counts as success. A 201 or 204 also becomes an IOException, and the error
            // body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on both the return and the throw, so the connection is released either way.
            connection.disconnect();
        }
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and a null value becomes empty, e.g. {a="x y",
     * b=null} gives "a=x+y&b=". Pairs follow the map's iteration order.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this is not expected to run; it turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
