package com.umeng.socialize.media;

// Stand-in for the share SDK's image (share SDK not served by any registry; nothing is sent, so
// the image is not kept).

import android.content.Context;

/**
 * 类功能:分享缩略图
 */
public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
