/*
 * Robolectric tests of the slot-response store. The first test exercises insert, update, lookup,
 * delete and hasValue through the ResponseBodyDaoProxy singleton; the second checks that
 * NetWorkConverter turns a network list into its stored form and back. The first test calls
 * TAdManager.init before taking the proxy, then clears the store so rows from earlier runs cannot
 * skew its counts.
 */
package app.response.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zero.mediation.bean.NetWork;
import com.zero.mediation.bean.ResponseBody;
import com.zero.mediation.config.TAdManager;
import com.zero.mediation.db.NetWorkConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResponseStoreTest {

    /**
     * Fixes every ResponseBody field except slot id, cwaittime, network list and last load time,
     * which are the only ones these tests vary. Passing null for the last two checks that nulls
     * survive storage.
     */
    static ResponseBody response(String slotId, int cwaittime, ArrayList<NetWork> networks,
                                 Long lastLoadTime) {
        return new ResponseBody(0, 7, "rid", "ok", slotId, 1, 1, 0, 0, 3000, cwaittime, 0,
                networks, lastLoadTime);
    }

    @Test
    public void savesAndReadsSlotResponsesThroughTheProxy() {
        TAdManager.init(RuntimeEnvironment.getApplication(), "app", "token");
        ResponseBodyDaoProxy store = ResponseBodyDaoProxy.getInstance();
        store.deleteAll();
        assertFalse(store.hasValue());
        // A missing slot id gives null rather than throwing.
        assertNull(store.getAdMsgById("404"));

        ArrayList<NetWork> networks = new ArrayList<>(Arrays.asList(
                new NetWork(2, "pm-a", 1, 0, 3), new NetWork(9, "pm-b", 2, 5, 1)));
        // One call stores both rows. Row 1001 carries two networks and a load time; row 1002
        // carries neither.
        store.insertAll(response("1001", 500, networks, 1234L), response("1002", 0, null, null));
        assertEquals(2, store.getAll().size());
        assertTrue(store.hasValue());

        NetWork second = store.getAdMsgById("1001").getNetwork().get(1);
        // All five fields of the second network come back as given, so both list order and each
        // field survive the round trip.
        assertEquals(Arrays.asList(9, "pm-b", 2, 5, 1), Arrays.asList(second.getId(),
                second.getPmid(), second.getPriority(), second.getDelay(), second.getCap()));
        assertEquals(Long.valueOf(1234L), store.getAdMsgById("1001").getLastLoadTime());
        assertNull(store.getAdMsgById("1002").getLastLoadTime());
        assertNull(store.getAdMsgById("1002").getNetwork());

        // Inserting an existing slot id replaces that row: cwaittime reads 700 and the count stays
        // at 2.
        store.insertAll(response("1001", 700, networks, 1234L));
        assertEquals(700, store.getAdMsgById("1001").getCwaittime());
        store.update(response("1001", 900, networks, 1234L));
        assertEquals(900, store.getAdMsgById("1001").getCwaittime());
        assertEquals(2, store.getAll().size());

        // Rows match on slotid alone: the other fields need not agree.
        store.delete(response("1001", 1, null, null));
        assertNull(store.getAdMsgById("1001"));
        // Only 1002 remains, so it is the sole entry getAll returns.
        assertEquals("1002", store.getAll().get(0).getSlotid());

        store.deleteAll();
        assertTrue(store.getAll().isEmpty());
        assertFalse(store.hasValue());
        store.insertAll(response("home-banner", 0, null, null));
        assertTrue("a slot id that is not a number counts too", store.hasValue());
    }

    @Test
    public void converterKeepsNullAndRoundTripsTheList() {
        NetWorkConverter converter = new NetWorkConverter();
        // Null maps to null in both directions, not to an empty list or string.
        assertNull(converter.fromNetWorkList(null));
        assertNull(converter.toNetWorkList(null));
        ArrayList<NetWork> back = converter.toNetWorkList(converter.fromNetWorkList(
                new ArrayList<>(Arrays.asList(new NetWork(3, "pm-c", 4, 2, 6)))));
        assertEquals(1, back.size());
        assertEquals("pm-c", back.get(0).getPmid());
        assertEquals(6, back.get(0).getCap());
    }
}
