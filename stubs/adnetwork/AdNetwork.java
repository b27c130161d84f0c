// Stand-in for the ad networks' servers: no real network is reached. Its caller sets what each
// placement serves; a placement that was never set serves nothing.
package adnetwork;

import java.util.HashMap;
import java.util.Map;

public class AdNetwork {
    public static final int NO_FILL = 1;

    private static final Map<String, Integer> served = new HashMap<>();

    /**
     * Sets how many ads a load of the placement gets; 0 makes it answer with an error.
     */
    public static void serve(String placementId, int ads) {
        served.put(placementId, ads);
    }

    static int served(String placementId) {
        Integer ads = served.get(placementId);
        return ads == null ? 0 : ads;
    }
}
