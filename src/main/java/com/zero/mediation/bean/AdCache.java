package com.zero.mediation.bean;

import android.os.SystemClock;

import com.zero.common.interfacz.ICacheAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The shared ad pool, per slot. Each ad is kept for the lifetime given when the pool is made; an
 * ad past it is dropped at the next read of its slot, and the watcher hears of it.
 */
public class AdCache<Y extends ICacheAd> {

    public interface AdCacheExpiredWatcher {
        void onExpired(ICacheAd ad);
    }

    private final long lifetimeMillis;
    /** Per slot, each pooled ad with the time it went in. */
    private final Map<String, LinkedHashMap<Y, Long>> slots = new HashMap<>();
    private AdCacheExpiredWatcher watcher;

    public AdCache(long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    public void addCache(String slotId, Y ad) {
        LinkedHashMap<Y, Long> pool = slots.get(slotId);
        if (pool == null) {
            pool = new LinkedHashMap<>();
            slots.put(slotId, pool);
        }
        pool.put(ad, SystemClock.elapsedRealtime());
    }

    public void addCaches(String slotId, List<Y> ads) {
        for (Y ad : ads) {
            addCache(slotId, ad);
        }
    }

    /**
     * A null ad does nothing.
     */
    public void removeCache(String slotId, Y ad) {
        LinkedHashMap<Y, Long> pool = slots.get(slotId);
        if (ad != null && pool != null) {
            pool.remove(ad);
        }
    }

    public void removeCaches(String slotId, List<Y> ads) {
        for (Y ad : ads) {
            removeCache(slotId, ad);
        }
    }

    /**
     * The pooled ads of the slot that came from this network and placement.
     */
    public int getAdNum(String slotId, int networkId, String pmid) {
        int num = 0;
        for (Y ad : liveAds(slotId)) {
            if (ad.getAdSource() == networkId && Objects.equals(pmid, ad.getPlacementId())) {
                num++;
            }
        }
        return num;
    }

    public boolean hasAds(String slotId) {
        return !liveAds(slotId).isEmpty();
    }

    public void registerWatcher(AdCacheExpiredWatcher watcher) {
        this.watcher = watcher;
    }

    public void unRegisterWatcher() {
        watcher = null;
    }

    /**
     * Drops the slot's expired ads, tells the watcher of each, and returns the rest.
     */
    private List<Y> liveAds(String slotId) {
        List<Y> live = new ArrayList<>();
        LinkedHashMap<Y, Long> pool = slots.get(slotId);
        if (pool == null) {
            return live;
        }
        long now = SystemClock.elapsedRealtime();
        for (Iterator<Map.Entry<Y, Long>> it = pool.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Y, Long> entry = it.next();
            if (now - entry.getValue() < lifetimeMillis) {
                live.add(entry.getKey());
                continue;
            }
            it.remove();
            if (watcher != null) {
                watcher.onExpired(entry.getKey());
            }
        }
        return live;
    }
}
