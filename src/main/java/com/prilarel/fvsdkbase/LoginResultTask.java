/*
 * Applies a login reply, as a Runnable. On success it stores the Session built from the reply, has
 * SocketClient join, and passes the user id to b.c.a.c.b.c_2.a when dataEyeAppId is set. It then
 * hands the raw reply to the pending loginCallback once and clears it.
 */
package com.prilarel.fvsdkbase;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultTask implements Runnable {
    final BaseSdk sdk;
    final JSONObject response;

    LoginResultTask ( BaseSdk sdk, JSONObject response ) {
        this.sdk = sdk;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // getBoolean throws when success is missing or not a boolean; the catch then skips
            // loginCallback as well.
            if ( response.getBoolean( "success" ) ) {
                SessionManager sm = SessionManager.getInstance();
                Session userSession = Session.fromJson(response);
                sm.setSession(sdk.activity, userSession);

                SocketClient.getInstance().join();
                if (BaseSdk.dataEyeAppId != null) {
                    b.c.a.c.b.c_2.a( userSession.getUserId() );
                }
            }

            if ( sdk.loginCallback != null ) {
                sdk.loginCallback.onComplete(response);
                sdk.loginCallback = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
