package app.ad.loader;

import android.content.Context;

import adnetwork.NetworkAd;

import com.zero.common.bean.TAdRequestBody;
import com.zero.common.interfacz.ICacheAd;
import com.zero.mediation.bean.AdCache;
import com.zero.mediation.bean.NetWork;
import com.zero.mediation.bean.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's loader over the stand-in networks: its pool is held statically, and its result is
 * the best loaded ad.
 */
public class SlotLoader extends CacheAdLoader<NetworkAd, NetworkAd> {
    public static AdCache<ICacheAd> pool = new AdCache<>(60_000);

    /**
     * Passed to every NetworkAd this loader creates. Set it before loading, since ads already
     * built keep the value they got.
     */
    public boolean nativeAds;
    public final List<Integer> created = new ArrayList<>();
    public final List<NetworkAd> results = new ArrayList<>();
    public final List<NetworkAd> released = new ArrayList<>();

    public SlotLoader(String slotId, TAdRequestBody body) {
        super(slotId, body);
    }

    @Override
    public NetworkAd createAd(Context ctx, NetWork network, ResponseBody responseBody, int count) {
        created.add(network.getId());
        return new NetworkAd(responseBody.getCid(), responseBody.getAdt(), network, count, nativeAds);
    }

    @Override
    public NetworkAd newCache() {
        // Picks the first loaded ad in list order, not the highest priority. An empty list, or one
        // with nothing loaded, gives null.
        for (NetworkAd ad : ads) {
            if (ad.isLoaded()) {
                return ad;
            }
        }
        return null;
    }

    @Override
    public void onCacheReady(NetworkAd cache) {
        results.add(cache);
    }

    @Override
    public void bindCacheRequest(NetworkAd cache, TAdRequestBody body) {
        // newCache can give null, and that case binds nothing instead of failing.
        if (cache != null) {
            cache.setRequestBody(body);
        }
    }

    @Override
    public void releaseCache(NetworkAd cache) {
        released.add(cache);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y extends ICacheAd> AdCache<Y> getAdCache() {
        // Unchecked cast: every Y gets the same pool object, whatever element type the caller
        // names.
        return (AdCache<Y>) pool;
    }
}
