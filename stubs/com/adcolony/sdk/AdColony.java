// Stand-in for the AdColony ads SDK: an interstitial loads and plays at once; nothing is paid.
package com.adcolony.sdk;

import java.util.HashSet;
import java.util.Set;

public class AdColony {
    public interface RequestListener {
        void onRequest(String zoneId, boolean success);
    }

    public interface ShowListener {
        void onClosed(String zoneId, boolean complete);
    }

    private static final Set<String> loaded = new HashSet<>();

    /** Fills at once for a non-empty zone id. */
    public static void requestInterstitial(String zoneId, RequestListener listener) {
        boolean filled = zoneId != null && !zoneId.isEmpty();
        if (filled) {
            loaded.add(zoneId);
        }
        listener.onRequest(zoneId, filled);
    }

    /** Plays a loaded zone's ad to its end at once; each load is good for one show. */
    public static void show(String zoneId, ShowListener listener) {
        listener.onClosed(zoneId, loaded.remove(zoneId));
    }
}
