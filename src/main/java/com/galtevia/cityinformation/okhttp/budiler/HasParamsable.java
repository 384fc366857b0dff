/*
 * Declares the chained parameter methods. Both return an OkHttpRequestBuilder taken from the
 * nested budiler package.
 */
package com.galtevia.cityinformation.okhttp.budiler;

import com.galtevia.cityinformation.okhttp.budiler.budiler.OkHttpRequestBuilder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
