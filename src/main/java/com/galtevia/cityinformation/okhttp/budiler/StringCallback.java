package com.galtevia.cityinformation.okhttp.budiler;

import okhttp3.Call;

/**
 * 类功能:请求结果回调，两个方法都在主线程调用
 */
public abstract class StringCallback {
    /**
     * 网络失败或返回码不是2xx
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * 返回码2xx时的响应内容
     */
    public abstract void onResponse(String response, int id);
}
