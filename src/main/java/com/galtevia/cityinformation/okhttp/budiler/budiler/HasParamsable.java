/*
 * Declares the same two methods, with the same return type, as the like-named interface one
 * package up.
 */
package com.galtevia.cityinformation.okhttp.budiler.budiler;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
