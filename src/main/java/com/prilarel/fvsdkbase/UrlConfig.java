/*
 * Process-wide holder of the selected location. The location picks a configuration Bundle from
 * LocationConfig, which supplies the base for secure request URLs and the socket host and port.
 */
package com.prilarel.fvsdkbase;

import android.net.Uri;
import android.os.Bundle;

import timber.log.Timber;

public class UrlConfig {
    /**
     * Null until setLocation is called. Every getter passes the current value to
     * LocationConfig.getBundle on each call, so a change takes effect at once.
     */
    private String location = null;
    private static UrlConfig instance;

    public static UrlConfig getInstance() {
        if (instance == null) {
            synchronized (UrlConfig.class) {
                if (instance == null) {
                    instance = new UrlConfig();
                }
            }
        }
        return instance;
    }

    public Uri.Builder createSecureUrl(String url) {
        Bundle bundle = LocationConfig.getBundle(this.location);
        String secureUrl = bundle.getString("secureUrl");
        // lang is read only for the debug log.
        String lang = bundle.getString("lang");
        Timber.d("create secure url, location=" + this.location + ", secureUrl=" + secureUrl + ", lang=" + lang);

        // The path is appended by plain string concatenation with no separator added, so the
        // caller must supply any slash; a null secureUrl produces a URL that starts with "null".
        return Uri.parse(secureUrl + url).buildUpon();
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSocketUrl() {
        return LocationConfig.getBundle(this.location).getString("socketUrl");
    }

    public int getSocketPort() {
        // Bundle.getInt returns 0 when the key is absent.
        return LocationConfig.getBundle(this.location).getInt("socketPort");
    }
}
