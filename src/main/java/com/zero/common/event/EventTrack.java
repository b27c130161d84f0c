package com.zero.common.event;

import com.zero.common.bean.TrackInfor;
import com.zero.common.utils.AdLogUtil;

/**
 * Records the SDK's ad events, one line each in the SDK's log under the tag "EventTrack".
 */
public class EventTrack {
    public static final String TAG = "EventTrack";
    private static final EventTrack INSTANCE = new EventTrack();

    public static EventTrack getInstance() {
        return INSTANCE;
    }

    public void logEventAdPoolFill(TrackInfor info) {
        logEvent("ad_pool_fill", info);
    }

    public void logEventAdExpired(TrackInfor info) {
        logEvent("ad_expired", info);
    }

    private void logEvent(String name, TrackInfor info) {
        AdLogUtil.Log().i(TAG, name + " " + info);
    }
}
