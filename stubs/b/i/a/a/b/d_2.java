// Stand-in for the Weibo SDK (obfuscated b.i.a.a.b.d_2): an SSO handler that finishes auth from an activity result.
package b.i.a.a.b;

import android.content.Intent;

public abstract class d_2 {
    public abstract void a(int requestCode, int resultCode, Intent data);
}
