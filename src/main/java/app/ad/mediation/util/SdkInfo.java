package app.ad.mediation.util;

/**
 * The library's own version.
 */
public class SdkInfo {
    public static String getSdkVersion() {
        return "1.0.0";
    }
}
