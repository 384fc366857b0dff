/*
 * Builds a confirm dialog from texts the caller supplies, and can also load an image by URL into
 * an ImageView with Glide. show() sizes and centres the window before displaying it. The confirm
 * button calls the listener and then dismisses the dialog, while the cancel button only dismisses.
 */
package com.galtevia.cityinformation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.uitls.GlobalMethod;

/**
 * 类功能:确认提示dialog，显示电话号码(可带二维码图片)，确认后回调
 */
public class LogOutDialog extends Dialog implements View.OnClickListener {
    private OnSureBtnClickListener mSureListener;

    public LogOutDialog(Context context, String message, String cancelText, String sureText, OnSureBtnClickListener sureListener) {
        // Passes a null url, so the image view is left untouched.
        this(context, message, null, cancelText, sureText, sureListener);
    }

    /**
     * @param url 二维码图片地址，为空时不显示图片
     */
    public LogOutDialog(Context context, String message, String url, String cancelText, String sureText, OnSureBtnClickListener sureListener) {
        super(context, R.style.Dialog);
        mSureListener = sureListener;
        setContentView(R.layout.dialog_log_out);
        ((TextView) findViewById(R.id.text_log_out_message)).setText(message);
        Button mCancel = (Button) findViewById(R.id.btn_log_out_cancel);
        Button mSure = (Button) findViewById(R.id.btn_log_out_sure);
        mCancel.setText(cancelText);
        mSure.setText(sureText);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        // A null or empty url leaves the image view as the layout declares it; otherwise the view
        // is made visible and Glide loads into it.
        if (!TextUtils.isEmpty(url)) {
            ImageView mCode = (ImageView) findViewById(R.id.iv_log_out_code);
            mCode.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).into(mCode);
        }
    }

    public void show() {
        // Attributes are changed before super.show() so the first layout already uses them; on a
        // screen 1080 pixels wide the width becomes 810.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // 设置窗口宽度为屏幕宽度的75%，居中显示
        wl.width = (int) (GlobalMethod.getWindowSize(getContext()).x * 0.75);
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_log_out_sure:
                // The listener is called before dismiss(), while the dialog is still showing.
                mSureListener.sure();
                dismiss();
                break;
            case R.id.btn_log_out_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 确认按钮的监听接口
     */
    public interface OnSureBtnClickListener {
        void sure();
    }
}
