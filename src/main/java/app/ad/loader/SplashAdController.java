/*
 * Chains splash ads into a fallback sequence in which each controller wraps one splash and may
 * point to a parent. load hands the splash an internal request body, and its listener forwards
 * events to the caller's listener. On a load error, a controller with a parent destroys its own
 * splash and loads the parent instead, so only a controller without a parent reports the error.
 * show and destroy follow the same chain, with show falling back to the parent once this splash is
 * gone.
 */
package app.ad.loader;

import com.zero.common.base.BaseSplash;
import com.zero.common.bean.TAdErrorCode;
import com.zero.common.bean.TAdRequestBody;
import com.zero.common.interfacz.TAdAllianceListener;
import com.zero.common.widget.WrapTadView;
import com.zero.ta.common.gif.ICustomGifView;

public class SplashAdController {
    /**
     * The controller tried next when this splash fails to load.
     */
    public SplashAdController parent;
    public BaseSplash splash;
    public TAdRequestBody requestBody;
    /**
     * Built once when the controller is created; its listener reads requestBody at each callback,
     * so events always reach the caller's current listener.
     */
    public TAdRequestBody bodyWithListener = new TAdRequestBody.AdRequestBodyBuild().
            setAllianceListener(new TAdAllianceListener() {
                @Override
                public void onAllianceLoad() {
                    if (requestBody != null) {
                        requestBody.getAllianceListener().onAllianceLoad();
                    }
                }

                @Override
                public void onAllianceError(TAdErrorCode code) {
                    if (parent != null) {   //next splash
                        splash.destroyAd();
                        // Clearing splash makes later show calls go to the parent, whose splash is
                        // the one now loading.
                        splash = null;
                        parent.load();
                        return;
                    } else if (requestBody != null) {
                        requestBody.getAllianceListener().onAllianceError(code);
                    }
                }

                @Override
                public void onShow() {
                    if (requestBody != null) {
                        requestBody.getAllianceListener().onShow();
                    }
                }

                @Override
                public void onClicked() {
                    if (requestBody != null) {
                        requestBody.getAllianceListener().onClicked();
                    }
                }

                @Override
                public void onClosed() {
                    if (requestBody != null) {
                        requestBody.getAllianceListener().onClosed();
                    }
                }
            }).build();

    public SplashAdController(BaseSplash splash, TAdRequestBody request) {
        this.splash = splash;
        this.requestBody = request;
    }


    public void setParent(SplashAdController parent) {
        this.parent = parent;
    }

    /**
     * Uses this splash while it exists; after a failed load it shows the parent's splash instead.
     */
    public void show(WrapTadView container, ICustomGifView gifView) {
        if (splash != null) {
            splash.show(container, gifView);
        } else if (parent != null) {
            parent.show(container, gifView);
        }
    }

    /**
     * Does nothing once this splash has been destroyed after an error.
     */
    public void load() {
        if (splash != null) {
            splash.setRequestBody(bodyWithListener);
            splash.loadAd();
        }
    }

    /**
     * Destroys this splash and then walks up the whole parent chain; a repeated call only forwards
     * to the parent.
     */
    public void destroy() {
        if (splash != null) {
            splash.destroyAd();
            splash = null;
        }
        if (parent != null) {
            parent.destroy();
        }
    }
}
