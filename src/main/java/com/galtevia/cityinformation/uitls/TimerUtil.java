/*
 * Makes six-digit verification codes and runs a sixty-second countdown on one button, which stays
 * disabled until the count ends.
 */
package com.galtevia.cityinformation.uitls;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;
import java.util.Random;

/**
 * 类功能:短信验证码生成和获取验证码按钮的倒计时
 */
public class TimerUtil {
    private Button mButton;

    public TimerUtil(Button button) {
        this.mButton = button;
    }

    /**
     * 6位随机数字验证码
     */
    public static String getNum() {
        // nextInt(1000000) gives 0 to 999999 and %06d pads with zeros, so 42 becomes 000042.
        return String.format(Locale.CHINA, "%06d", new Random().nextInt(1000000));
    }

    /**
     * 按钮60秒倒计时，期间不可点击，结束后恢复原文字
     */
    public void timers() {
        // Captured before the countdown text replaces it, so that onFinish can restore it.
        final CharSequence text = mButton.getText();
        mButton.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                mButton.setText(text);
                mButton.setEnabled(true);
            }
        }.start();
    }
}
