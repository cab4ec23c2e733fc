/*
 * Runs on the main thread to hand a result to the pending share callback and clear it, so each
 * share request is answered at most once. A result that arrives when nothing is pending is
 * dropped.
 */
package app.thirdparty.auth;

import org.json.JSONObject;

class ResultDispatchTask implements Runnable {
    ResultDispatchTask(ThirdPartyAuthManager manager, JSONObject result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.manager.pendingShareCallback != null) {
            this.manager.pendingShareCallback.onResult(this.result);
            // Clearing the field after the call lets shareImage accept the next request with a
            // callback.
            this.manager.pendingShareCallback = null;
        }
    }

    final JSONObject result;
    final ThirdPartyAuthManager manager;
}
