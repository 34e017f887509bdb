package basic.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class JsonUtils {

    /**
     * The value under key in the JSON object text, converted to type; null when the key is
     * missing.
     */
    public static <T> T getValue(String json, String key, Class<T> type) {
        return new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject().get(key), type);
    }
}
