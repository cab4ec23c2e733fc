// Stand-in for the Weibo SDK (obfuscated b.i.a.a.b.e_2): an access token with its uid and expiry time.
package b.i.a.a.b;

import android.text.TextUtils;

public class e_2 {
    final String uid;
    final String token;
    final long expiresAt;

    /** expiresAt is in epoch milliseconds. */
    public e_2(String uid, String token, long expiresAt) {
        this.uid = uid;
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String c() {
        return token;
    }

    public String d() {
        return uid;
    }

    /** True while the token is set and not expired. */
    public boolean e() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
    }
}
