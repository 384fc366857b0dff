/*
 * Keeps everything that GetBuilder collects (url, tag, params, headers and id) but sends it
 * through OtherRequest as a HEAD request, so only headers come back.
 */
package com.galtevia.cityinformation.okhttp.budiler;

import com.galtevia.cityinformation.okhttp.budiler.budiler.GetBuilder;
import com.galtevia.cityinformation.okhttp.budiler.budiler.OtherRequest;
import com.galtevia.cityinformation.okhttp.budiler.budiler.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }


}
