/*
 * Checks that ListenerForwarder passes each of seven events to the request body's listener in the
 * order sent. It also checks that events are dropped, without throwing, when the request is null
 * or has no listener.
 */
package app.ad.loader;

import static org.junit.Assert.assertEquals;

import com.zero.common.bean.InterceptAdapter;
import com.zero.common.bean.TAdErrorCode;
import com.zero.common.bean.TAdNativeInfo;
import com.zero.common.bean.TAdRequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListenerForwarderTest {

    /**
     * Sends each forwarded event once, in the same order as the expected list of recorded names.
     */
    private static void sendAll(BaseAdLoader.ListenerForwarder forwarder) {
        forwarder.onShow();
        forwarder.onClicked();
        forwarder.onClosed();
        forwarder.onRewarded();
        forwarder.onClickIntercept(new InterceptAdapter());
        forwarder.onAllianceError(new TAdErrorCode(1, "no fill"));
        forwarder.onAllianceLoad(new ArrayList<TAdNativeInfo>());
    }

    @Test
    public void forwardsEachEventAndDropsThemWithoutAListener() {
        RecordingListener listener = new RecordingListener();
        BaseAdLoader.ListenerForwarder forwarder = new BaseAdLoader.ListenerForwarder(
                new TAdRequestBody.AdRequestBodyBuild().setAllianceListener(listener).build());
        sendAll(forwarder);
        assertEquals(Arrays.asList("show", "click", "close", "reward", "intercept", "error", "loadList"),
                listener.events);

        // After setRequest(null), and again with a request built without a listener, two more
        // rounds must leave the count at 7. This shows neither case forwards anything.
        forwarder.setRequest(null);
        sendAll(forwarder);
        sendAll(new BaseAdLoader.ListenerForwarder(new TAdRequestBody.AdRequestBodyBuild().build()));
        assertEquals(7, listener.events.size());
    }
}
