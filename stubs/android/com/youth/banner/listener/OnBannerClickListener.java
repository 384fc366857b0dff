package com.youth.banner.listener;

// Stand-in for the Banner library's click listener (library not served by any registry).

/**
 * 类功能:Banner点击回调，位置从1开始
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
