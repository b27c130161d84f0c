package com.zero.common.interfacz;

/**
 * What the ad pool knows of a pooled ad: its source network and placement.
 */
public interface ICacheAd {
    int getCid();

    int getAdType();

    /**
     * The id of the network the ad came from.
     */
    int getAdSource();

    /**
     * The network's placement (pmid) the ad came from.
     */
    String getPlacementId();
}
