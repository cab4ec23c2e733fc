// Stand-in for Pangle's (ByteDance) TTAdManager: a rewarded video loads and plays at once; nothing is paid.
package com.bytedance.sdk.openadsdk;

import java.util.HashSet;
import java.util.Set;

public class TTAdManager {
    public interface LoadListener {
        void onLoad(String codeId, boolean success);
    }

    public interface PlayListener {
        void onPlayEnd(String codeId, boolean complete);
    }

    private final Set<String> loaded = new HashSet<>();

    /** Loads at once for a non-empty code id. */
    public void loadRewardVideoAd(String codeId, LoadListener listener) {
        boolean ok = codeId != null && !codeId.isEmpty();
        if (ok) {
            loaded.add(codeId);
        }
        listener.onLoad(codeId, ok);
    }

    /** Plays a loaded video to its end at once; each load is good for one play. */
    public void showRewardVideoAd(String codeId, PlayListener listener) {
        listener.onPlayEnd(codeId, loaded.remove(codeId));
    }
}
