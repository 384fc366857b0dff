/*
 * Shows short toasts. showMessageShort forwards to makeText with the same arguments.
 */
package com.galtevia.cityinformation.uitls;

import android.content.Context;
import android.widget.Toast;

/**
 * 类功能:Toast提示
 */
public class ToastUtils {

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageShort(Context context, String text) {
        makeText(context, text);
    }
}
