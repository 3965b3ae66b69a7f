/*
 * Turns a TextView into a verification-code countdown for the given duration and tick interval,
 * then restores its label.
 */
package com.landeto.app.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the get-code label: the remaining seconds while running, the label unclickable.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Shows whole seconds by integer division: 59500 ms left shows 59s.
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        // Clickable is restored only here, so taps stay blocked until the full time runs out.
        mTextView.setClickable(true);
    }
}
