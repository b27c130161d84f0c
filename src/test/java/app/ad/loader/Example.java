/*
 * Walks an app through the library under Robolectric. It stores a slot response through
 * ResponseBodyDaoProxy and reads it back, then loads that slot with a SlotLoader. Next it chains
 * two splash controllers and shows the result in a WrapTadView, then destroys both. What each step
 * leaves is printed to standard output and nothing is asserted, so the test passes unless a call
 * throws.
 */
package app.ad.loader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import adnetwork.AdNetwork;
import adnetwork.NetworkSplash;
import app.response.dao.ResponseBodyDaoProxy;

import com.zero.common.bean.TAdRequestBody;
import com.zero.common.widget.WrapTadView;
import com.zero.mediation.bean.NetWork;
import com.zero.mediation.bean.ResponseBody;
import com.zero.mediation.config.TAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * What an app does with the library, over the stand-in ad networks:
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // init must run first because ResponseDatabase and AdNetUtil take their context from
        // TAdManager.
        TAdManager.init(context, "demo-app", "demo-token");

        ResponseBody response = new ResponseBody(0, 1, "r1", "ok", "2001", 1, 1, 0, 0, 3000, 500, 0,
                new ArrayList<>(Arrays.asList(new NetWork(4, "demo-banner", 1, 0, 1),
                        new NetWork(9, "demo-interstitial", 2, 0, 1))), null);
        // ResponseDatabase allows main-thread queries, so the insert and the read back run here
        // without a background thread.
        ResponseBodyDaoProxy.getInstance().insertAll(response);
        ResponseBody stored = ResponseBodyDaoProxy.getInstance().getAdMsgById("2001");
        System.out.println("stored slot " + stored.getSlotid() + " with "
                + stored.getNetwork().size() + " networks, waiting " + stored.getCwaittime() + " ms");

        AdNetwork.serve("demo-banner", 0);
        AdNetwork.serve("demo-interstitial", 1);
        RecordingListener listener = new RecordingListener();
        SlotLoader loader = new SlotLoader("2001", new TAdRequestBody.AdRequestBodyBuild()
                .setAllianceListener(listener).build());
        loader.requestNetworks(context, context, stored);
        // Idling for cwaittime, 500 ms, lets even a lower-priority fill be handed over, so
        // results.get(0) has an entry to print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stored.getCwaittime()));
        System.out.println("slot 2001 got a result from network "
                + loader.results.get(0).getAdSource() + "; can show: " + loader.canShow());

        AdNetwork.serve("demo-splash-b", 1);
        RecordingListener splashListener = new RecordingListener();
        TAdRequestBody splashRequest = new TAdRequestBody.AdRequestBodyBuild()
                .setAllianceListener(splashListener).build();
        SplashAdController splash = new SplashAdController(new NetworkSplash("demo-splash-a"),
                splashRequest);
        // The second controller, over placement demo-splash-b, is attached with setParent. Of the
        // two splash placements, only demo-splash-b is served.
        splash.setParent(new SplashAdController(new NetworkSplash("demo-splash-b"), splashRequest));
        splash.load();
        // idle with no duration runs only work due now on the paused main looper; delayed tasks
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
        WrapTadView container = new WrapTadView(context);
        splash.show(container, null);
        System.out.println("splash chain heard " + splashListener.events + "; the container shows "
                + container.getChildCount() + " view");

        // Destroying both after show and then printing canShow and the child count shows what
        // destroy takes away.
        loader.destroy();
        splash.destroy();
        System.out.println("destroyed: slot can show " + loader.canShow()
                + ", container shows " + container.getChildCount() + " views");
    }
}
