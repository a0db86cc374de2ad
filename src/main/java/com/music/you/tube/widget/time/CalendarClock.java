/*
 * Formats the current time with Android's DateFormat into this TextView's text. It redraws when
 * built, when the format changes, and whenever the receiver hears a minute tick, a clock change or
 * a time-zone change. The receiver is registered in onAttachedToWindow and removed in
 * onDetachedFromWindow, so those two overrides must stay paired.
 */
package com.music.you.tube.widget.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Shows the current time in the format given to setFormat24Hour (DateFormat pattern) and
 * refreshes it on every minute tick and on time or time-zone changes while attached.
 */
public class CalendarClock extends TextView {

    private CharSequence mFormat = "H:mm";

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    public CalendarClock(Context context) {
        this(context, null);
    }

    public CalendarClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTime();
    }

    public void setFormat24Hour(CharSequence format) {
        mFormat = format;
        updateTime();
    }

    private void updateTime() {
        // Calendar.getInstance reads the clock on each call, so every refresh shows that moment.
        setText(DateFormat.format(mFormat, Calendar.getInstance()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(mTimeReceiver, filter);
        // Refreshes at once, because ticks missed while detached would leave stale text until the
        // next minute.
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mTimeReceiver);
    }
}
