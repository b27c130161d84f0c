// Stand-in for an ad network's ad: it fills from what AdNetwork says its placement serves, on the
// main looper, with itself or, for a native ad, with a list of TAdNativeInfo.
package adnetwork;

import android.os.Handler;
import android.os.Looper;

import com.zero.common.bean.TAdErrorCode;
import com.zero.common.bean.TAdNativeInfo;
import com.zero.common.bean.TAdRequestBody;
import com.zero.common.interfacz.Iad;
import com.zero.common.interfacz.TAdAllianceListener;
import com.zero.mediation.bean.NetWork;

import java.util.ArrayList;

public class NetworkAd implements Iad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int cid;
    private final int adType;
    private final NetWork network;
    private final int count;
    private final boolean nativeAd;
    private int delay;
    private TAdRequestBody requestBody;
    private boolean loaded;

    public NetworkAd(int cid, int adType, NetWork network, int count, boolean nativeAd) {
        this.cid = cid;
        this.adType = adType;
        this.network = network;
        this.count = count;
        this.nativeAd = nativeAd;
    }

    @Override
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TAdAllianceListener listener = requestBody.getAllianceListener();
                int ads = Math.min(count, AdNetwork.served(getPlacementId()));
                if (ads <= 0) {
                    listener.onAllianceError(new TAdErrorCode(AdNetwork.NO_FILL,
                            "no fill for " + getPlacementId()));
                } else if (nativeAd) {
                    ArrayList<TAdNativeInfo> fills = new ArrayList<>();
                    for (int i = 0; i < ads; i++) {
                        fills.add(new TAdNativeInfo(cid, adType, getAdSource(), getPlacementId()));
                    }
                    listener.onAllianceLoad(fills);
                } else {
                    loaded = true;
                    listener.onAllianceLoad();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void destroyAd() {
        stopLoader();
        loaded = false;
    }

    @Override
    public void stopLoader() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public int getDelay() {
        return delay;
    }

    @Override
    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public int getPriority() {
        return network.getPriority();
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
        return network.getId();
    }

    @Override
    public String getPlacementId() {
        return network.getPmid();
    }
}
