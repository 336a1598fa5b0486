/*
 * Runs one GET request to a prebuilt URL on a new thread, parses the JSON body and posts the
 * outcome to the main thread. Subclasses supply only the URL and parse. execute starts request,
 * which fills result or error and hands both to answer. A 200 answer goes through parse; any other
 * code yields SERVER with the body's "reason", an IOException yields NETWORK, and malformed JSON
 * or any RuntimeException yields SERVER.
 */
package com.netease.mpay.task.common;

import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the login server off the main thread and answers the callback on it. The server answers
 * JSON: what was asked for with code 200, else an object whose "reason" tells the error.
 */
public abstract class ServerTask<T> {

    private final String url;
    private final TaskCallback<T> callback;

    protected ServerTask(String url, TaskCallback<T> callback) {
        this.url = url;
        this.callback = callback;
    }

    protected abstract T parse(JSONObject json) throws JSONException;

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }).start();
    }

    private void request() {
        T result = null;
        TaskCallback.ErrorType error = null;
        String reason = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // An error code's body is read from the error stream; getErrorStream can return null,
            // and the resulting RuntimeException is caught below as SERVER.
            JSONObject json = new JSONObject(read(code == 200 ? connection.getInputStream() : connection.getErrorStream()));
            if (code == 200) {
                result = parse(json);
            } else {
                error = TaskCallback.ErrorType.SERVER;
                reason = json.optString("reason");
            }
        } catch (IOException e) {
            ExceptionLogger.log(e);
            error = TaskCallback.ErrorType.NETWORK;
            reason = e.toString();
        } catch (JSONException | RuntimeException e) {
            ExceptionLogger.log(e);
            error = TaskCallback.ErrorType.SERVER;
            reason = e.toString();
        }
        answer(result, error, reason);
    }

    private void answer(final T result, final TaskCallback.ErrorType error, final String reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null error means success, even when parse returned null.
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(error, reason);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4 KB chunks until read reports end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
