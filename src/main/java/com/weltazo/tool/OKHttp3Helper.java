/*
 * The game centre's HTTP client (okhttp): post sends the params as a form and gives the answer
 * body, or the failure, to the listener on the activity's UI thread. A status other than 2xx
 * counts as a failure.
 */
package com.weltazo.tool;

import android.app.Activity;

import com.weltazo.inf.NetListener;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttp3Helper {

    /**
     * Created on first getInstance call; the synchronized getter keeps two threads from building
     * two clients.
     */
    private static OKHttp3Helper instance;

    private final OkHttpClient client;

    private OKHttp3Helper() {
        // One client is shared by every post, so its connection pool and these timeouts apply to
        // all game-centre requests.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OKHttp3Helper getInstance() {
        if (instance == null) {
            instance = new OKHttp3Helper();
        }
        return instance;
    }

    public void post(final Activity activity, final String url, Map<String, String> params, final NetListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        // params must not be null, since entrySet is called on it. A null value is sent as an
        // empty form field, not left out.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed url; that case
            // is answered before any call is made.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (final IllegalArgumentException e) {
            // A bad address is a failure like any other, so the caller's rows are not left in flight.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    listener.onFailure(url, e);
                }
            });
            return;
        }
        // okhttp runs these callbacks on its own threads, which is why each answer is handed to
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        listener.onFailure(url, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text;
                try {
                    // The body is read here, off the UI thread, because it can only be read once
                    // and before close.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failed body read becomes null, so even a 2xx status is reported as a
                    // failure.
                    text = null;
                } finally {
                    // Closing releases the connection back to the client's pool, whether the read
                    // worked or not.
                    response.close();
                }
                final String body = text;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // For example, 204 with an empty body gives onSuccess with "", while 404
                        // gives onFailure with "HTTP 404: " and the body text.
                        if (code >= 200 && code < 300 && body != null) {
                            listener.onSuccess(url, body);
                        } else {
                            listener.onFailure(url, new IOException("HTTP " + code + ": " + body));
                        }
                    }
                });
            }
        });
    }
}
