/*
 * Process-wide holder of app, device, player and zone values, reached through getInstance. The
 * zone id is read into the acs-zone-id header of every API request, so setZoneId affects later
 * requests. Values start as "unknown" or 0 until set.
 */
package com.prilarel.fvsdkbase;

public class SdkInfo {

    /**
     * Only getInstance synchronizes on this lock; the getters and setters do not.
     */
    private final static Object lock = new Object();
    /**
     * Created when the class loads and never reassigned, so every caller shares this one instance.
     */
    private static SdkInfo instance = new SdkInfo();

    public static final SdkInfo getInstance() {
        synchronized ( lock ) {
            return instance;
        }
    }


    private String sdkVersion = "unknown";
    private String appVersion = "unknown";
    /**
     * Sent as a decimal string in the acs-zone-id header; stays 0 until setZoneId is called.
     */
    private int zoneId = 0;
    private int memory = 0;
    private int errorCode = 0;
    private String locale = "unknown";
    private String deviceId = "unknown";
    private String osVersion = "unknown";
    private String roleId = "unknown";
    private String roleName = "unknown";
    private int roleLevel = 0;
    private String zoneName = "unknown";
    private int balance = 0;
    private String vip = "unknown";
    private String appName = "unknown";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
