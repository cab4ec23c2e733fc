/*
 * Keeps app, device and login state for the SDK and turns it into request headers. onCreate stores
 * the activity and fills the static device fields from Build, settings, the package info and the
 * manifest meta-data, then loads locations, the URL config, the saved session and the socket
 * address. init needs the activity that onCreate stored, and asks ApiClient for the app info;
 * onAppConfigLoaded then runs the one-time update check. Lifecycle calls disconnect the socket
 * client on pause and bring it back to the foreground on resume, and results for callers are
 * posted to the main-thread handler.
 */
package com.prilarel.fvsdkbase;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prilarel.fvsdkbase.ui.FVUpdateDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class BaseSdk {

    // delegate passed in on init
    public interface SdkDelegate {
    }

    public interface InitCallback2 {
        void onResult(boolean success);
    }

    // result callback for login and purchase
    public interface JsonCallback {
        void onComplete(JSONObject actionResult);
    }

    protected InitCallback2 initCallback = null;

    /**
     * Gates retryInit here and login, switchAccount, startPurchase and openAccountCenter in
     * PrilarelSdk.
     */
    protected boolean sdkInited = false;
    // app configurations: update info and goods list
    public AppConfig updateConfig = null;
    public Activity activity = null;
    /**
     * Static, and set by onCreate from the activity; buildHeaders sends it as acs-package-id.
     */
    protected static String packageName;
    /**
     * Starts at 1 and is replaced by the package versionCode in onCreate. checkUpdate compares it
     * with the config's package version, and buildHeaders sends it as text.
     */
    protected static int packageVersion = 1;
    public String wechatAppId = null;
    public String weiboAppKey = null;
    public String qqAppId = null;

    // customize settings
    public static String productName = "prilarel";
    /**
     * These statics are shared by every instance and stay null until onCreate fills them.
     * buildHeaders copies each into a header, so headers built earlier carry nulls.
     */
    public static String appId;
    public static String locale;
    public static String deviceId;
    public static String location;
    public static String timeZone;
    public static String osVersion;
    public static String deviceModel;
    public static String deviceMemory;

    /**
     * Defaults to false here, but onCreate reads the meta-data with a default of true. Once
     * onCreate gets that far, it is true unless the manifest sets it false.
     */
    protected boolean showWelcome = false;

    /**
     * Read from the meta-data in onCreate; it chooses between Timber's DebugTree and LogcatLogger.
     */
    public static boolean debugMode = false;

    // dataeye 相关变量
    public static String dataEyeAppId = null;

    public static boolean wechatEnabled = false;
    public static boolean weiboEnabled = false;
    public static boolean alipayEnabled = true;
    public static boolean qqEnabled = false;
    /**
     * True between onResume and onPause.
     */
    protected boolean resumed = false;
    /**
     * Built on the main looper, so tasks posted through it run on the UI thread whatever thread
     * posts them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected SdkDelegate delegate = null;
    /**
     * A non-null value marks a login in progress. PrilarelSdk's login and switchAccount refuse a
     * new caller callback while it is set, and onResume schedules the pending check when this
     * field or payCallback is set.
     */
    protected JsonCallback loginCallback = null;
    protected JsonCallback payCallback = null;
    /**
     * Stays landscape unless the orientation meta-data is exactly "portrait".
     */
    protected Orientation orientation = Orientation.LANDSCAPE;

    /**
     * Wall-clock milliseconds of the last onResume.
     */
    long lastResumeTime = 0;
    /**
     * Set on the first check, so checkUpdate compares versions at most once per instance, even if
     * the config loads again.
     */
    private boolean updateChecked = false;

    /**
     * Returns the saved id if there is one. Otherwise it builds "android_id." plus ANDROID_ID (a
     * random UUID for the one shared ANDROID_ID value checked below) and saves it with commit(),
     * which writes synchronously.
     */
    public static String loadDeviceId(Context context) {
        SharedPreferences p = context.getSharedPreferences("prilarel_acs", Context.MODE_PRIVATE);
        String device_id = p.getString("device_id", "");
        if (AppUtils.isBlank(device_id)) {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if ("9774d56d682e549c".equals(android_id)) {
                device_id = "android_id." + UUID.randomUUID().toString();
            } else {
                device_id = "android_id." + android_id;
            }
            SharedPreferences.Editor editor = p.edit();
            editor.putString("device_id", device_id);
            editor.commit();
        }
        return device_id;
    }

    /**
     * Copies the role data into SdkInfo before updateGameData is called. The session user id is
     * passed on only when dataEyeAppId is set and the session is usable.
     */
    private void applyGameData(String roleId, String roleName, int zoneId, String zoneName, int roleLevel, int balance, String vip) {
        Timber.d("updateGameData(" + roleId + ", " + roleName + ", " + zoneId + ", " + zoneName + ", " + roleLevel + ")");
        SdkInfo info = SdkInfo.getInstance();
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setRoleLevel(roleLevel);
        info.setZoneId(zoneId);
        info.setZoneName(zoneName);
        info.setBalance(balance);
        info.setVip(vip);
        if (dataEyeAppId != null) {
            Session session = SessionManager.getInstance().session;
            if (session.isUsable()) {
                b.c.a.c.b.c_2.b(session.getUserId());
            }
        }
        SocketClient.getInstance().updateGameData();
    }

    /**
     * Values come from the static fields, so they only mean something after onCreate.
     * packageVersion is joined to an empty string to make it text, e.g. 42 gives "42". The user
     * id, access token and channel are added only when the current session is usable; otherwise
     * the map holds eleven entries.
     */
    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("acs-app-id", appId);
        headers.put("acs-locale", locale);
        headers.put("acs-device-id", deviceId);
        headers.put("acs-location", location);
        headers.put("acs-device-model", deviceModel);
        headers.put("acs-os-ver", osVersion);
        headers.put("acs-timezone", timeZone);
        headers.put("acs-platform", "android");
        headers.put("acs-device-memory", deviceMemory);
        headers.put("acs-package-id", packageName);
        headers.put("acs-package-version", "" + packageVersion);
        Session session = SessionManager.getInstance().getSession();
        if (session.isUsable()) {
            headers.put("acs-user-id", session.getUserId());
            headers.put("acs-access-token", session.getAccessToken());
            headers.put("acs-channel", session.getSdk());
        }

        return headers;
    }

    /**
     * Compares at most once, and only while shouldCheckUpdate returns true, which this class never
     * does, so a subclass has to override it to turn the check on. The dialog is shown only for a
     * strictly newer config version: installed 3 against 5 shows it, while 5 against 5 does not.
     */
    private void checkUpdate() {
        if (shouldCheckUpdate() && !updateChecked) {
            updateChecked = true;
            if (packageVersion < updateConfig.getPackageVersion()) {
                showUpdateDialog();
            }
        }
    }

    /**
     * cancelable is the opposite of getForceUpdate, so a forced update launches the dialog with
     * cancelable false.
     */
    private void showUpdateDialog() {
        FVUpdateDialog dialog = new FVUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("urlPath", "/package/index");
        bundle.putBoolean("cancelable", !updateConfig.getForceUpdate());
        dialog.launch(activity, bundle);
    }

    // check pending login / pay callbacks after 10 seconds
    protected void schedulePendingCheck() {
        // The delay is 10000 ms. Each qualifying onResume posts another task rather than replacing
        // an earlier one.
        mainHandler.postDelayed(new TimeoutTask(this), 10000L);
    }

    public void onStart(Activity activity) {
    }

    // hook for subclasses; the update dialog's Update button passes the dialog
    public void onAttachActivity(Activity activity) {
    }

    // runs after init has loaded the app config
    static void onAppConfigLoaded(BaseSdk sdk) {
        // checkUpdate is called only here, after the config exists, because it reads updateConfig.
        sdk.checkUpdate();
    }

    // hook for subclasses; called when the network is lost
    public void onPostInit() {
    }

    /**
     * The two early returns for a missing appId or location skip everything after them, including
     * the location, session and socket setup and the memory lookup, so deviceMemory stays unset in
     * those cases. A NameNotFoundException skips only the rest of the try block, so the memory
     * lookup still runs.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Timber.d("onCreate...");

        this.activity = activity;
        BaseSdk.packageName = this.activity.getPackageName();

        // A labelRes of 0 means no label resource, and only then is the lookup skipped. The label
        // string is recorded as SdkInfo's app name.
        int application_label_id = activity.getApplicationContext().getApplicationInfo().labelRes;
        if (application_label_id == 0) {
            Timber.e("Application label is not configured, you should add \"android:label=\"@string/app_name\"\" attribute to Application tag in AndroidManifest.xm.");
        } else {
            String appName = activity.getResources().getString(application_label_id);
            SdkInfo.getInstance().setAppName(appName);
        }

        // initialize sdk
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already starts with the manufacturer is kept as it is; otherwise the two
        // are joined with "|". For example, manufacturer ABC and model Z9 give ABC|Z9, while model
        // ABC-Z9 stays ABC-Z9.
        if (model.startsWith(manufacturer)) {
            deviceModel = model;
        } else {
            deviceModel = manufacturer + "|" + model;
        }
        timeZone = TimeZone.getDefault().getID();
        osVersion = "android " + Build.VERSION.RELEASE;

        // Reuses the id saved in preferences, so it stays the same across launches once it has
        // been written.
        BaseSdk.deviceId = loadDeviceId(this.activity);

        try {
            PackageManager packageManager = this.activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            packageVersion = packageInfo.versionCode;
            ApplicationInfo applicationInfo = this.activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // No meta-data at all reads as every setting missing.
            Bundle bundle = applicationInfo.metaData != null ? applicationInfo.metaData : new Bundle();

            debugMode = bundle.getBoolean("com.prilarel.sdk.debugMode", false);
            // Plants a tree only when none is planted yet, so repeated onCreate calls do not log
            // each line twice.
            if (Timber.treeCount() == 0) {
                if (debugMode) {
                    Timber.plant(new Timber.DebugTree());
                } else {
                    Timber.plant(new LogcatLogger());
                }
            }

            showWelcome = bundle.getBoolean("com.prilarel.sdk.showWelcome", true);

            appId = bundle.getString("com.prilarel.sdk.appId");
            if (AppUtils.isBlank(appId)) {
                Timber.e("com.prilarel.sdk.appId is not configured at AndroidManifest.xml, " +
                        "please add following lines:\n%s\n", "        <meta-data\n" +
                        "            android:name=\"com.prilarel.sdk.appId\"\n" +
                        "            android:value=\"INPUT YOUR EXAMPLESOFT PLATFORM APP ID HERE\" />");
                return;
            }

            String orientation_config = bundle.getString("com.prilarel.sdk.orientation");
            // Any value other than exactly "portrait", including none, keeps the landscape
            // default.
            if (orientation_config != null && TextUtils.equals(orientation_config, "portrait")) {
                this.orientation = Orientation.PORTRAIT;
            }

            BaseSdk.location = bundle.getString("com.prilarel.sdk.location");
            // location is assigned before this check, so an empty value stays in the static field
            // even though onCreate stops here.
            if (BaseSdk.location == null || TextUtils.isEmpty(BaseSdk.location)) {
                Timber.e("com.prilarel.sdk.location is not configured at AndroidManifest.xml, " +
                        "please add following lines:\n%s\n", "        <meta-data\n" +
                        "            android:name=\"com.prilarel.sdk.location\"\n" +
                        "            android:value=\"(cn) for China mainland, (en) for oversea apps\" />");
                return;
            }

            // The "dev" value is replaced before UrlConfig receives it.
            if (BaseSdk.location.equals("dev")) {
                BaseSdk.location = "leiting"; // 测试环境
            }

            // Language and country are joined with "-r", e.g. zh and CN give zh-rCN; a locale with
            // no country gives zh-r.
            BaseSdk.locale = java.util.Locale.getDefault().getLanguage() + "-r" + java.util.Locale.getDefault().getCountry();


            dataEyeAppId = bundle.getString("com.prilarel.sdk.dataeyeAppId");
            String dataEyeChannelId = bundle.getString("com.prilarel.sdk.dataeyeChannelId");
            // Both ids must be non-null and non-empty before they are passed on. dataEyeAppId
            // stays set even when only it is present, and other methods test only that field for
            // null.
            if (dataEyeAppId != null && dataEyeChannelId != null && !dataEyeAppId.isEmpty() && !dataEyeChannelId.isEmpty()) {
                b.c.a.c.b.a_2.a(this.activity, dataEyeAppId, dataEyeChannelId);
            }

            AppUtils.printKeyHash(this.activity);

            LocationConfig.loadLocations(this.activity);

            // loadLocations runs before setLocation, and setLocation runs before the socket server
            // is read from UrlConfig.
            UrlConfig.getInstance().setLocation(BaseSdk.location);

            SessionManager.getInstance().loadSession(this.activity);

            // setup socket connection paramters.
            SocketClient.getInstance().setServer(UrlConfig.getInstance().getSocketUrl(),
                    UrlConfig.getInstance().getSocketPort());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // init setting
        ActivityManager activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);

        // total memory
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes and is stored as decimal text for the acs-device-memory header.
        deviceMemory = "" + memoryInfo.totalMem;

    }

    /**
     * The delegate and finish callback are stored even when offline. With no network this only
     * shows a toast and sends no request, so finishCallback is not called here; retryInit can send
     * the request later.
     */
    public void init(SdkDelegate sdkCallback, InitCallback2 finishCallback) {
        delegate = sdkCallback;
        this.initCallback = finishCallback;
        if (!NetworkUtil.isConnected(activity)) {
            Toast.makeText(activity, StringResources.fv_network_not_connected, Toast.LENGTH_LONG).show();
        } else {
            ApiClient.getAppInfo(productName, new AppConfigLoadCallback(this));
        }
    }

    public void updateGameData(HashMap<String, String> gameData) {
        // rolelevel and zoneid must be present integer strings. Integer.parseInt throws
        // NumberFormatException for a missing or non-numeric value, and this method does not catch
        // it.
        String roleId = gameData.get("roleid");
        String roleName = gameData.get("rolename");
        int roleLevel = Integer.parseInt(gameData.get("rolelevel"));
        int zoneId = Integer.parseInt(gameData.get("zoneid"));
        String zoneName = gameData.get("zonename");
        String balanceJson = gameData.get("balance");
        String vip = gameData.get("vip");
        int balance = 0;
        try {
            // the first item of the balance array must be the main currency (balanceid "1")
            JSONObject mainBalance = new JSONArray(balanceJson).optJSONObject(0);
            if (mainBalance != null) {
                if (mainBalance.optString("balanceid").equals("1")) {
                    balance = mainBalance.optInt("balancenum");
                } else {
                    Timber.e("updateGameData \u53c2\u6570\u9519\u8bef\uff0cbalance\u9879\u5fc5\u987b\u662fjson array\u7684\u5b57\u7b26\u4e32\uff0c \u6570\u7ec4\u7684\u6bcf\u4e00\u9879\u5fc5\u987b\u90fd\u662f{\"balanceid\": \"N\", \"balancename\": \"\u4ee3\u5e01\u540d\u79f0\", \"balancenum\": \"\u4f59\u989d(\u6574\u578b)\"}\uff0c \u6570\u7ec4\u7684\u7b2c\u4e00\u4e2a\u6570\u636ebalanceid\u5fc5\u987b\u4e3a1\uff0c\u800c\u4e14\u5fc5\u987b\u662f\u6e38\u620f\u7684\u4e3b\u4ee3\u5e01");
                }
            } else {
                Timber.e("updateGameData \u53c2\u6570\u9519\u8bef\uff0cbalance\u9879\u5fc5\u987b\u662fjson array\u7684\u5b57\u7b26\u4e32\uff0c \u6570\u7ec4\u7684\u6bcf\u4e00\u9879\u5fc5\u987b\u90fd\u662f{\"balanceid\": \"N\", \"balancename\": \"\u4ee3\u5e01\u540d\u79f0\", \"balancenum\": \"\u4f59\u989d(\u6574\u578b)\"}\uff0c \u6570\u7ec4\u7684\u7b2c\u4e00\u4e2a\u6570\u636ebalanceid\u5fc5\u987b\u4e3a1\uff0c\u800c\u4e14\u5fc5\u987b\u662f\u6e38\u620f\u7684\u4e3b\u4ee3\u5e01");
            }
        } catch (JSONException e) {
            Timber.e("updateGameData \u53c2\u6570\u9519\u8bef\uff0cbalance\u9879\u5fc5\u987b\u662fjson array\u7684\u5b57\u7b26\u4e32\uff0c \u6570\u7ec4\u7684\u6bcf\u4e00\u9879\u5fc5\u987b\u90fd\u662f{\"balanceid\": \"N\", \"balancename\": \"\u4ee3\u5e01\u540d\u79f0\", \"balancenum\": \"\u4f59\u989d(\u6574\u578b)\"}\uff0c \u6570\u7ec4\u7684\u7b2c\u4e00\u4e2a\u6570\u636ebalanceid\u5fc5\u987b\u4e3a1\uff0c\u800c\u4e14\u5fc5\u987b\u662f\u6e38\u620f\u7684\u4e3b\u4ee3\u5e01");
            balance = 0;
        }
        // Runs even after a balance error, with balance 0.
        applyGameData(roleId, roleName, zoneId, zoneName, roleLevel, balance, vip);
    }

    public void postEvent(JSONObject actionResult) {
        // Posted to the main handler so LoginResultTask runs on the UI thread.
        mainHandler.post(new LoginResultTask(this, actionResult));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult,requestCode=" + requestCode + ", resultCode=" + resultCode);
        return false;
    }

    public void postCallback(JSONObject actionResult) {
        // Posted to the main handler so PurchaseResultTask runs on the UI thread.
        mainHandler.post(new PurchaseResultTask(this, actionResult));
    }

    public String getChannel() {
        return qqAppId;
    }

    public String getAccountId() {
        return wechatAppId;
    }

    /**
     * A null session counts as logged out; otherwise the session's isUsable decides.
     */
    public boolean isLoggedIn() {
        Session session = SessionManager.getInstance().getSession();
        boolean loggedIn;
        if (session != null) {
            loggedIn = session.isUsable();
        } else {
            loggedIn = false;
        }
        Timber.d("isLoggedIn: " + loggedIn);
        return loggedIn;
    }

    /**
     * Sends the app-info request again only while the SDK is not inited and onCreate has set a
     * location. It uses AppConfigCallback, not the AppConfigLoadCallback that init uses.
     */
    public void retryInit() {
        if (!sdkInited && location != null) {
            ApiClient.getAppInfo(productName, new AppConfigCallback(this));
        }
    }

    public void onDestroy() {
    }

    /**
     * Clears resumed and disconnects the socket client; onResume brings the socket back through
     * onForeground.
     */
    public void onPause() {
        Timber.d("onPause...");
        b.c.a.c.b.a_2.a(activity);
        resumed = false;
        SocketClient.getInstance().disconnect();
    }

    public void onRestart() {
    }

    /**
     * Records the resume time and, when a login or pay callback is still waiting, schedules the
     * ten-second pending check.
     */
    public void onResume() {
        Timber.d("onResume...");
        resumed = true;
        lastResumeTime = System.currentTimeMillis();
        if (loginCallback != null || payCallback != null) {
            schedulePendingCheck();
        }
        b.c.a.c.b.a_2.b(activity);
        SocketClient.getInstance().onForeground();
    }

    /**
     * Override point for checkUpdate; in this class the update check stays off.
     */
    protected boolean shouldCheckUpdate() {
        return false;
    }

    // release logger: drops verbose and debug output
    private static class LogcatLogger extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority != Log.VERBOSE && priority != Log.DEBUG) {
                Log.println(priority, tag, message);
            }
        }
    }

}
