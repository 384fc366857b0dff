package com.youth.banner;

// Stand-in for the Banner library's style constants (library not served by any registry).

/**
 * 类功能:Banner样式常量
 */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
}
