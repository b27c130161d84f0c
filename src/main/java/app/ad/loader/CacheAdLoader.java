/*
 * Loads ads for one slot from several ad networks, keeps the results in a shared AdCache pool, and
 * hands the subclass one cache object through onCacheReady. tryLoadFromCache runs first on the
 * main thread and can deliver straight from the pool. requestNetworks then creates one ad per
 * network that still needs stock, and loadAd starts each ad at once or after a delay. Every ad
 * reports through its own LoadListener. A fill is added to the pool and passed to onAdLoaded,
 * which either delivers at once or opens a wait window that ends in fillBest. The finished flag
 * stops any second delivery, and destroy stops every ad and clears the handler.
 */
package app.ad.loader;

import app.ad.mediation.util.SdkInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.transsion.core.utils.AppUtil;
import com.zero.common.bean.TAdErrorCode;
import com.zero.common.bean.TAdNativeInfo;
import com.zero.common.bean.TAdRequestBody;
import com.zero.common.bean.TrackInfor;
import com.zero.common.event.EventTrack;
import com.zero.common.interfacz.ICacheAd;
import com.zero.common.interfacz.Iad;
import com.zero.common.utils.AdLogUtil;
import com.zero.common.utils.AdNetUtil;
import com.zero.mediation.bean.AdCache;
import com.zero.mediation.bean.NetWork;
import com.zero.mediation.bean.ResponseBody;
import com.zero.mediation.config.TAdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * C is the form a fill is stored in: either the List of native infos from onAllianceLoad(List) or
 * the ad itself from onAllianceLoad().
 */
