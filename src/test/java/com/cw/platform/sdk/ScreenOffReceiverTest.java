/*
 * Checks that a screen-off broadcast, once a NoticeActivity is set up, calls the tab, tip and
 * auto-log listeners with null and stops and clears AppInfo's pay and balance timers. It also
 * checks that each notify method reaches only its own listener. Listeners record "kind:type"
 * strings, and @After clears the static listeners and timer fields so they do not carry into the
 * next test.
 */
package com.cw.platform.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.cw.platform.TestSupport;
import com.cw.platform.activity.NoticeActivity;
import com.cw.platform.sdk.RefreshNotifier.RefreshType;
import com.cw.platform.util.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffReceiverTest {
    /**
     * Concurrent set because listeners may be called off the test thread, which is why assertHeard
     * polls.
     */
    Set<String> heard = ConcurrentHashMap.newKeySet();
    /**
     * An array so the anonymous timer can increment it.
     */
    int[] ticks = {0};

    PollingTimer timer() {
        PollingTimer t = new PollingTimer() {
            public void onTick(PollingTimer p) {
                ticks[0]++;
            }
        };
        // A 1 s delay, then a 1 s period, at most 5 ticks, matching how PollingTimerTest uses
        // startTimerDelay.
        t.startTimerDelay(1000, 1000, 5);
        return t;
    }

    void assertHeard(String... calls) throws Exception {
        // Waits for three entries, one per listener, before comparing the whole set.
        TestSupport.waitUntil(() -> heard.size() == 3);
        assertEquals(new HashSet<>(Arrays.asList(calls)), heard);
    }

    @Before
    public void setListeners() {
        RefreshNotifier.setTabListener(t -> heard.add("tab:" + t));
        RefreshNotifier.setTipListener(t -> heard.add("tip:" + t));
        RefreshNotifier.setAutoLogListener(t -> heard.add("auto:" + t));
    }

    @After
    public void clear() {
        RefreshNotifier.clearTabListener();
        RefreshNotifier.clearTipListener();
        RefreshNotifier.clearAutoLogListener();
        AppInfo.payCheckTimer = AppInfo.balanceCheckTimer = null;
    }

    @Test
    public void screenOffRefreshesListenersAndStopsTimers() throws Exception {
        Robolectric.buildActivity(NoticeActivity.class).setup();
        AppInfo.payCheckTimer = timer();
        AppInfo.balanceCheckTimer = timer();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.waitUntil(() -> AppInfo.payCheckTimer == null && AppInfo.balanceCheckTimer == null);
        // Screen-off passes a null type, so each entry ends in "null".
        assertHeard("tab:null", "tip:null", "auto:null");
        // Advancing the main looper 10 s, well past the 1 s delay, must give no tick. That proves
        // the timers were stopped, not only unlinked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, ticks[0]);
    }

    @Test
    public void eachNotifyReachesItsOwnListener() throws Exception {
        RefreshNotifier.notifyTab(RefreshType.tab_recommend);
        RefreshNotifier.notifyTip(RefreshType.tip_bind);
        RefreshNotifier.notifyAutoLog(RefreshType.tab_log_change);
        assertHeard("tab:tab_recommend", "tip:tip_bind", "auto:tab_log_change");
    }
}
