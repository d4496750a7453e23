/*
 * startTimer saves the current label in mText, disables the button and runs a 60-second
 * CountDownTimer with one-second ticks whose callbacks rewrite the label. onFinish restores the
 * saved label and enables the button again.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer 后倒计时 60 秒，期间不可点击，结束后恢复原文字
 */
public class CountDownTimerButton extends Button {

    private CharSequence mText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // Saved before the countdown overwrites the label. Calling startTimer again mid-countdown
        // would save the "Ns" text instead.
        mText = getText();
        setEnabled(false);
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, so 59,987 ms left shows "59s".
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(mText);
                setEnabled(true);
            }
        }.start();
    }
}
