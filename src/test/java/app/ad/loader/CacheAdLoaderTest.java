/*
 * Drives SlotLoader on Robolectric's paused main looper, moving virtual time with idle to check
 * when fills are handed over, how the shared pool is filled, read and expired, and what destroy
 * releases. setUp gives each test a new 60-second pool and re-runs TAdManager.init, so ads pooled
 * in one test never reach the next. JUnit makes a new instance per test, so the recording listener
 * starts empty each time.
 */
package app.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import adnetwork.AdNetwork;
import app.ad.mediation.util.CountdownTimer;

import com.zero.common.bean.TAdRequestBody;
import com.zero.common.event.EventTrack;
import com.zero.mediation.bean.AdCache;
import com.zero.mediation.bean.NetWork;
import com.zero.mediation.bean.ResponseBody;
import com.zero.mediation.config.TAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheAdLoaderTest {
    private final RecordingListener listener = new RecordingListener();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TAdManager.init(context, "app", "token");
        // SlotLoader.pool is static, so it must be replaced before each test.
        // tracksPoolFillsAndExpiries swaps in a one-second pool to reach expiry quickly.
        SlotLoader.pool = new AdCache<>(60_000);
    }

    /**
     * Networks 1, 2 and 3 with priorities 1, 2 and 3, listed out of order; network 3 waits 2 s.
     * A fill that is not the best is handed over after 500 ms.
     */
    static ResponseBody threeNetworks(String slot) {
        // The arguments give waitime 3000 and cwaittime 500. Because the list is out of order,
        // created must come out as [1, 2, 3] to prove the loader sorts by priority.
        return new ResponseBody(0, 7, "rid", "ok", slot, 1, 1, 0, 0, 3000, 500, 0,
                new ArrayList<>(Arrays.asList(new NetWork(3, slot + "-3", 3, 2, 1),
                        new NetWork(1, slot + "-1", 1, 0, 1), new NetWork(2, slot + "-2", 2, 0, 1))),
                null);
    }

    /**
     * Each placement is named slot-network, matching the pmids threeNetworks builds. Any network
     * whose placement is not served here fails to fill, which is how "lower" leaves network 1 and
     * "none" leaves all three empty.
     */
    static void serve(String slot, int... networks) {
        for (int network : networks) {
            AdNetwork.serve(slot + "-" + network, 1);
        }
    }

    /**
     * Runs every task on the paused main looper that is due within the next millis of virtual
     * time. idle(0) runs only what is due now.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SlotLoader loader(String slot, int flags) {
        return new SlotLoader(slot, new TAdRequestBody.AdRequestBodyBuild()
                .setAllianceListener(listener).setFlags(flags).build());
    }

    /**
     * Fails the test at once if requestNetworks refuses the response, so later timing checks never
     * run on a load that never started.
     */
    private SlotLoader requested(String slot, int flags) {
        SlotLoader loader = loader(slot, flags);
        assertTrue(loader.requestNetworks(context, context, threeNetworks(slot)));
        return loader;
    }

    /**
     * Each message starts with the event name from EventTrack, so tests check the prefix and then
     * the TrackInfor text.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventTrack.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void loadsByPriorityAndHandsOverTheBestFillAtOnce() {
        serve("best", 1, 2, 3);
        final boolean[] timedOut = {false};
        CountdownTimer timer = new CountdownTimer(1000, () -> timedOut[0] = true);
        timer.start();
        SlotLoader loader = loader("best", 0);
        loader.setTimer(timer);
        assertTrue(loader.requestNetworks(context, context, threeNetworks("best")));
        // created lists network ids in the order their ads were made: by priority, not the
        // response order 3, 1, 2.
        assertEquals(Arrays.asList(1, 2, 3), loader.created);

        // Network 1 is the best and fills at once, so its result appears on idle(0) with no
        // cwaittime wait.
        idle(0);
        assertEquals(1, loader.results.size());
        assertEquals(1, loader.results.get(0).getAdSource());
        // 3000 ms passes both network 3's 2-second delay and the 1000 ms timer. Neither the late
        // load nor the timer may run once the fill has stopped them.
        idle(3000);
        assertFalse("a fill cancels the delayed network", loader.ads.get(2).isLoaded());
        assertFalse("a fill stops the load timer", timedOut[0]);
        assertEquals(1, loader.results.size());
        // Handing over a result only fills loader.results; the caller's listener hears nothing
        // until an ad event is forwarded.
        assertTrue(listener.events.isEmpty());
        // The listener that each network ad gets passes a click on to the caller's listener.
        loader.buildRequestBody(loader.requestBody, loader.ads.get(0)).getAllianceListener()
                .onClicked();
        assertEquals(Collections.singletonList("click"), listener.events);
    }

    @Test
    public void aLowerFillWaitsForCwaittimeUnlessFlag8() {
        serve("lower", 2, 3);
        SlotLoader loader = requested("lower", 0);
        // Network 1 is not served, so network 2's lower fill waits the 500 ms cwaittime: nothing
        // at 499 ms, and the result at 500.
        idle(499);
        assertTrue(loader.results.isEmpty());
        idle(1);
        assertEquals(2, loader.results.get(0).getAdSource());
        idle(3000);
        // Network 3 still fills at 2 s, but that adds no second result.
        assertEquals(1, loader.results.size());

        serve("first", 2);
        // Flag 8 hands network 2's lower fill over on idle(0), skipping the 500 ms wait.
        SlotLoader first = requested("first", 8);
        idle(0);
        assertEquals(2, first.results.get(0).getAdSource());
    }

    @Test
    public void aDelayedNetworkLoadsLateAndAllFailingGivesOneError() {
        serve("late", 3);
        SlotLoader late = requested("late", 0);
        // Network 3's delay of 2 counts in seconds: its ad has not loaded at 1999 ms and has at
        // 2000.
        idle(1999);
        assertFalse(late.ads.get(2).isLoaded());
        idle(1);
        assertTrue(late.ads.get(2).isLoaded());
        // Network 3 is not the best network, so its fill still waits 500 ms after loading before
        // it is handed over.
        idle(500);
        assertEquals(3, late.results.get(0).getAdSource());
        assertTrue(listener.events.isEmpty());

        // No placement of slot "none" is served, so every network fails, yet the listener hears a
        // single error, not one per network.
        SlotLoader none = requested("none", 0);
        idle(5000);
        assertEquals(Collections.singletonList("error"), listener.events);
        assertTrue(none.results.isEmpty());

        // A response whose network list is null is refused before anything is created.
        assertFalse(loader("empty", 0).requestNetworks(context, context,
                new ResponseBody(0, 7, "rid", "ok", "empty", 1, 1, 0, 0, 0, 0, 0, null, null)));
    }

    @Test
    public void servesFromThePoolAndLeavesPooledPlacementsOut() {
        serve("pool", 1, 2);
        SlotLoader first = requested("pool", 0);
        idle(0);
        // Both fills are pooled, one under each network and placement pair.
        assertEquals(1, SlotLoader.pool.getAdNum("pool", 1, "pool-1"));
        assertEquals(1, SlotLoader.pool.getAdNum("pool", 2, "pool-2"));
        assertTrue(first.canShow());

        SlotLoader cached = loader("pool", 16);
        // The pool already holds this slot's ads. Under flag 16, tryLoadFromCache hands one to
        // results and returns false, which means no network request should follow.
        assertFalse("flag 16 makes no request once the pool served", cached.tryLoadFromCache());
        assertEquals(1, cached.results.size());

        SlotLoader topUp = loader("pool", 0);
        // Without flag 16 a request still follows. Networks 1 and 2 already have pooled ads and
        // network 3 is delayed, so no network ad is created.
        assertTrue(topUp.tryLoadFromCache());
        assertTrue(topUp.requestNetworks(context, context, threeNetworks("pool")));
        assertTrue("pooled and delayed networks are left out", topUp.created.isEmpty());
    }

    @Test
    public void poolRulesForEmptySlotsNativesAndOtherThreads() throws InterruptedException {
        final SlotLoader loader = loader("fresh", 0);
        // For an empty slot, canShow is false and tryLoadFromCache returns true, asking for a
        // network request, with nothing handed over.
        assertFalse(loader.canShow());
        assertTrue(loader.tryLoadFromCache());
        assertTrue(loader.results.isEmpty());

        final RuntimeException[] thrown = {null};
        // tryLoadFromCache must throw when called off the main thread. The catch records the
        // exception so the main thread can assert after join.
        Thread other = new Thread(() -> {
            try {
                loader.tryLoadFromCache();
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
        });
        other.start();
        other.join();
        assertTrue(thrown[0] != null);

        AdNetwork.serve("natives-1", 1);
        SlotLoader natives = loader("natives", 0);
        // With nativeAds set, the load's fill still lands in the pool under network 1 and
        // placement natives-1.
        natives.nativeAds = true;
        ResponseBody response = new ResponseBody(0, 7, "rid", "ok", "natives", 1, 1, 0, 0, 0, 500, 0,
                new ArrayList<>(Collections.singletonList(new NetWork(1, "natives-1", 1, 0, 1))), null);
        natives.requestNetworks(context, context, response);
        idle(0);
        assertEquals(1, SlotLoader.pool.getAdNum("natives", 1, "natives-1"));
    }

    @Test
    public void tracksPoolFillsAndExpiries() {
        // AdCache keeps an ad only while now minus its add time is below the lifetime. With 1000,
        // idle(1000) makes the ad exactly expired.
        SlotLoader.pool = new AdCache<>(1000);
        serve("track", 1);
        SlotLoader loader = requested("track", 0);
        idle(0);
        List<String> events = events();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("ad_pool_fill ")
                && events.get(0).contains(" slotId=track adType=1 adSource=1 placementId=track-1 "));

        idle(1000);
        // Expiry is found only on a read. hasCachedAds reads the slot, which drops the ad and logs
        // ad_expired as the second event.
        assertFalse(loader.hasCachedAds());
        events = events();
        assertEquals(2, events.size());
        assertTrue(events.get(1), events.get(1).startsWith("ad_expired ")
                && events.get(1).contains(" slotId=track adType=1 adSource=1 placementId=track-1 "));
    }

    @Test
    public void destroyStopsAdsReleasesTheCacheAndDropsTheWatcher() {
        serve("done", 1, 2);
        SlotLoader done = requested("done", 0);
        idle(0);
        done.destroy();
        // destroy releases exactly the ads that were handed over as results.
        assertEquals(done.results, done.released);
        // Only network 1's handed-over ad leaves the pool; network 2's pooled fill stays.
        assertEquals(0, SlotLoader.pool.getAdNum("done", 1, "done-1"));
        assertEquals(1, SlotLoader.pool.getAdNum("done", 2, "done-2"));
        // After 60 s the remaining ad is dropped on read, yet no ad_expired line appears. This
        // shows destroy unregistered the pool's watcher.
        idle(60_000);
        assertFalse(SlotLoader.pool.hasAds("done"));
        assertFalse(events().toString().contains("ad_expired"));

        serve("pending", 1, 2, 3);
        SlotLoader pending = requested("pending", 0);
        // Destroying before any idle cancels the pending loads, so no fill reaches the pool,
        // results or the listener.
        pending.destroy();
        idle(5000);
        assertFalse(SlotLoader.pool.hasAds("pending"));
        assertTrue(pending.results.isEmpty());
        assertTrue(listener.events.isEmpty());
    }
}
