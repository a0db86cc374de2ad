/*
 * Base for every app-server call: a subclass fixes the path, fills params and overrides parse and
 * isEmpty. execute posts onStart to the main handler, then queues a GET. The OkHttp callback reads
 * the body, unzips it when needed and parses it on the network thread, then posts onSuccess or
 * onEmpty through the same handler. Every failure, whether transport, HTTP status or parsing, goes
 * through fail, which logs it and then calls onFailure and onError in that order.
 */
package com.music.you.tube.net.request;

import com.google.gson.Gson;
import com.music.you.tube.net.callback.ResultCallback;
import com.music.you.tube.util.AppConfig;
import com.music.you.tube.util.GzipUtil;
import com.music.you.tube.util.Logger;
import com.music.you.tube.util.MainHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request to the app server at AppConfig.serverUrl + path. execute() sends the params as a GET
 * query, post() as a JSON object. The call runs on OkHttp's threads; the callback runs on the
 * main thread.
 */
public abstract class ServerRequest<T> {
    /**
     * One client shared by all requests, so OkHttp pools connections and threads across them.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    protected static final Gson GSON = new Gson();

    /**
     * Keeps insertion order, so query parameters and JSON keys appear in the order the setters
     * ran.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final String path;
    /**
     * Null unless setTag is called; attached to every call this object enqueues.
     */
    private String tag;

    protected ServerRequest(String path) {
        this.path = path;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Turns the JSON answer into the result. Requests that only report get null.
     */
    protected T parse(String json) {
        return null;
    }

    /**
     * By default only null counts as empty; list answers override this to treat an empty list as
     * empty too.
     */
    protected boolean isEmpty(T result) {
        return result == null;
    }

    public void execute(final ResultCallback<T> callback) {
        // Posted before the call is queued, and results go to the same handler, so onStart always
        // runs before the outcome.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // addQueryParameter percent-encodes each key and value. For example, params vid=abc give
        // serverUrl + "artists?vid=abc".
        HttpUrl.Builder url = HttpUrl.parse(AppConfig.serverUrl + path).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(url.build()), callback);
    }

    /**
     * Fire and forget: a failure is only logged.
     */
    protected void post() {
        // Gson writes the map as a flat JSON object, for example {"type":"x","detail":"404: Not
        // Found"}. No onStart is posted, and a successful answer is dropped once its body is read.
        enqueue(new Request.Builder().url(AppConfig.serverUrl + path)
                .post(RequestBody.create(JSON, GSON.toJson(params))), null);
    }

    private void enqueue(Request.Builder builder, final ResultCallback<T> callback) {
        // Asking for gzip ourselves leaves the body compressed; GzipUtil unpacks it.
        builder.tag(tag).header("Accept-Encoding", "gzip");
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors such as no connection or a timeout arrive here, without any
                // response.
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any non-2xx status is a failure, and its body is not read.
                    if (!response.isSuccessful()) {
                        fail(callback, "HTTP " + response.code());
                        return;
                    }
                    byte[] body = response.body().bytes();
                    // Only a gzip Content-Encoding triggers unpacking; any other body is used as
                    // sent.
                    if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                        body = GzipUtil.decompress(body);
                    }
                    if (callback == null) {
                        return;
                    }
                    // Parsing happens here on the network thread, and only the finished result
                    // crosses to the main thread. A malformed answer makes Gson throw a
                    // RuntimeException, which the catch reports as a failure.
                    final T result = parse(new String(body, "UTF-8"));
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // isEmpty runs on the main thread, after parse.
                            if (isEmpty(result)) {
                                callback.onEmpty();
                            } else {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // Errors in reading, unpacking or parsing take the same path as HTTP failures.
                    fail(callback, e.toString());
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for a bad status.
                    response.close();
                }
            }
        });
    }

    private void fail(final ResultCallback<T> callback, final String message) {
        // Logged even when no callback waits, which is the only trace a post() failure leaves.
        Logger.debug("request " + path + " failed: " + message);
        if (callback == null) {
            return;
        }
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
                callback.onError(message);
            }
        });
    }
}
