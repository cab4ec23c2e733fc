/*
 * Parses the app-config reply into the fields the SDK reads: social login info, feature flags,
 * purchase settings, a goods catalogue and package update info. All parsing happens once in the
 * constructor with opt lookups, so missing keys fall back to defaults instead of throwing.
 */
package com.prilarel.fvsdkbase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Stays 0 when package_info is absent; forceUpdate then stays false and downloadUrl stays
     * null.
     */
    private int packageVersion = 0;
    private String downloadUrl;
    private boolean forceUpdate;

    private Boolean useCustomIap;
    private Boolean iapEnabled;
    private Boolean hasForum;
    private Boolean hasMall;
    private String appName;

    private List<String> supportedCustomIapChannels;

    /**
     * Holds each item under its catalogue key and again under every "<sdk>_<product id>" alias;
     * all of these point to the same GoodsItem.
     */
    private Map<String, GoodsItem> goods;
    private JSONObject weiboInfo;
    private JSONObject wechatInfo;
    private JSONObject qqInfo;

    private JSONObject extra;

    public AppConfig(JSONObject json) {
        useCustomIap = json.optBoolean("use_custom_iap", false);
        wechatInfo = json.optJSONObject("wechat_info");
        weiboInfo = json.optJSONObject("weibo_info");
        qqInfo = json.optJSONObject("qq_info");
        extra = json.optJSONObject("extra");

        hasForum = json.optBoolean("has_forum", false);
        hasMall = json.optBoolean("has_mall", false);
        appName = json.optString("app_name", "");
        supportedCustomIapChannels = new ArrayList<>();
        JSONArray channels = json.optJSONArray("supported_custom_iap_channels");
        if (channels != null) {
            for (int i = 0; i < channels.length(); ++i) {
                supportedCustomIapChannels.add(channels.optString(i));
            }
        }
        goods = new HashMap<>();
        JSONObject goodsObj = json.optJSONObject("goods");

        if (goodsObj != null) {
            Iterator<String> it = goodsObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Entries whose value is not a JSON object are skipped.
                JSONObject goodObj = goodsObj.optJSONObject(key);

                if (goodObj != null) {
                    GoodsItem item = new GoodsItem(goodObj);
                    goods.put(key, item);

                    JSONObject product_ids = goodObj.optJSONObject("product_ids");

                    // the item is also reachable as "<sdk>_<product id>"
                    if (product_ids != null) {
                        Iterator<String> product_id_keys = product_ids.keys();
                        while (product_id_keys.hasNext()) {
                            String sdk = product_id_keys.next();
                            // Example: key "g1" with product_ids {"ggplay":"p9"} is stored as both
                            // "g1" and "ggplay_p9". An alias equal to an existing key replaces
                            // that entry.
                            goods.put(sdk + "_" + product_ids.optString(sdk), item);
                        }
                    }
                }
            }
        }

        // Purchases are on unless a custom IAP is used; in that case the ggplay channel must be
        // listed. For example, use_custom_iap true with channels ["x"] gives false.
        iapEnabled =
                (!useCustomIap) ||
                        (supportedCustomIapChannels.contains("ggplay"));


        JSONObject updateData = json.optJSONObject("package_info");
        if (updateData != null) {
            packageVersion = updateData.optInt("package_version", 0);
            forceUpdate = updateData.optBoolean("force_update", false);
            downloadUrl = updateData.optString("download_url");
        }
    }

    /**
     * Accepts either a catalogue key or an sdk alias; returns null when neither matches.
     */
    public GoodsItem getGoodsItem(String id) {
        return goods.get(id);
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }
    public int getPackageVersion() {
        return packageVersion;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public JSONObject getQqInfo() {
        return qqInfo;
    }

    public Boolean getUseCustomIap() {
        return useCustomIap;
    }
    public JSONObject getWechatInfo() {
        return wechatInfo;
    }
    public JSONObject getWeiboInfo() {
        return weiboInfo;
    }
}
