/*
 * Holds one catalogue item read from its JSON object; missing string fields become empty strings
 * and a missing price becomes 0, following the org.json opt defaults.
 */
package com.prilarel.fvsdkbase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class GoodsItem {
    public String id;
    public String name;
    public String title;
    public String description;
    public int price;
    public String currency;
    public String productId;
    public String icon;

    private Map<String, String> productIds;

    public GoodsItem(JSONObject goods) {
        id = goods.optString("id");
        name = goods.optString("name");
        title = goods.optString("title");
        description = goods.optString("description");
        // Taken as a plain int; createChannelOrder sends it as price_in_cent.
        price = goods.optInt("price");
        currency = goods.optString("currency");
        productId = goods.optString("product_id");
        icon = goods.optString("icon");

        productIds = new HashMap<>();
        // Copies the map from sdk name to product id; an absent product_ids leaves the map empty.
        JSONObject product_ids = goods.optJSONObject("product_ids");

        if ( product_ids != null ) {
            Iterator<String> keys = product_ids.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                productIds.put(key, product_ids.optString(key));
            }
        }
    }
}
