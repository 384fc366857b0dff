/*
 * Base for fluent request builders; T is the subclass type, so url() returns the subclass and
 * chained calls keep the subclass methods.
 */
package com.galtevia.cityinformation.okhttp.budiler.budiler;

import java.util.Map;

/**
 * 类功能:请求builder基类，保存url、tag、参数、请求头和id
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        // The cast is unchecked but holds when a subclass declares itself as T.
        return (T) this;
    }

    public abstract RequestCall build();
}
