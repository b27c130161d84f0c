/*
 * An immutable native fill record. The constructor fixes the four values that the ad pool reads
 * through ICacheAd.
 */
package com.zero.common.bean;

import com.zero.common.interfacz.ICacheAd;

/**
 * One native fill, pooled on its own.
 */
public class TAdNativeInfo implements ICacheAd {
    private final int cid;
    private final int adType;
    private final int adSource;
    /**
     * AdCache.getAdNum compares this with Objects.equals, so a null placement matches only a null
     * pmid, and the fill is counted under both network and placement.
     */
    private final String placementId;

    public TAdNativeInfo(int cid, int adType, int adSource, String placementId) {
        this.cid = cid;
        this.adType = adType;
        this.adSource = adSource;
        this.placementId = placementId;
    }

    @Override
    public int getCid() {
        return cid;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public int getAdSource() {
        return adSource;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
