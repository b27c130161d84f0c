/*
 * An immutable bundle of the values one ad event is tracked with. EventTrack logs it by appending
 * its toString after the event name, so that text is the whole body of each event line.
 */
package com.zero.common.bean;

/**
 * The values an ad event is tracked with.
 */
public class TrackInfor {
    private final int cid;
    private final String sdkVersion;
    private final int appVersionCode;
    private final String appToken;
    private final String appId;
    private final String slotId;
    private final int adType;
    private final int adSource;
    private final String placementId;
    private final int netType;
    private final int code;
    private final int time;

    public TrackInfor(int cid, String sdkVersion, int appVersionCode, String appToken, String appId,
                      String slotId, int adType, int adSource, String placementId, int netType,
                      int code, int time) {
        this.cid = cid;
        this.sdkVersion = sdkVersion;
        this.appVersionCode = appVersionCode;
        this.appToken = appToken;
        this.appId = appId;
        this.slotId = slotId;
        this.adType = adType;
        this.adSource = adSource;
        this.placementId = placementId;
        this.netType = netType;
        this.code = code;
        this.time = time;
    }

    @Override
    public String toString() {
        // Every pair after the first starts with a space, so tests can find values by matching
        // text such as " slotId=track adType=1 adSource=1 placementId=track-1 " with spaces on
        // both sides. Renaming or reordering fields here breaks those matches.
        return "cid=" + cid + " sdkVersion=" + sdkVersion + " appVersionCode=" + appVersionCode
                + " appToken=" + appToken + " appId=" + appId + " slotId=" + slotId
                + " adType=" + adType + " adSource=" + adSource + " placementId=" + placementId
                + " netType=" + netType + " code=" + code + " time=" + time;
    }
}
