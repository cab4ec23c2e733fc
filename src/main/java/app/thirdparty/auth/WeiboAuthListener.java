/*
 * Receives the Weibo outcome for loginWeibo. The a overload taking an e_2 passes that object to a
 * WeiboAuthTask on the main thread. The a overload taking an h, and cancel, both clear the stored
 * token and post failure events; cancel uses the text "user cancel".
 */
package app.thirdparty.auth;

import com.prilarel.fvsdkbase.AppUtils;
import com.prilarel.fvsdkbase.BaseSdk;

class WeiboAuthListener implements b.i.a.a.b.g_2 {
    WeiboAuthListener(ThirdPartyAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(b.i.a.a.b.e_2 authResult) {
        BaseSdk.mainHandler.post(new WeiboAuthTask(this, authResult));
    }

    @Override
    public void a(b.i.a.a.b.h authError) {
        // Clearing the token makes the next loginWeibo start the SSO flow again instead of
        // submitting a stored token.
        this.manager.weiboToken = null;
        this.manager.postEvent(AppUtils.failResult(authError.a()));
    }

    @Override
    public void cancel() {
        this.manager.weiboToken = null;
        this.manager.postEvent(AppUtils.failResult("user cancel"));
    }

    final ThirdPartyAuthManager manager;
}
