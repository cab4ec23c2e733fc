// Stand-in for the Weibo SDK (obfuscated b.i.a.a.b.c_2): the app's auth info.
package b.i.a.a.b;

import android.content.Context;

public class c_2 {
    public final String packageName;
    public final String appKey;
    public final String redirectUri;
    public final String scope;

    public c_2(Context context, String appKey, String redirectUri, String scope) {
        this.packageName = context.getPackageName();
        this.appKey = appKey;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }
}
