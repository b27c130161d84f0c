package com.zero.common.bean;

import com.zero.common.interfacz.TAdAllianceListener;

/**
 * What a load asks for: the listener to report to and its options. Flag 8 hands over the first
 * fill at once; flag 16 makes no network request once the pool has served.
 */
public class TAdRequestBody {
    private TAdAllianceListener allianceListener;
    private boolean urlForImage;
    private boolean showInterstitialAdByApk;
    private int flags;

    public TAdAllianceListener getAllianceListener() {
        return allianceListener;
    }

    public boolean isUrlForImage() {
        return urlForImage;
    }

    public boolean isShowInterstitialAdByApk() {
        return showInterstitialAdByApk;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public static class AdRequestBodyBuild {
        private final TAdRequestBody body = new TAdRequestBody();

        public AdRequestBodyBuild setAllianceListener(TAdAllianceListener listener) {
            body.allianceListener = listener;
            return this;
        }

        public AdRequestBodyBuild setReturnUrlsForImageAssets(boolean urlForImage) {
            body.urlForImage = urlForImage;
            return this;
        }

        public AdRequestBodyBuild showInterstitialAdByApk(boolean byApk) {
            body.showInterstitialAdByApk = byApk;
            return this;
        }

        public AdRequestBodyBuild setFlags(int flags) {
            body.flags = flags;
            return this;
        }

        public TAdRequestBody build() {
            return body;
        }
    }
}
