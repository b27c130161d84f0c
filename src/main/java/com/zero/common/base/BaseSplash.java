package com.zero.common.base;

import com.zero.common.bean.TAdRequestBody;
import com.zero.common.widget.WrapTadView;
import com.zero.ta.common.gif.ICustomGifView;

/**
 * A network's splash ad. It reports its events to the listener of the request body it was given.
 */
public abstract class BaseSplash {
    protected TAdRequestBody requestBody;

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public abstract void loadAd();

    public abstract void destroyAd();

    public abstract void show(WrapTadView container, ICustomGifView gifView);
}
