/*
 * Countdown that locks a TextView while it runs, showing the seconds left on each tick. When it
 * finishes it re-enables the view with the get-SMS-code text.
 */
package com.lanlatra.lianks.wight;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.LocaleList;
import android.widget.TextView;

import com.lanlatra.lianks.R;

public class MyCountDownTimer extends CountDownTimer {
    private Context context;
    private TextView textView;

    public MyCountDownTimer(Context ctx, long target, long interval, TextView vi) {
        super(target, interval);
        context = ctx;
        textView = vi;
    }

    /**
     * Each tick disables the view again and rebuilds its text; seconds are truncated by integer
     * division, so 59400 ms shows 59.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        LocaleList locale = context.getResources().getConfiguration().getLocales();
        String language = locale.toLanguageTags();
        // Only the first tag of the locale list counts. For "zh" the number leads, as in "59s" +
        // reacquired; otherwise reacquired comes first, followed by "59sec".
        if (language.startsWith("zh")) {//判断是否是中文环境
            //执行相关中文操作的代码
            textView.setText((millisUntilFinished / 1000) + "s"+context.getResources().getString(R.string.reacquired));
        } else {
            //执行相关英文操作的代码
            textView.setText(context.getResources().getString(R.string.reacquired)+(millisUntilFinished / 1000) + "sec");
        }
    }

    /**
     * Runs once when the countdown reaches zero, restoring the view so it can be tapped again.
     */
    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(context.getResources().getString(R.string.get_sms_code));
    }

}
