/*
 * Runs a built request asynchronously on the shared client and relays the outcome to a
 * StringCallback on the main thread, tagged with the request's id.
 */
package com.galtevia.cityinformation.okhttp.budiler.budiler;

import android.os.Handler;
import android.os.Looper;

import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类功能:在子线程执行请求，结果回到主线程交给StringCallback
 */
public class RequestCall {
    private Request request;
    private int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(final StringCallback callback) {
        // Bound to the main looper, so callbacks reach UI code whichever thread called execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it reaches onError the same
                        // way a network failure does.
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // The body is read on the background thread, and only the finished string is
                    // posted.
                    final String body = response.body().string();
                    handler.post(() -> callback.onResponse(body, id));
                } catch (IOException e) {
                    handler.post(() -> callback.onError(call, e, id));
                } finally {
                    // Closing in finally releases the response on every path, including errors.
                    response.close();
                }
            }
        });
    }
}
