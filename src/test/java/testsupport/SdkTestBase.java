package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.thirdparty.auth.ThirdPartyAuthManager;
import com.koushikdutta.async.AsyncSocket;
import com.prilarel.fvsdkbase.BaseSdk;
import com.prilarel.fvsdkbase.SdkInfo;
import com.prilarel.fvsdkbase.Session;
import com.prilarel.fvsdkbase.SessionManager;
import com.prilarel.fvsdkbase.SocketClient;
import com.prilarel.fvsdkbase.UrlConfig;
import com.prilarel.fvsdkbase.ui.FVPopupWebviewActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import platform.server.PlatformServer;

/** Platform stand-in on 4000/9527 per class; fresh SDK state and host activity per test. */
@Config(sdk = 35)
public abstract class SdkTestBase {
    protected static PlatformServer server;
    protected Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PlatformServer.start(4000, 9527);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        dropSocket();
        server.stop();
    }

    /** Sets a static field by name, whatever its visibility. */
    protected static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of SdkInfo's instance, whatever its visibility. */
    protected static Object sdkInfo(String name) {
        try {
            Field f = SdkInfo.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(SdkInfo.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // closes an earlier test's socket; its close callbacks must not touch the new state
    private static void dropSocket() throws Exception {
        Field f = SocketClient.class.getDeclaredField("socket");
        f.setAccessible(true);
        AsyncSocket s = (AsyncSocket) f.get(null);
        if (s != null) {
            s.setClosedCallback(e -> { });
            s.setEndCallback(e -> { });
            s.close();
        }
    }

    @Before
    public void resetSdk() throws Exception {
        dropSocket();
        Class<?> sc = SocketClient.class, pw = FVPopupWebviewActivity.class, bs = BaseSdk.class;
        Object[][] statics = {{ThirdPartyAuthManager.class, "instance", null}, {SessionManager.class, "instance", null},
            {sc, "instance", null}, {sc, "socket", null}, {sc, "channelUserId", null}, {sc, "host", null},
            {sc, "connecting", false}, {sc, "autoConnect", true}, {pw, "instance", null}, {pw, "webView", null},
            {pw, "pendingCallback", null}, {pw, "alipaySupported", false}, {pw, "ggPlaySupported", false},
            {bs, "wechatEnabled", false}, {bs, "weiboEnabled", false}, {bs, "alipayEnabled", true}, {bs, "qqEnabled", false},
            {bs, "appId", null}, {bs, "location", null}, {UrlConfig.class, "instance", null},
            {SdkInfo.class, "instance", SdkInfo.class.getDeclaredConstructor().newInstance()},
            // earlier tests' SDK instances are never destroyed, so their pay receivers stay registered
            {LocalBroadcastManager.class, "mInstance", null}};
        for (Object[] s : statics) {
            setStatic((Class<?>) s[0], (String) s[1], s[2]);
        }
        // shared preferences start empty in each Robolectric test; a device's package is signed
        // (onCreate logs its key hash), Robolectric's is not
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected ThirdPartyAuthManager sdk() {
        return ThirdPartyAuthManager.getInstance();
    }

    /** onCreate on the host activity, then init; waits for the init callback and expects success. */
    protected void startSdk() {
        sdk().onCreate(activity, null);
        AtomicReference<Boolean> result = new AtomicReference<>();
        sdk().init(null, result::set);
        waitFor("init callback", () -> result.get() != null);
        assertTrue("init succeeded", result.get());
    }

    /** Stores a server-issued session as a finished login would. */
    protected void signIn(String name) {
        SessionManager.getInstance().setSession(activity, Session.fromJson(server.signIn(name)));
    }

    /** Runs the main looper until the condition holds; fails after about 5 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; ; LockSupport.parkNanos(20_000_000)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    /** The next activity started from the host activity, else from the application. */
    protected Intent nextStartedActivity() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the popup that the SDK started (the next started activity). */
    protected FVPopupWebviewActivity openPopup() {
        Intent i = nextStartedActivity();
        assertNotNull("popup started", i);
        return Robolectric.buildActivity(FVPopupWebviewActivity.class, i).setup().get();
    }

    /** Calls the open popup's AndroidNativeAPI as its page would, then runs the main looper. */
    protected static Object bridge(String method, Object... args) {
        Object js = shadowOf(FVPopupWebviewActivity.webView).getJavascriptInterface("AndroidNativeAPI");
        try {
            for (Method m : js.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    Object r = m.invoke(js, args);
                    shadowOf(Looper.getMainLooper()).idle();
                    return r;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no bridge method " + method);
    }
}
