/*
 * Main-thread poller: startTimerDelay schedules the first onTick after delayMs, then repeats every
 * periodMs until times ticks have run or stop is called. Subclasses do their work in onTick and
 * may call stop from inside it.
 */
package com.cw.platform.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 轮询定时器：延时后按周期执行，最多执行times次
 */
public abstract class PollingTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long periodMs;
    private int times;
    private int ticks;
    private volatile boolean stopped;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            ticks++;
            onTick(PollingTimer.this);
            // Checking stopped again lets onTick end polling by calling stop; with times 3, ticks
            // run at delay, delay+period and delay+2*period.
            if (!stopped && ticks < times) {
                handler.postDelayed(this, periodMs);
            }
        }
    };

    public abstract void onTick(PollingTimer pollingTimer);

    public void startTimerDelay(long delayMs, long periodMs, int times) {
        this.periodMs = periodMs;
        this.times = times;
        ticks = 0;
        stopped = false;
        handler.postDelayed(tick, delayMs);
    }

    public void stop() {
        stopped = true;
        // Removes a tick still waiting in the queue; the flag covers one that is already running.
        handler.removeCallbacks(tick);
    }
}