public abstract class CacheAdLoader<T extends Iad, C> extends BaseAdLoader {
    /**
     * Ads created by the latest requestNetworks call; it is cleared at the start of each call and
     * on destroy.
     */
    public ArrayList<T> ads = new ArrayList<>();
    public String slotId;
    /**
     * Counted against ads.size() in onLoadError to decide when every started ad has failed.
     */
    public int failCount;
    /**
     * Milliseconds to wait for a higher-priority fill once a lower-priority one has arrived, taken
     * from the response's cwaittime.
     */
    public int waitTime;
    /**
     * Set once and only here in onAdLoaded, so the wait window opens on the first lower-priority
     * fill and later fills do not extend it.
     */
    public boolean timerScheduled;
    /**
     * Set by fillBest, finishWithError and destroy; once true, fills still go to the pool but
     * nothing more is delivered to the caller.
     */
    public boolean finished;
    /**
     * Distinct delay values in seconds; each also serves as the handler message code for its
     * delayed loads, so cancelPendingMessages can remove them.
     */
    public ArrayList<Integer> pendingDelays = new ArrayList<Integer>();
    // what 1000 is the wait timeout; any other what carries a delayed ad to load
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // A timeout that fires after a delivery, an error or destroy is ignored.
                    if (finished || requestBody == null) {
                        return;
                    } else {
                        AdLogUtil.Log().d("ssp", "return user cache ad  ");
                        fillBest();
                    }
                    break;
                default:
                    if (msg.obj instanceof Iad) {
                        ((Iad) msg.obj).loadAd();
                    }
            }
        }
    };
    /**
     * Set by tryLoadFromCache; when true, network fills only restock the pool and never trigger a
     * second delivery or an error callback.
     */
    public boolean hasCache;
    /**
     * Created in fillBest by newCache, which returns null unless a subclass overrides it;
     * clearCache releases it and removes it from the pool.
     */
    public C cachedAd;
    public T bestAd;

    /**
     * One instance per ad, created in buildRequestBody, so each callback knows which ad produced
     * it.
     */
    protected class LoadListener extends ListenerForwarder {
        public C cache;
        public T ad;

        public LoadListener(@NonNull TAdRequestBody request, T ad) {
            super(request);
            this.ad = ad;
        }

        public C getCache() {
            return cache;
        }

        public T getAd() {
            return ad;
        }

        @Override
        public void onAllianceLoad(List<TAdNativeInfo> cacheAds) {
            cache = (C) cacheAds;
            onAdLoaded(this);
            // After any fill, delayed loads of other networks that have not started yet are
            // dropped.
            cancelPendingMessages();
            AdLogUtil.Log().d("ssp", "ad fill adSource:" + ad.getAdSource());
            if (null != ad) {
                EventTrack.getInstance().logEventAdPoolFill(new TrackInfor(ad.getCid(),
                        SdkInfo.getSdkVersion(), AppUtil.getVersionCode(),
                        TAdManager.getAppToken(), TAdManager.getAppId(), slotId,
                        ad.getAdType(), ad.getAdSource(), ad.getPlacementId(), AdNetUtil.getNetworkType(), 0, 0));
            }
        }

        @Override
        public void onAllianceLoad() {
            // The no-argument form means the ad object itself is the cached unit.
            cache = (C) ad;
            onAdLoaded(this);
            cancelPendingMessages();
            AdLogUtil.Log().d("ssp", "ad fill adSource:" + ad.getAdSource());
            if (null != ad) {
                EventTrack.getInstance().logEventAdPoolFill(new TrackInfor(ad.getCid(),
                        SdkInfo.getSdkVersion(), AppUtil.getVersionCode(), TAdManager.getAppToken(),
                        TAdManager.getAppId(), slotId, ad.getAdType(), ad.getAdSource(),
                        ad.getPlacementId(), AdNetUtil.getNetworkType(), 0, 0));
            }
        }

        @Override
        public void onAllianceError(TAdErrorCode code) {
            AdLogUtil.Log().e("ssp", "request ad fail adSource:" + ad.getAdSource());
            onLoadError(code);
        }
    }

    public CacheAdLoader(String id, TAdRequestBody body) {
        requestBody = body;
        slotId = id;
        // The watcher field initializer runs before this constructor body even though it is
        // declared below, so the registered watcher is never null; destroy unregisters it.
        getAdCache().registerWatcher(watcher);
    }

    /**
     * Only logs an expiry event tagged with this slot; removing the expired ad is left to the
     * pool.
     */
    public AdCache.AdCacheExpiredWatcher watcher = new AdCache.AdCacheExpiredWatcher() {
        @Override
        public void onExpired(ICacheAd ad) {
            AdLogUtil.Log().d("ssp", "ad expired");
            EventTrack.getInstance().logEventAdExpired(new TrackInfor(ad.getCid(),
                    SdkInfo.getSdkVersion(), AppUtil.getVersionCode(), TAdManager.getAppToken(), TAdManager.getAppId(),
                    slotId, ad.getAdType(), ad.getAdSource(),
                    ad.getPlacementId(), AdNetUtil.getNetworkType(), 0, 0));
        }
    };

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Returns true when at least one ad was started; otherwise it returns hasCache, so a caller
     * already served from the pool still counts as answered.
     */
    public boolean requestNetworks(Context ctx, Context defaultCtx,
                                   @NonNull ResponseBody responseBody) {
        ads.clear();
        int networkNum = 0;
        setWaitTime(responseBody.getCwaittime());
        List<NetWork> networks = responseBody.getNetwork();
        if (networks == null || networks.size() == 0) {
            AdLogUtil.Log().e("ssp", "soltId:" + slotId + "no network");
            return hasCache;
        }
        Collections.sort(networks, new Comparator<NetWork>() {
            @Override
            public int compare(NetWork o1, NetWork o2) {
                // Ascending order, so the lowest priority value is requested first; for priorities
                // 3, 1, 2 the order becomes 1, 2, 3.
                return o1.getPriority() - o2.getPriority();
            }
        });
        for (NetWork network : networks) {
            // once a network already has cached ads, delayed networks are not requested
            if (networkNum != 0 && network.getDelay() > 0) {
                AdLogUtil.Log().e("ssp", "network delay  not auto fill , id = " + network.getDelay());
                continue;
            }
            int pooledAds = 0;
            // The pool is only checked until a network with pooled ads is found; after that,
            // networkNum stays 1 and pooledAds stays 0 for the remaining networks.
            if (networkNum == 0) {
                pooledAds = getAdCache().getAdNum(slotId, network.getId(), network.getPmid());
            }
            if (pooledAds > 0) {
                networkNum = 1;
            }
            // The request size is min(getMaxPerNetwork(), cap), but at least 1, minus what the
            // pool already holds. With the default maximum of 1 and a cap of 5 this is 1, and 0 if
            // one ad is already pooled. A cap of 0 still yields 1 before that subtraction.
            int count = needMoreAds(responseBody.getSlotid(), network.getId(), network.getPmid(),
                    Math.max(1, Math.min(getMaxPerNetwork(), network.getCap())));
            if (count <= 0) {
                AdLogUtil.Log().e("ssp", "need ad id:" + network.getId() + " pmid:" + network.getPmid() + " number <= 0");
                continue;
            }
            Context context;
            if (network.getId() == 9) {
                context = defaultCtx;
            } else {
                context = ctx;
            }
            final T ad = createAd(context, network, responseBody, count);
            if (ad == null) {
                AdLogUtil.Log().e("ssp", "soltId:" + slotId + " create execute:" + network.getId() + " fail");
                continue;
            }
            AdLogUtil.Log().i("ssp", "start request ad " + " slotId:" + slotId + " adSource:" + ad.getAdSource() + " pmid:" + network.getPmid() + " request num:" + count + " delay:" + network.getDelay());
            // The delay is in seconds; scheduleLoad turns it into milliseconds.
            ad.setDelay(network.getDelay());
            addAd(ad);
        }
        if (ads.isEmpty()) {
            // With nothing to request, the countdown is only stopped when a pooled ad was already
            // delivered.
            if (hasCache) {
                stopTimer();
            }
            return hasCache;
        }
        loadAd();
        return true;
    }

    @Override
    public void destroy() {
        // super.destroy nulls requestBody first, which makes any late timeout or loadAd return
        // early. Each ad is stopped inside its own try so one failure does not leave the rest
        // running.
        super.destroy();
        for (int i = 0; i < ads.size(); i++) {
            try {
                Iad ad = ads.get(i);
                if (ad != null) {
                    ad.stopLoader();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        ads.clear();
        getAdCache().unRegisterWatcher();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // cancelTimeout and restartTimeout check for null, so calls after destroy become no-ops.
        mHandler = null;
        finished = true;
        clearCache();
        bestAd = null;
        pendingDelays.clear();
    }

    /**
     * Each ad receives its own request body with a LoadListener bound to it before loading; a
     * throw from one ad is logged and the loop goes on.
     */
    public void loadAd() {
        if (requestBody == null) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            try {
                T ad = ads.get(i);
                if (ad != null) {
                    int delay = ad.getDelay();
                    ad.setRequestBody(buildRequestBody(requestBody, ad));
                    if (delay > 0) {
                        scheduleLoad(ad, delay);
                    } else {
                        ad.loadAd();
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public final void addAd(T ad) {
        ads.add(ad);
    }

    /**
     * Removing first keeps at most one timeout pending, and it fires waitTime milliseconds from
     * now.
     */
    public void restartTimeout() {
        if (mHandler != null) {
            mHandler.removeMessages(1000);
            mHandler.sendEmptyMessageDelayed(1000, waitTime);
        }
    }

    public void cancelTimeout() {
        if (mHandler != null) {
            mHandler.removeMessages(1000);
        }
    }

    /**
     * True when no other non-null ad has a smaller priority value, ties included. With priorities
     * [1, 2], the ad with 2 gets false and the ad with 1 gets true.
     */
    public boolean isHighestPriority(T ad) {
        for (int i = 0; i < ads.size(); i++) {
            try {
                Iad iad = ads.get(i);
                if (iad == null) {
                    continue;
                }
                if (iad.getPriority() < ad.getPriority()) {
                    return false;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return true;
    }

    /**
     * finished is set before the cache is built so that a timeout or fill arriving during delivery
     * cannot deliver a second time.
     */
    public final void fillBest() {
        finished = true;
        cachedAd = newCache();
        bindCacheRequest(cachedAd, requestBody);
        onCacheReady(cachedAd);
        AdLogUtil.Log().e("ssp", "notifyLoadBest");
    }

    public boolean canShow() {
        return getAdCache().hasAds(slotId) || cachedAd != null;
    }


    public C newCache() {
        return null;
    }

    public abstract void onCacheReady(C cache);

    public abstract void bindCacheRequest(@NonNull C cache, TAdRequestBody body);

    /**
     * The fill always goes into the pool, even after delivery, so it can serve later requests.
     * With flag 8 the first fill is delivered at once. Otherwise, for priorities 1 and 2 where the
     * ad with priority 2 fills first, the wait window opens. Delivery then happens immediately if
     * the priority 1 ad fills within waitTime ms, or when the timeout fires.
     */
    public final void onAdLoaded(@NonNull CacheAdLoader<T, C>.LoadListener listener) {
        stopTimer();
        C cache = listener.getCache();
        T ad = listener.getAd();
        addCache2(cache);
        if (finished || requestBody == null || hasCache) {
            return;
        }
        if (requestBody.hasFlag(8)) {
            fillBest();
        } else if (isHighestPriority(ad)) {
            cancelTimeout();
            fillBest();
        } else if (!timerScheduled) {
            timerScheduled = true;
            restartTimeout();
        }
    }

    /**
     * The error is reported only when the count of failures reaches the number of started ads;
     * with 3 ads, the third failure reports it. With no ads it never reports, and with hasCache
     * set it stays silent.
     */
    public final void onLoadError(TAdErrorCode code) {
        failCount++;
        int count = ads.size();
        if (failCount >= count && count > 0) {
            stopTimer();
            if (!hasCache) {
                finishWithError(code);
            }
        }
    }

    public final void finishWithError(TAdErrorCode code) {
        finished = true;
        notifyAllianceError(code);
    }

    /**
     * A list cache is removed entry by entry; anything else is treated as a single pooled ad.
     */
    public final void removeCache2(C cache) {
        if (cache instanceof ArrayList) {
            getAdCache().removeCaches(slotId, (ArrayList) cache);
        } else {
            getAdCache().removeCache(slotId, (ICacheAd) cache);
        }
    }

    /**
     * A null cache is ignored, so a fill without content adds nothing to the pool.
     */
    public final void addCache2(C cache) {
        if (cache == null) {
            return;
        }
        if (cache instanceof ArrayList) {
            getAdCache().addCaches(slotId, (ArrayList) cache);
        } else {
            getAdCache().addCache(slotId, (ICacheAd) cache);
        }
    }

    /**
     * Copies the image-URL and interstitial-by-apk options from body and attaches a fresh
     * LoadListener that routes this ad's callbacks back to this loader.
     */
    public TAdRequestBody buildRequestBody(@NonNull TAdRequestBody body, T iad) {
        return new TAdRequestBody.AdRequestBodyBuild()
                .setAllianceListener(new LoadListener(body, iad))
                .setReturnUrlsForImageAssets(body.isUrlForImage())
                .showInterstitialAdByApk(body.isShowInterstitialAdByApk())
                .build();
    }

    /**
     * The result can be zero or negative when the pool already meets the target; requestNetworks
     * skips such networks.
     */
    public int needMoreAds(String slotId, int id, String pmid, int ads) {
        int cache = getAdCache().getAdNum(slotId, id, pmid);
        return ads - cache;
    }

    public abstract T createAd(@NonNull Context ctx, @NonNull NetWork network, @NonNull ResponseBody responseBody, int count);

    public abstract void releaseCache(C cache);

    /**
     * Order matters: the subclass releases the delivered cache before it leaves the pool, and the
     * field is cleared last.
     */
    public void clearCache() {
        releaseCache(cachedAd);
        removeCache2(cachedAd);
        cachedAd = null;
    }

    /**
     * Subclasses override this to request more than one ad per network; the network cap still
     * limits it.
     */
    public int getMaxPerNetwork() {
        return 1;
    }

    @NonNull
    public abstract <Y extends ICacheAd> AdCache<Y> getAdCache();

    /**
     * Duplicates are skipped because removeMessages by code already removes every message sharing
     * that value.
     */
    public final void addPendingDelay(int delay) {
        if (!pendingDelays.contains(delay)) {
            pendingDelays.add(delay);
        }
    }

    public final void cancelPendingMessages() {
        for (int t : pendingDelays) {
            mHandler.removeMessages(t);
        }
    }

    /**
     * The delay doubles as the message code; a delay of 3 posts a message with code 3 that fires
     * after 3000 ms and loads this ad.
     */
    public final void scheduleLoad(@NonNull T ad, int delay) {
        addPendingDelay(delay);
        Message message = mHandler.obtainMessage(delay, ad);
        mHandler.sendMessageDelayed(message, delay * 1000);
    }

    public C getCurrentCache() {
        return cachedAd;
    }

    public void notifyAllianceError(TAdErrorCode code) {
        if (requestBody != null && requestBody.getAllianceListener() != null) {
            requestBody.getAllianceListener().onAllianceError(code);
        }
    }

    public boolean hasCachedAds() {
        return getAdCache().hasAds(slotId);
    }

    /**
     * Returns whether the networks should still be requested. The result is false after destroy,
     * and false when flag 16 is set and the pool already served an ad; otherwise it is true.
     * Delivery from the pool happens before the requestBody check.
     */
    public boolean tryLoadFromCache() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            hasCache = hasCachedAds();
            if (hasCache) {
                AdLogUtil.Log().d("ssp", "return cache ad ");
                fillBest();
            }
            if (requestBody == null) {
                return false;
            }
            return !requestBody.hasFlag(16) || !hasCache;
        } else {
            throw new RuntimeException("cache mode must load in main thread!");
        }
    }
}
