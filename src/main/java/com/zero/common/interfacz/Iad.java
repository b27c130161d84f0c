package com.zero.common.interfacz;

import com.zero.common.bean.TAdRequestBody;

/**
 * One network's ad. A single fill is pooled as the ad itself. The delay is in seconds.
 */
public interface Iad extends ICacheAd {
    void loadAd();

    void destroyAd();

    void stopLoader();

    void setRequestBody(TAdRequestBody requestBody);

    int getDelay();

    void setDelay(int delay);

    int getPriority();
}
