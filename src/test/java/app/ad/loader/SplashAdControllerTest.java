package app.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adnetwork.AdNetwork;
import adnetwork.NetworkSplash;

import com.zero.common.bean.TAdRequestBody;
import com.zero.common.widget.WrapTadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {
    private final RecordingListener listener = new RecordingListener();
    private final TAdRequestBody request = new TAdRequestBody.AdRequestBodyBuild()
            .setAllianceListener(listener).build();

    private SplashAdController chain(String first, String second) {
        SplashAdController link = new SplashAdController(new NetworkSplash(first), request);
        link.setParent(new SplashAdController(new NetworkSplash(second), request));
        link.load();
        // Without this idle the posted callbacks never run and the listener stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        return link;
    }

    @Test
    public void fallsToTheParentShowsItAndDestroysTheChain() {
        // splash-a is never served, so it fails and only the parent can fill. Even so, the caller
        // hears a single "load".
        AdNetwork.serve("splash-b", 1);
        SplashAdController link = chain("splash-a", "splash-b");
        assertEquals(Collections.singletonList("load"), listener.events);

        WrapTadView container = new WrapTadView(RuntimeEnvironment.getApplication());
        link.show(container, null);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("load", "show"), listener.events);

        link.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theLastLinkAloneReportsTheError() {
        // Neither placement id is served anywhere, so both links fail. The caller still hears
        // exactly one "error", not one per link.
        chain("splash-c", "splash-d");
        assertEquals(Collections.singletonList("error"), listener.events);
    }
}
