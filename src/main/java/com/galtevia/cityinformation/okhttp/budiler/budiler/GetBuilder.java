/*
 * Collects query parameters and builds a GET with no body; OtherRequest appends the parameters to
 * the URL.
 */
package com.galtevia.cityinformation.okhttp.budiler.budiler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类功能:GET请求，参数拼接在url后
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (params == null) {
            // Insertion order is kept in the resulting query string.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // A null body is passed because OkHttp rejects a GET that has one.
        return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
    }
}
