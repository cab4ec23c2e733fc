/*
 * Process-wide holder of the current Session, which it saves to and restores from a private
 * SharedPreferences file as the JSON text of Session.toJson. The storage key includes the
 * configured location, so each location keeps its own saved session. loadSession must run before
 * getSession can return restored data.
 */
package com.prilarel.fvsdkbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import timber.log.Timber;

public class SessionManager
{
    private static SessionManager instance = null;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts as an empty Session and becomes null if restoreSession reads text that fromJsonString
     * cannot parse.
     */
    public Session session = new Session();

    private void restoreSession(Context context) {
        SharedPreferences sp = context.getSharedPreferences("prilarelSessions",
                Context.MODE_PRIVATE);
        String curSessionData = sp.getString(getSessionKey(), "");
        if (!TextUtils.isEmpty(curSessionData)) {
            session = Session.fromJsonString(curSessionData);
        } else {
            Timber.w("can't restore sessions from %s", getSessionKey());
        }
    }

    public String getSessionKey() {
        return "fvactivesession-" + UrlConfig.getInstance().getLocation();
    }

    public void loadSession(Context context) {
        this.restoreSession(context);
    }

    public void setSession(Context context, Session session){
        this.session = session;
        this.saveSession(context);
    }

    public Session getSession() {
        return session;
    }

    /**
     * Skips a null session or one whose user id AppUtils.isBlank reports as blank. commit writes
     * synchronously on the calling thread.
     */
    public void saveSession(Context context) {
        if (session == null || AppUtils.isBlank(session.getUserId()))
            return;

        SharedPreferences sp = context.getSharedPreferences("prilarelSessions",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getSessionKey(), session.toJson().toString());
        editor.commit();
    }
}
