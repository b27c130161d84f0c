/*
 * Records each TAdAllianceListener callback as a short name in the public events list, in the
 * order the callbacks arrive. Tests can then compare the exact sequence a loader or controller
 * reported. None of the arguments are kept.
 */
package app.ad.loader;

import com.zero.common.bean.InterceptAdapter;
import com.zero.common.bean.TAdErrorCode;
import com.zero.common.bean.TAdNativeInfo;
import com.zero.common.interfacz.TAdAllianceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's listener that notes each event it hears by name.
 */
public class RecordingListener extends TAdAllianceListener {
    /**
     * Never cleared, so names pile up for the instance's whole life. The two onAllianceLoad
     * overloads are told apart as "load" and "loadList".
     */
    public final List<String> events = new ArrayList<>();

    @Override
    public void onAllianceLoad() {
        events.add("load");
    }

    @Override
    public void onAllianceLoad(List<TAdNativeInfo> cache) {
        events.add("loadList");
    }

    @Override
    public void onAllianceError(TAdErrorCode code) {
        events.add("error");
    }

    @Override
    public void onShow() {
        events.add("show");
    }

    @Override
    public void onClicked() {
        events.add("click");
    }

    @Override
    public void onClosed() {
        events.add("close");
    }

    @Override
    public void onRewarded() {
        events.add("reward");
    }

    @Override
    public void onClickIntercept(InterceptAdapter adapter) {
        events.add("intercept");
    }
}
