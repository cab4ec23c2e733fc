/*
 * Sends HTTP requests to the account server through AsyncHttpClient and turns each reply into a
 * JSONObject for a ResultCallback. Each public call builds a URL from UrlConfig and passes it to
 * postWithParams or getWithParams. Those create a fresh client, stamp it with applyCommonHeaders
 * plus any extra headers, and attach an ApiResponseHandler. The handler parses the body on
 * success. Bodies that are not valid JSON and transport failures are both reported as an object
 * from networkErrorJson, so callers see one result shape and test its success field.
 */
package com.prilarel.fvsdkbase;

import android.net.Uri;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import timber.log.Timber;

public class ApiClient {

    /**
     * Receives the one result of a request: the parsed server reply, or an error object with
     * success false and networkError true.
     */
    public interface ResultCallback {
        void onResult(JSONObject result);
    }

    /**
     * Values are read afresh for every request, so a changed zone id or a new session applies to
     * the next call.
     */
    private static AsyncHttpClient applyCommonHeaders(AsyncHttpClient client) {
        Map<String, String> headers = BaseSdk.buildHeaders();
        client.setUserAgent("fvacwebview android");
        client.addHeader("acs-app-id", headers.get("acs-app-id"));
        client.addHeader("acs-locale", headers.get("acs-locale"));
        client.addHeader("acs-device-id", headers.get("acs-device-id"));
        client.addHeader("acs-device-memory", headers.get("acs-device-memory"));
        client.addHeader("acs-location", headers.get("acs-location"));
        client.addHeader("acs-device-model", headers.get("acs-device-model"));
        client.addHeader("acs-os-ver", headers.get("acs-os-ver"));
        client.addHeader("acs-timezone", headers.get("acs-timezone"));
        client.addHeader("acs-package-id", headers.get("acs-package-id"));
        client.addHeader("acs-package-version", headers.get("acs-package-version"));
        client.addHeader("acs-api-version", "4");
        client.addHeader("acs-platform", "android");
        client.addHeader("acs-zone-id", String.valueOf(SdkInfo.getInstance().getZoneId()));

        // The user id, access token and channel headers are added only when the current session
        // reports itself usable; otherwise the request goes out without them.
        Session session = SessionManager.getInstance().getSession();
        if ( session.isUsable() ) {
            client.addHeader("acs-user-id", session.getUserId());
            client.addHeader("acs-access-token", session.getAccessToken());
            client.addHeader("acs-channel", session.getSdk());
        }

        return client;
    }

    /**
     * A new client is made for each request, so headers added here stay with this request alone.
     */
    private static void postWithParams(Uri.Builder url, ResultCallback callback, RequestParams params, Map<String, String> extraHeaders) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setLoggingEnabled(false);

        applyCommonHeaders(client);

        // Extra headers are added after the common ones; a null or empty map adds nothing.
        if ( extraHeaders != null && extraHeaders.size() > 0 ) {
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                client.addHeader(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        // The call returns at once; the callback runs later from ApiResponseHandler.
        client.post(url.build().toString(), params, new ApiResponseHandler(callback));
    }

    private static void getWithParams(Uri.Builder url, ResultCallback callback, Map<String, String> extraHeaders) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setLoggingEnabled(false);

        applyCommonHeaders(client);

        if ( extraHeaders != null && extraHeaders.size() > 0 ) {
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                client.addHeader(entry.getKey().toString(), entry.getValue().toString());
            }
        }

        client.get(url.build().toString(), new ApiResponseHandler(callback));
    }

    /**
     * The token is read when the call is made, from the same session whose usability decides
     * whether the user headers are sent.
     */
    public static void updateSession(ResultCallback callback) {
        Timber.d("updateFVSession...");
        Uri.Builder url = UrlConfig.getInstance().createSecureUrl("/api/auth/update_token");
        RequestParams params = new RequestParams();
        params.put("access_token", SessionManager.getInstance().getSession().getAccessToken());
        postWithParams(url, callback, params, null);
    }

    /**
     * The sdk string becomes the last path segment, and the params are posted as given.
     */
    public static void bindSdkLogin(String sdk, RequestParams params, ResultCallback callback) {
        Timber.d("bindSdkLogin...");
        Uri.Builder url = UrlConfig.getInstance().createSecureUrl("/api/auth/bind/" + sdk);
        postWithParams(url, callback, params, null);
    }

    /**
     * The sdk name goes out as a query parameter on a GET request.
     */
    public static void getAppInfo(String sdk, ResultCallback callback) {
        Timber.d("getAppInfo...");
        Uri.Builder url = UrlConfig.getInstance().createSecureUrl("/api/client/get_app_config");
        url.appendQueryParameter("sdk", sdk);
        getWithParams(url, callback, null);
    }

    /**
     * The goods price is an int sent as its decimal string in price_in_cent, so 600 becomes "600".
     * The sdk, channel, market, currency and debug_mode values are fixed.
     */
    public static void createChannelOrder(String sdkUserId, String gameOrderId, GoodsItem goods, ResultCallback callback) {
        Timber.d("createChannelOrder...");

        Uri.Builder url = UrlConfig.getInstance().createSecureUrl("/api/sdkpay/add_channel_order/");

        RequestParams params = new RequestParams();
        params.put("cp_order_id", gameOrderId);
        params.put("sdk", "prilarel");
        params.put("sdk_user_id", sdkUserId);
        params.put("price_in_cent", "" + goods.price);
        params.put("debug_mode", "false");
        params.put("channel", "prilarel");
        params.put("market", "prilarel");
        params.put("currency", "CNY");
        params.put("goods_id", goods.id);
        params.put("goods_name", goods.name);

        postWithParams(url, callback, params, null);
    }

    /**
     * Builds the failure object handed to callbacks; message is set only when error is non-null,
     * so readers must allow for it being absent.
     */
    private static JSONObject networkErrorJson(String error) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("success", false);
            obj.put("networkError", true);
            if (error != null) {
                obj.put("message", error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Decodes bodies as UTF-8 and forwards one result per request to the callback, if one was
     * given.
     */
    static class ApiResponseHandler extends TextHttpResponseHandler {

        private ResultCallback callback;

        public ApiResponseHandler(ResultCallback callback) {
            super("utf-8");
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Timber.d("request " + super.getRequestURI().toString() + " success, statusCode=" + statusCode + ", responseString=" + responseString);
            try {
                // A success body that is not a JSON object is still reported as a network error,
                // with the body quoted in the message.
                JSONObject obj = new JSONObject(responseString);
                if (callback != null) {
                    callback.onResult(obj);
                }
            } catch ( JSONException je) {
                if (callback != null) {
                    callback.onResult(networkErrorJson(responseString + " is not a valid json string"));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The status code and body are only logged; the callback gets the throwable's
            // localized message alone.
            Timber.d("request " + super.getRequestURI().toString() + " failed, statusCode=" + statusCode + ", error=" + throwable.getLocalizedMessage() + ", responseString=" + responseString);
            if (callback != null) {
                callback.onResult(networkErrorJson(throwable.getLocalizedMessage()));
            }
        }
    }
}
