package com.umeng.socialize.media;

// Stand-in for the share SDK's web page (share SDK not served by any registry): only the title is
// shown, on the share board.

/**
 * 类功能:分享的网页，标题显示在分享面板上
 */
public class UMWeb {
    private String title;

    /**
     * 不发出分享，链接、描述和缩略图不保存
     */
    public UMWeb(String url) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
