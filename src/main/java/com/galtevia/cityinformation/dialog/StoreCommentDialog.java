/*
 * Shows a centered comment dialog with a text field and a rating bar. A change listener keeps
 * rateNum in step with the bar. Confirm passes the trimmed text and the rating as a string to the
 * listener and then closes; cancel only closes. The theme-only constructor leaves the listener
 * null, so confirm then just dismisses.
 */
package com.galtevia.cityinformation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.uitls.GlobalMethod;

public class StoreCommentDialog extends Dialog implements View.OnClickListener {

    private EditText mComment;
    private Button mCancle, mSure;
    private OnChooseItemClickListener mSureListener;
    private RatingBar rc_rate;
    /**
     * This value is reported if the user never moves the bar.
     */
    private float rateNum = 4;

    public StoreCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public StoreCommentDialog(Context context, OnChooseItemClickListener sureListener) {
        super(context, R.style.warn_window_dialog);
        mSureListener = sureListener;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_store_comment);
        mComment = (EditText) findViewById(R.id.edi_store_comment_content);
        mCancle = (Button) findViewById(R.id.btn_store_comment_cancel);
        mSure = (Button) findViewById(R.id.btn_store_comment_sure);
        rc_rate= (RatingBar)findViewById(R.id.rc_rate);
        mSure.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        // Every change, whether from the user or from code, overwrites rateNum, so it always holds
        // the last rating the bar reported.
        rc_rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rateNum = rating;
            }
        });
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field makes the cursor visible.
                mComment.setCursorVisible(true);
            }
        });
    }

    public void show() {
        windowDeploy(0, 0);
        super.show();
    }

    /**
     * 设置窗口显示
     *
     * @param x 设置x坐标
     * @param y 设置y坐标
     */
    public void windowDeploy(int x, int y) {
        Window window = getWindow(); // 得到对话框窗口
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent); // 设置窗口背景
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置窗口宽度为屏幕宽度的75%
        wl.width = (int) (GlobalMethod.getWindowSize(getContext()).x * 0.75);
        // 设置窗口显示位置
        wl.x = x;
        wl.y = y;
        // 设置窗口居中显示
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_store_comment_cancel:
                dismiss();
                break;
            case R.id.btn_store_comment_sure:
                if (mSureListener != null) {
                    // Concatenating the float gives its decimal text, so the default becomes "4.0"
                    // and a three-and-a-half-star rating becomes "3.5".
                    mSureListener.sure(mComment.getText().toString().trim(),""+rateNum);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 提交评价的监听接口
     */

    public interface OnChooseItemClickListener {

        /**
         * 确认提交评价时执行的操作
         */
        void sure(String comment, String rate);
    }

}
