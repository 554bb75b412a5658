/*
 * Sends each HttpRequest as an OkHttp form POST on OkHttp's worker threads and passes the outcome
 * to the listener on the main looper. A JSON reply with code 0 becomes onSuccess with the data
 * member as text. HTTP errors, other codes, bad JSON and network failures become onError, and
 * cancellation becomes onCancelled. onFinished follows each of these. send returns at once, and
 * one shared OkHttpClient serves all requests through the singleton.
 */
package com.bradalin.pack;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a request's fields as a form and hands the reply's data to the listener on the main
 * thread. A reply whose code is not 0, an HTTP error or a network failure goes to onError.
 */
public final class HttpClient {
    private static final String TAG = "HttpClient";
    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * One client for all calls shares OkHttp's connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    /** A request: where it goes and its signed fields. */
    public interface HttpRequest {
        String getUrl();

        List<KeyValue> getParams();
    }

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void send(HttpRequest request, final HttpCallbacks.ResultListener<HttpResponse> listener) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are added in list order. String.valueOf sends a null value as the text "null".
        for (KeyValue field : request.getParams()) {
            form.add(field.key, String.valueOf(field.value));
        }
        Log.d(TAG, "send " + request.getUrl());
        // An invalid URL makes Request.Builder.url throw IllegalArgumentException on the caller's
        // thread, before anything is queued.
        Request httpRequest = new Request.Builder().url(request.getUrl()).post(form.build()).build();
        // enqueue returns immediately, and the callback runs on an OkHttp thread, so every
        // listener call is posted to the main thread.
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also arrives as an IOException, and isCanceled tells the two
                // cases apart.
                if (call.isCanceled()) {
                    deliverCancel(listener, new HttpCallbacks.CancelInfo(e.getMessage()));
                } else {
                    deliverError(listener, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a string before the status is checked.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    // Any non-2xx status fails. For example, a 500 reply reaches onError as "HTTP
                    // 500".
                    deliverError(listener, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // A missing code reads as -1, so it counts as a failure. For example,
                    // {"code":3,"msg":"x"} becomes IOException("x").
                    if (json.optInt("code", -1) != 0) {
                        deliverError(listener, new IOException(json.optString("msg")));
                    } else {
                        // A missing data member gives null, which is passed as the text "null". An
                        // object or array is passed as its JSON text.
                        deliverSuccess(listener, new HttpResponse(String.valueOf(json.opt("data"))));
                    }
                } catch (JSONException e) {
                    deliverError(listener, e);
                }
            }
        });
    }

    private void deliverSuccess(final HttpCallbacks.ResultListener<HttpResponse> listener, final HttpResponse result) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Only RuntimeExceptions from onSuccess are caught. They go to onError with
                // isOnCallback true, and onFinished still runs after.
                try {
                    listener.onSuccess(result);
                } catch (RuntimeException e) {
                    Log.e(TAG, "onSuccess failed", e);
                    listener.onError(e, true);
                }
                listener.onFinished();
            }
        });
    }

    private void deliverError(final HttpCallbacks.ResultListener<HttpResponse> listener, final Throwable ex) {
        Log.e(TAG, "request failed", ex);
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onError(ex, false);
                listener.onFinished();
            }
        });
    }

    private void deliverCancel(final HttpCallbacks.ResultListener<HttpResponse> listener, final HttpCallbacks.CancelInfo info) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onCancelled(info);
                listener.onFinished();
            }
        });
    }

    private static void onMain(Runnable runnable) {
        // A new Handler on the main looper for each delivery. All deliveries share one message
        // queue, so they run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
