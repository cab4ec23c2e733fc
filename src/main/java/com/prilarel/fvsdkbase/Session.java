/*
 * Holds one signed-in user's session: identity, access token, expiry, profile fields and a
 * SessionState. It can be serialized and converted to and from JSON. fromJson and toJson use the
 * same snake_case keys for every field, which is how SessionManager stores a session as one string
 * and reads it back. isUsable combines the state's own validity check with isNearExpiry, which
 * compares expiresAt, in epoch seconds, against the current clock.
 */
package com.prilarel.fvsdkbase;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Session implements Serializable{

    private String userId = "";
    private String accessToken = "";
    /**
     * Epoch seconds, not milliseconds, since isNearExpiry compares it with currentTimeMillis /
     * 1000. The default 0 makes a fresh Session count as near expiry, and so as not usable.
     */
    private long expiresAt = 0;
    private long lastLoginAt = 0;
    private int loginCounter = 0;
    private String userLoginName = "";
    private String userEmail = "";
    private String userMobile = "";
    private String avatarUrl = "";
    private String residentId = "";
    private String residentName = "";
    /**
     * A bare Session defaults to true, while fromJson treats a missing is_anonymous key as false.
     */
    private boolean anonymous = true;
    private String sdk = "";
    /**
     * Kept as raw JSON text and never parsed here; toJson writes it back as a plain string value.
     */
    private String binding = "{}";

    private SessionState state = SessionState.CREATED;

    public Session(){

    }

    /**
     * Takes neither loginCounter nor avatarUrl; fromJson sets those afterwards through their
     * setters.
     */
    public Session(String userId, String accessToken, long expiresAt, String userLoginName,
                   String userEmail, boolean anonymous, SessionState state, String sdk,
                   String binding, String userMobile, long lastLoginAt, String residentId,
                   String residentName) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.userLoginName = userLoginName;
        this.userEmail = userEmail;
        this.anonymous = anonymous;
        this.state = state;
        this.sdk = sdk;
        this.binding = binding;
        this.userMobile = userMobile;
        this.lastLoginAt = lastLoginAt;
        this.residentId = residentId;
        this.residentName = residentName;
    }

    /**
     * Returns null instead of throwing when data is not valid JSON, so callers must be ready for a
     * null session.
     */
    public static Session fromJsonString(String data){
        Session session = null;
        try {
            session = Session.fromJson(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }

    /**
     * Missing string keys become empty strings and missing numbers 0, as the org.json opt methods
     * return; binding therefore becomes an empty string rather than the field default {}. A
     * missing state becomes OPENED, but a state name that is not a SessionState constant makes
     * valueOf throw IllegalArgumentException, which fromJsonString does not catch.
     */
    public static Session fromJson(JSONObject json){
        String userId = json.optString("user_id");
        String userLoginName = json.optString("nick_name");

        String userEmail = json.optString("user_email");
        String userMobile = json.optString("user_mobile");
        String accessToken = json.optString("access_token");
        long expiresAt = json.optLong("expires_at");
        int loginCounter = json.optInt("login_counter");
        String sdk = json.optString("sdk");
        String binding = json.optString("binding");
        String residentId = json.optString("resident_id","");
        String residentName = json.optString("resident_name","");

        boolean anonymous = json.optBoolean("is_anonymous",false);
        long lastLoginAt = json.optLong("last_login_at",0);
        SessionState state = SessionState.valueOf(json.optString("state",SessionState.OPENED.toString()));

        Session session = new Session(userId, accessToken, expiresAt, userLoginName, userEmail,
                anonymous, state, sdk,  binding, userMobile, lastLoginAt, residentId, residentName);

        session.setLoginCounter(loginCounter);
        session.setAvatarUrl(json.optString("avatar_url", ""));
        return session;
    }


    public final String getAccessToken() {
        return accessToken;
    }



    public void setLoginCounter(int loginCounter) {
        this.loginCounter = loginCounter;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }



    public String getSdk() {
        return sdk;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public final String getResidentId() {
        return this.residentId;
    }

    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public final String getResidentName() {
        return this.residentName;
    }

    public void setUserLoginName(String loginName ) { this.userLoginName = loginName; }

    public final String getUserId() {
        return userId;
    }


    public final String getUserLoginName() {
        return userLoginName;
    }



    public boolean isAnonymous() {
        return this.anonymous;
    }

    /**
     * Needs both the state's own validity check and at least 600 seconds remaining before
     * expiresAt.
     */
    public boolean isUsable(){
        return this.state.isValid() && !isNearExpiry();
    }

    /**
     * Writes loginCounter and avatarUrl as well, under the keys fromJson reads. A JSONException is
     * only printed, and the object keeps whatever was put before it.
     */
    public JSONObject toJson(){
        JSONObject s = new JSONObject();
        try {
            s.put("user_id",userId);
            s.put("nick_name",userLoginName);

            s.put("user_email",userEmail);
            s.put("user_mobile",userMobile);
            s.put("login_counter", loginCounter);

            s.put("access_token",accessToken);
            s.put("sdk",sdk);
            s.put("is_anonymous",anonymous);
            s.put("expires_at",expiresAt);
            s.put("last_login_at",lastLoginAt);
            s.put("state",state.toString());
            s.put("binding",binding);
            s.put("avatar_url", avatarUrl);
            s.put("resident_id", residentId);
            s.put("resident_name", residentName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * Example: with now = 1000 and expiresAt = 1500, 500 < 600 returns true. A past expiresAt
     * gives a negative gap and also returns true.
     */
    public boolean isNearExpiry() {
        long now = System.currentTimeMillis() / 1000;
        // near expiry, less 10 minutes
        return (expiresAt - now ) < (10 * 60);
    }


    @Override
    public String toString(){
       return "FVSession [userId=" + userId + ", accessToken=" + accessToken
                + ", expiresAt=" + expiresAt + ", lastLoginAt=" + lastLoginAt
                + ", userLoginName=" + userLoginName + ", userEmail=" + userEmail
                + ", userMobile="+ userMobile
                + ", state=" + state
               + ", isAnonymous=" + anonymous
                + ", sdk=" + sdk
                + ", binding=" + binding
                + ", loginCounter=" + loginCounter
                + ", residentId=" + residentId
                + ", residentName=" + residentName
                + "]";
    }
}
