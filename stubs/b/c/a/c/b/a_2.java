// Stand-in for DataEye analytics (obfuscated b.c.a.c.b.a_2): sends nothing, keeps every call in events for tests.
package b.c.a.c.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
    /** One line per call, in order: "init appId channelId", "pause", "resume", "login userId", "user userId", "pay userId orderId amount currency payType". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void a(Context context, String appId, String channelId) {
        events.add("init " + appId + " " + channelId);
    }

    public static void a(Context context) {
        events.add("pause");
    }

    public static void b(Context context) {
        events.add("resume");
    }
}
