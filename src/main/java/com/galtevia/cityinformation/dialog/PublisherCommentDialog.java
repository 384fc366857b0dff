/*
 * Collects a comment in a dialog that spans the full width and sits at the bottom of the screen.
 * When the send button is pressed, the trimmed text goes to the caller's listener.
 */
package com.galtevia.cityinformation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.uitls.ToastUtils;

/**
 * 类功能:帖子评论dialog，输入评论内容后发送
 */
public class PublisherCommentDialog extends Dialog {

    public PublisherCommentDialog(Context context, OnSendBtnClickListener sendListener) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_publisher_comment);
        EditText mContent = (EditText) findViewById(R.id.edi_publisher_comment_content);
        findViewById(R.id.btn_publisher_comment_send).setOnClickListener(v -> {
            // Trimming means input of only spaces counts as empty; it is rejected with a toast and
            // the dialog stays open.
            String content = mContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.makeText(context, "请输入评论内容");
                return;
            }
            // The listener receives the trimmed text, and the dialog closes only after the
            // listener returns.
            sendListener.send(content);
            dismiss();
        });
    }

    public void show() {
        // Window attributes are set before super.show() so the first layout already fills the
        // width.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // 设置窗口宽度为充满全屏，停靠在底部
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
        super.show();
    }

    /**
     * 发送评论的监听接口
     */
    public interface OnSendBtnClickListener {
        void send(String content);
    }
}
