/*
 * Small static helpers that log a Base64 hash of each signing certificate of the running package,
 * test strings for blankness, and build the JSON result objects with a "success" flag and an
 * optional "message". None of them throws: failures are logged through Timber and the method
 * returns what it has.
 */
package com.prilarel.fvsdkbase;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AppUtils {
    public static void printKeyHash(Activity context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // One hash line is logged for each signature, so an app signed with several
            // certificates logs several lines.
            for (Signature signature : packageInfo.signatures) {
                // "SHA" is the standard alias for SHA-1, so each digest is 20 bytes before Base64
                // encoding; a fresh digest for each signature keeps the hashes from mixing.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Timber.i("keyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {
            Timber.e("name not found: " + e.toString());
        } catch (NoSuchAlgorithmException e) {
            Timber.e("no such an algorithm: " + e.toString());
        }
    }

    public static boolean isBlank(String text) {
        // Null, "" and whitespace-only text such as "  \t" all count as blank, because trim strips
        // leading and trailing characters up to the space character.
        return text == null || TextUtils.isEmpty(text.trim());
    }

    public static JSONObject failResult(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", false);
            // A null message leaves the key out entirely rather than storing a JSON null, so
            // readers should test has("message").
            if (message != null) {
                result.put("message", message);
            }
        } catch (JSONException ex) {
            Timber.e("construct json result failed" + ex.getLocalizedMessage());
        }

        // A JSON failure is only logged; the object is returned, never null, holding whatever keys
        // were set before the failure.
        return result;
    }

    public static JSONObject successResult(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", true);
            if (message != null) {
                result.put("message", message);
            }
        } catch (JSONException ex) {
            Timber.e("construct json result failed" + ex.getLocalizedMessage());
        }

        return result;
    }
}
