/*
 * Holds a static helper that reads the default display's size in pixels through the window
 * service.
 */
package com.galtevia.cityinformation.uitls;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 类功能:全局工具方法
 */
public class GlobalMethod {

    /**
     * 屏幕宽高(像素)
     */
    public static Point getWindowSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // Display.getSize can leave out system decorations such as the navigation bar.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
