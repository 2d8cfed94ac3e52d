/*
 * Shows a countdown as hours, minutes and seconds in three SimpleTextView children inflated from a
 * layout resource. setTime splits a count of seconds into two-digit strings. It pushes each string
 * to its view only when it differs from what that view already holds, so a repeated call with the
 * same value triggers no redraw.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorrora.android.uitoolkit.R;

public class TimerView extends LinearLayout {

    SimpleTextView hourView;
    SimpleTextView minuteView;
    SimpleTextView secondView;

    public TimerView(Context context) {
        super(context);
        initView();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.countdown_timer_layout, this);
        hourView = (SimpleTextView) findViewById(R.id.timer_hour);
        minuteView = (SimpleTextView) findViewById(R.id.timer_minute);
        secondView = (SimpleTextView) findViewById(R.id.timer_second);
    }

    public void setTime(long seconds) {
        // Hours are capped at 99 for display, and a single digit gets a leading zero. Example:
        // 3725 seconds gives 3725/3600 = 1, shown as "01".
        String hourStr = "" + (seconds / 3600 <= 99 ? seconds / 3600 : 99);
        if (hourStr.length() == 1) {
            hourStr = "0" + seconds / 3600;
        }

        // The remainder after whole hours, in minutes: 3725 % 3600 = 125, and 125/60 = 2, shown as
        // "02".
        String minuteStr = "" + ((seconds % 3600) / 60);
        if (minuteStr.length() == 1) {
            minuteStr = "0" + minuteStr;
        }

        // Subtracting the whole hours does not change the result of % 60. Example: 3725 - 3600 =
        // 125, and 125 % 60 = 5, shown as "05".
        String secondStr = "" + ((seconds - (seconds / 3600) * 3600) % 60);
        if (secondStr.length() == 1) {
            secondStr = "0" + secondStr;
        }

        // TextUtils.equals compares by content and counts two nulls as equal. On the first call
        // each view's text is null, so every view is set.
        if (!TextUtils.equals(hourStr, hourView.getText())) {
            hourView.setText(hourStr);
        }

        if (!TextUtils.equals(minuteStr, minuteView.getText())) {
            minuteView.setText(minuteStr);
        }

        if (!TextUtils.equals(secondStr, secondView.getText())) {
            secondView.setText(secondStr);
        }
    }
}
