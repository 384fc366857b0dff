package com.umeng.socialize.bean;

// Stand-in for the share SDK's platform list (share SDK not served by any registry; share
// services are not rebuilt).

/**
 * 类功能:分享平台
 */
public enum SHARE_MEDIA {
    QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
