/*
 * Sends one form-encoded HTTP request per call on a shared thread pool and turns the body into a
 * response object. request has the subclass fill the params, encodes them and sends them through
 * send. It then builds the response type and lets it parse the body. Next it calls onPretreatment
 * on the worker thread and posts onResponse to the main thread. An exception at any step skips the
 * remaining steps and posts onError instead.
 */
package com.jalbero.base.web.request;

import android.os.Handler;
import android.os.Looper;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.response.LYBaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口请求基类。子类在 fillParams 里放参数并签名，request 在后台发出表单请求，
 * 解析后先在后台回调 onPretreatment，再回到主线程回调 onResponse；失败回调 onError。
 */
public abstract class LYBaseRequest<T extends LYBaseResponse> {
    /**
     * send only checks for METHOD_POST; any other value is sent as GET.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    /**
     * A cached pool creates threads as needed, so a slow request does not hold up the requests
     * queued after it.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected String TAG = "LYBaseRequest";

    public abstract int getMethod();

    public abstract String getUrl();

    /**
     * Subclasses put, sign and then call super last, so nothing is added here.
     */
    public void fillParams(HashMap<String, String> params) {
    }

    public abstract Class<T> getResponseType();

    public abstract String getSignKey();

    /**
     * A null listener is allowed: the request is still sent and the result is dropped.
     */
    public void request(final RequestListener listener) {
        executor.execute(() -> {
            T response;
            try {
                HashMap<String, String> params = new HashMap<>();
                fillParams(params);
                String body = send(encode(params));
                LYLog.d(TAG, "response: " + body);
                // The response type needs a public no-argument constructor; if it has none, the
                // exception goes to onError.
                response = getResponseType().newInstance();
                response.parseData(body);
                if (listener != null) {
                    // An exception thrown by onPretreatment also ends in onError, and onResponse
                    // is then never posted.
                    listener.onPretreatment(response);
                }
            } catch (Exception e) {
                LYLog.e(TAG, "request failed: " + e);
                if (listener != null) {
                    mainHandler.post(() -> listener.onError(e));
                }
                // Returning here keeps the code below from posting onResponse as well.
                return;
            }
            if (listener != null) {
                mainHandler.post(() -> listener.onResponse(response));
            }
        });
    }

    /**
     * Null values are left out, and entries come in HashMap order, so parameter order is not
     * stable. URLEncoder turns a space into +, so {a="x y", b=null} gives a=x+y.
     */
    private String encode(HashMap<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private String send(String query) throws IOException {
        boolean post = getMethod() == METHOD_POST;
        // POST sends the query as the body. GET appends it after ?, and an empty query leaves the
        // URL bare with no trailing ?.
        URL url = new URL(post || query.isEmpty() ? getUrl() : getUrl() + "?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A connect or read that takes longer than 10 seconds throws SocketTimeoutException, an
        // IOException, which ends in onError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, is thrown
            // as an IOException.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + getUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            }
        } finally {
            // Placed in finally so the connection is released on success and on failure.
            connection.disconnect();
        }
    }

    public interface RequestListener {
        void onPretreatment(LYBaseResponse response);

        void onResponse(LYBaseResponse response);

        void onError(Exception e);
    }
}
