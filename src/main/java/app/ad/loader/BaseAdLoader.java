/*
 * Holds the request body, countdown timer and current ad that a loader works with, and tears them
 * down in a fixed order on destroy. ListenerForwarder relays each ad callback to whatever listener
 * is attached to its request body at the moment the callback arrives. Swapping the body with
 * setRequest therefore redirects every later event, and a missing body or listener drops the event
 * without error.
 */
package app.ad.loader;

import app.ad.mediation.util.CountdownTimer;

import android.support.annotation.NonNull;

import com.zero.common.bean.InterceptAdapter;
import com.zero.common.bean.TAdErrorCode;
import com.zero.common.bean.TAdNativeInfo;
import com.zero.common.bean.TAdRequestBody;
import com.zero.common.interfacz.Iad;
import com.zero.common.interfacz.TAdAllianceListener;

import java.util.List;

public abstract class BaseAdLoader<T extends Iad> {
    /**
     * Set through setRequestBody or directly by subclasses; destroy sets it back to null, which
     * subclasses use as the sign that the loader is gone.
     */
    public TAdRequestBody requestBody;
    public CountdownTimer timer;
    public T currentAd;

    public final void setRequestBody(@NonNull TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public final void setTimer(CountdownTimer timer) {
        this.timer = timer;
    }

    /**
     * Resets the timer's task and then drops the reference, so a second call finds null and does
     * nothing until setTimer supplies a new timer.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.resetTimerTask();
            timer = null;
        }
    }

    /**
     * The ad is destroyed while the reference still exists, then both fields are cleared; the
     * timer is stopped last so it cannot outlive the loader.
     */
    public void destroy() {
        if (currentAd != null) {
            currentAd.destroyAd();
        }
        requestBody = null;
        currentAd = null;
        stopTimer();
    }

    /**
     * Keeps no listener of its own: every callback looks up the target through
     * getAllianceListener, so the request body held here decides where events go.
     */
    public static class ListenerForwarder extends TAdAllianceListener {

        public TAdRequestBody request;

        public ListenerForwarder(@NonNull TAdRequestBody request) {
            this.request = request;
        }

        public void setRequest(TAdRequestBody request) {
            this.request = request;
        }

        /**
         * Each override below follows the same pattern: fetch the current target and forward the
         * same argument only when one is present.
         */
        @Override
        public void onAllianceError(TAdErrorCode code) {
            TAdAllianceListener allianceListener = getAllianceListener();
            if (allianceListener != null) {
                allianceListener.onAllianceError(code);
            }
        }

        @Override
        public void onShow() {
            TAdAllianceListener allianceListener = getAllianceListener();
            if (allianceListener != null) {
                allianceListener.onShow();
            }
        }

        @Override
        public void onClicked() {
            TAdAllianceListener allianceListener = getAllianceListener();
            if (allianceListener != null) {
                allianceListener.onClicked();
            }
        }

        @Override
        public void onClosed() {
            TAdAllianceListener allianceListener = getAllianceListener();
            if (allianceListener != null) {
                allianceListener.onClosed();
            }
        }

        @Override
        public void onAllianceLoad(List<TAdNativeInfo> cache) {
            TAdAllianceListener allianceListener = getAllianceListener();
            if (allianceListener != null) {
                allianceListener.onAllianceLoad(cache);
            }
        }

        @Override
        public void onRewarded() {
            TAdAllianceListener allianceListener = getAllianceListener();
            if (allianceListener != null) {
                allianceListener.onRewarded();
            }
        }

        @Override
        public void onClickIntercept(InterceptAdapter adapter) {
            TAdAllianceListener allianceListener = getAllianceListener();
            if (allianceListener != null) {
                allianceListener.onClickIntercept(adapter);
            }
        }

        /**
         * Returns null when no request body is held, which is what lets every forwarding method
         * skip the call instead of throwing.
         */
        public final TAdAllianceListener getAllianceListener() {
            if (request != null) {
                return request.getAllianceListener();
            }
            return null;
        }
    }

}
