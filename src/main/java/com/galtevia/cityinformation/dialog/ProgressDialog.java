/*
 * Provides a static factory for a loading dialog that shows a message and ignores taps outside it;
 * the caller shows and dismisses the returned dialog.
 */
package com.galtevia.cityinformation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galtevia.cityinformation.R;

/**
 * 类功能:加载中的dialog
 */
public class ProgressDialog {

    /**
     * 创建加载中的dialog，点击外部不消失
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = new Dialog(context, R.style.Dialog);
        loadingDialog.setContentView(R.layout.dialog_loading);
        ((TextView) loadingDialog.findViewById(R.id.text_loading_msg)).setText(msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }
}
