package com.umeng.socialize.shareboard;

// Stand-in for the share SDK's board settings (share SDK not served by any registry); the plain
// board of ShareAction shows the web's title and ignores the menu shape and cancel button.

/**
 * 类功能:分享面板设置
 */
public class ShareBoardConfig {
    public static final int BG_SHAPE_CIRCULAR = 1;
    private boolean titleVisibility;
    private String titleText;

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setCancelButtonVisibility(boolean visibility) {
    }

    public boolean getTitleVisibility() {
        return titleVisibility;
    }

    public void setTitleVisibility(boolean visibility) {
        titleVisibility = visibility;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String text) {
        titleText = text;
    }
}
