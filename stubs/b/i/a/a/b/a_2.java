// Stand-in for the Weibo SDK (obfuscated b.i.a.a.b.a_2): installs the auth info and keeps the access token in SharedPreferences.
package b.i.a.a.b;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private static final String PREFS = "b.i.a.a.b.token";
    private static c_2 authInfo;

    /** Installs the SDK with the app's auth info. */
    public static void a(Context context, c_2 info) {
        authInfo = info;
    }

    /** The auth info installed last, or null. */
    public static c_2 authInfo() {
        return authInfo;
    }

    /** The stored token, or null when none is stored. */
    public static e_2 a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("access_token", null);
        if (token == null) {
            return null;
        }
        return new e_2(prefs.getString("uid", null), token, prefs.getLong("expires_at", 0));
    }

    public static void a(Context context, e_2 token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.uid)
                .putString("access_token", token.token)
                .putLong("expires_at", token.expiresAt)
                .apply();
    }
}
