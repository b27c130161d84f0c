/*
 * Base class for a load's event callbacks. ListenerForwarder relays each of these to the request
 * body's listener, so a subclass overrides only the events it needs.
 */
package com.zero.common.interfacz;

import com.zero.common.bean.InterceptAdapter;
import com.zero.common.bean.TAdErrorCode;
import com.zero.common.bean.TAdNativeInfo;

import java.util.List;

/**
 * Hears an ad's events. Each method does nothing until overridden.
 */
public abstract class TAdAllianceListener {
    public void onAllianceLoad() {
    }

    /**
     * Overloads the no-argument form, so an override must match the form the caller invokes.
     */
    public void onAllianceLoad(List<TAdNativeInfo> cache) {
    }

    public void onAllianceError(TAdErrorCode code) {
    }

    public void onShow() {
    }

    public void onClicked() {
    }

    public void onClosed() {
    }

    public void onRewarded() {
    }

    public void onClickIntercept(InterceptAdapter adapter) {
    }
}
