// Stand-in for an ad network's splash: it loads from what AdNetwork says its placement serves, on
// the main looper, and shows a plain solid view.
package adnetwork;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zero.common.base.BaseSplash;
import com.zero.common.bean.TAdErrorCode;
import com.zero.common.widget.WrapTadView;
import com.zero.ta.common.gif.ICustomGifView;

public class NetworkSplash extends BaseSplash {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private View view;

    public NetworkSplash(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdNetwork.served(placementId) > 0) {
                    requestBody.getAllianceListener().onAllianceLoad();
                } else {
                    requestBody.getAllianceListener().onAllianceError(
                            new TAdErrorCode(AdNetwork.NO_FILL, "no fill for " + placementId));
                }
            }
        });
    }

    @Override
    public void show(WrapTadView container, ICustomGifView gifView) {
        view = new View(container.getContext());
        view.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestBody.getAllianceListener().onShow();
    }

    @Override
    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
