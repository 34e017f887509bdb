package basic.common.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Drops JSON nulls, so optString gives "" and optInt 0 for them instead of "null".
 */
public class FixedJSONObject {

    public static JSONObject fixJSONObject(JSONObject json) {
        JSONObject fixed = new JSONObject();
        if (json == null) {
            return fixed;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value != null && value != JSONObject.NULL) {
                try {
                    fixed.put(key, value);
                } catch (JSONException e) {
                    // Only thrown for NaN/infinite numbers, which JSON can't hold anyway.
                }
            }
        }
        return fixed;
    }
}
