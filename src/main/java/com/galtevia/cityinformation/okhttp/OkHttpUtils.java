/*
 * Keeps one OkHttpClient shared by all requests and hands out new request builders; RequestCall
 * runs each built request on that client.
 */
package com.galtevia.cityinformation.okhttp;

import com.galtevia.cityinformation.okhttp.budiler.HeadBuilder;
import com.galtevia.cityinformation.okhttp.budiler.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * 类功能:网络请求入口，持有共用的OkHttpClient并创建各类请求的builder
 */
public class OkHttpUtils {
    private static OkHttpClient mOkHttpClient;

    /**
     * 设置共用的OkHttpClient(启动或测试时传入)
     */
    public static void initClient(OkHttpClient okHttpClient) {
        // Replaces the shared client; calls made afterwards use the new one.
        mOkHttpClient = okHttpClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        // Synchronised lazy creation gives concurrent first callers the same default client.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static HeadBuilder head() {
        return new HeadBuilder();
    }
}
