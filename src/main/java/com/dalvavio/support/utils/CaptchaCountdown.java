package com.dalvavio.support.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalvavio.support.R;

/**
 * The 120 s wait after a captcha was sent: the button is disabled and counts down ("45s") in the
 * timing colour, then offers to send again in the end colour. A colour of 0 leaves the text colour
 * as it is.
 */
public class CaptchaCountdown extends CountDownTimer {
    private final TextView button;
    private final int endColor;
    private final int timingColor;

    public CaptchaCountdown(TextView button, int endColor, int timingColor) {
        // 121 s, so that the first tick shows "120s"
        super(121000, 1000);
        this.button = button;
        this.endColor = endColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timingColor != 0) {
            button.setTextColor(timingColor);
        }
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (endColor != 0) {
            button.setTextColor(endColor);
        }
        button.setText(R.string.resendCaptcha);
        button.setEnabled(true);
    }
}
