/*
 * Keeps a static cache of server settings per location name, each a Bundle with secureUrl,
 * socketUrl, socketPort and lang. loadLocations fills the cache from the fv_config XML resource.
 * getBundle returns the cached entry or, for a name not loaded, builds one from built-in defaults
 * and caches it. A default cached by an earlier getBundle is replaced only if the XML later lists
 * that name. The map is a plain HashMap with no locking.
 */
package com.prilarel.fvsdkbase;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

public class LocationConfig {

    /**
     * Keyed by location name; entries are never removed, only replaced.
     */
    private static final HashMap<String, Bundle> locations = new HashMap<String, Bundle>();

    /**
     * location must be non-null, because the default branch calls location.equals; for any
     * non-null name the result is never null.
     */
    public static Bundle getBundle(String location) {
        Bundle cached = locations.get(location);
        if (cached == null) {

            Timber.w("config of location " + location + " is null");

            // built-in defaults for locations not read from fv_config
            cached = new Bundle();

            String secureUrl = null;
            String lang = null;

            if (location.equals("local")) {
                secureUrl = "http://127.0.0.1:4000";
                lang = "en_us";
                cached.putString("secureUrl", secureUrl);
                cached.putString("socketUrl", "127.0.0.1");
                cached.putInt("socketPort", 9527);
                cached.putString("lang", lang);
            } else if (location.equals("cn")) {
                secureUrl = "https://account.example";
                lang = "zh_cn";
                cached.putString("secureUrl", secureUrl);
                cached.putString("socketUrl", "account.example");
                cached.putInt("socketPort", 9527);
                cached.putString("lang", lang);
            } else if (location.equals("en")) {
                secureUrl = "https://account-intl.example";
                lang = "en_us";
                cached.putString("secureUrl", secureUrl);
                cached.putString("socketUrl", "account-intl.example");
                cached.putInt("socketPort", 9527);
                cached.putString("lang", lang);
            } else if (location.equals("office")) {
                secureUrl = "http://192.168.12.17:4000";
                lang = "zh_cn";
                cached.putString("secureUrl", secureUrl);
                cached.putString("socketUrl", "192.168.12.17");
                cached.putInt("socketPort", 9527);
                cached.putString("lang", lang);
            } else if (location.equals("dev")) {
                secureUrl = "http://dev.example";
                lang = "zh_cn";
                cached.putString("secureUrl", secureUrl);
                cached.putString("socketUrl", "dev.example");
                cached.putInt("socketPort", 9527);
                cached.putString("lang", lang);
            } else {
                secureUrl = "https://account.example";
                lang = "zh_cn";
                cached.putString("secureUrl", secureUrl);
                cached.putString("socketUrl", "account.example");
                cached.putInt("socketPort", 9527);
                cached.putString("lang", lang);
            }
            // Default bundles carry no paymentCallbackUrl key, unlike bundles read from XML.
            // Caching the default makes later calls return the same instance.
            locations.put(location, cached);
        }

        return cached;
    }

    /**
     * Walks the parser event by event and turns each location start tag into a Bundle, replacing
     * any cached entry with the same name.
     */
    public static void loadLocations(Activity activity) {

        Timber.i("init fvconfig....");

        XmlResourceParser fvparam = activity.getResources().getXml(XmlResources.fv_config);

        try {
            // The event type is checked before next is called, so the first event is examined
            // before the parser moves on.
            while (fvparam.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (fvparam.getEventType() == XmlPullParser.START_TAG) {
                    if (fvparam.getName().equals("location")) {
                        String locationName = fvparam.getAttributeValue(null, "name");
                        String secureUrl = fvparam.getAttributeValue(null, "secureUrl");
                        String socketUrl = fvparam.getAttributeValue(null, "socketUrl");
                        String socketPort = fvparam.getAttributeValue(null, "socketPort");
                        String paymentCallback = fvparam.getAttributeValue(null, "paymentCallbackBase");
                        String lang = fvparam.getAttributeValue(null, "lang");

                        Timber.i("read fvconfig from xml file: %s", locationName);
                        Timber.i("secureUrl: %s", secureUrl);
                        Timber.i("socketUrl: %s", socketUrl);
                        Timber.i("socketPort: %s", socketPort);
                        Timber.i("lang: %s", lang);

                        Bundle cached = new Bundle();
                        cached.putString("secureUrl", secureUrl);
                        cached.putString("socketUrl", socketUrl);
                        // socketPort must be a decimal integer. A missing or bad value throws
                        // NumberFormatException, which the catches below do not handle; the
                        // finally block still closes the parser.
                        cached.putInt("socketPort", Integer.parseInt(socketPort) );
                        cached.putString("lang", lang);

                        // An empty or absent paymentCallbackBase falls back to secureUrl.
                        if ( paymentCallback != null && !TextUtils.isEmpty(paymentCallback)) {
                            cached.putString("paymentCallbackUrl", paymentCallback);
                        } else {
                            cached.putString("paymentCallbackUrl", secureUrl);
                        }
                        locations.put(locationName, cached);
                    }
                }
                fvparam.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed on every path, including exceptions.
            fvparam.close();
        }
    }
}
