/*
 * Turns a method, URL, optional body, query parameters, headers and tag into an OkHttp Request,
 * wrapped in a RequestCall with the given id.
 */
package com.galtevia.cityinformation.okhttp.budiler.budiler;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 类功能:按给定的method生成请求；params拼接在url后
 */
public class OtherRequest {
    private RequestBody requestBody;
    private String method;
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    private int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.requestBody = requestBody;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad url fails here
        // at build time.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes each name and value and appends them after any
                // query already in url.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).method(method, requestBody);
        if (headers != null) {
            // Headers.of sets all headers at once and rejects null names or values.
            builder.headers(Headers.of(headers));
        }
        return new RequestCall(builder.build(), id);
    }
}
