package com.umeng.socialize;

// Stand-in for the share SDK's result listener (share SDK not served by any registry).

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 类功能:分享结果回调
 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
