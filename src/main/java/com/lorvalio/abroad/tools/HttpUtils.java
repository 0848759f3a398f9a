/*
 * Runs each POST on a pooled worker thread and posts the outcome back through a main-looper
 * handler, so listener calls always happen on the main thread. getInstance lazily makes one shared
 * object, doPost sends the body and reads the answer, and read gathers the response stream into
 * text. Requests run side by side, so answers may come back in a different order from the calls.
 */
package com.lorvalio.abroad.tools;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON bodies off the main thread and hands the answer back on the main thread: onSuccess
 * with the response text for HTTP 200, onFailed with the HTTP status otherwise, or -1 when no
 * answer came.
 */
public class HttpUtils {

    private static HttpUtils instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpUtils() {

    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public void doPost(String url, byte[] body, HttpSingleListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the connection fails before any status is read. Once a status
                // arrives it is kept, so a body read that fails after a 200 reports onFailed(200).
                int code = -1;
                String result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    code = connection.getResponseCode();
                    // Only 200 reads a body; any other status, such as 404, leaves result null and
                    // ends in onFailed with that status.
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = read(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    LogUtils.w("post " + url + " failed: " + e);
                }
                final int status = code;
                final String text = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success depends on having text, not on the status: an empty 200 body
                        // gives "" and still goes to onSuccess.
                        if (text != null) {
                            listener.onSuccess(text);
                        } else {
                            listener.onFailed(status);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // All bytes are gathered before decoding, so a UTF-8 character split across two 1024-byte
        // reads still decodes whole.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public interface HttpSingleListener {
        void onSuccess(String result);

        void onFailed(int code);
    }
}
