/*
 * Checks PollingTimer.startTimerDelay(delay, period, times) on Robolectric's main looper: no tick
 * before the delay, exactly times ticks, and stop() cutting a restarted run short. The ticks count
 * across both runs.
 */
package com.cw.platform.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PollingTimerTest {
	private int ticks;

	@Test
	public void stopsAfterTimesTicksOrOnStop() {
		PollingTimer timer = new PollingTimer() {
			public void onTick(PollingTimer t) {
				ticks++;
			}
		};
		timer.startTimerDelay(2000, 3000, 3);
		idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertEquals(0, ticks);
		// The third tick comes at 2 s + 2 × 3 s = 8 s; the limit of 3 holds over the rest of the
		// 60 s.
		idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(3, ticks);

		// Ticks land at 2 s and 5 s inside the 5 s idle, so after stop the total is 3 + 2 = 5.
		timer.startTimerDelay(2000, 3000, 6);
		idleMainLooper(5, TimeUnit.SECONDS);
		timer.stop();
		idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(5, ticks);
	}
}
