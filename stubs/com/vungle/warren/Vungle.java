// Stand-in for the Vungle SDK: an ad "plays" at once to its end, completed and not clicked; nothing is paid.
package com.vungle.warren;

public class Vungle {
    /** The fields set last: user id, title, body, keep-watching and close texts. */
    static String[] incentivizedFields;

    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
        incentivizedFields = new String[] {userId, title, body, keepWatching, close};
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (placementId == null || placementId.isEmpty()) {
            callback.onError(placementId, new IllegalArgumentException("placement id is empty"));
            return;
        }
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }
}
