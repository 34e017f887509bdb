package basic.common.http;

import basic.common.util.CommonParams;
import basic.common.widget.application.LXApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of one request. Every request also carries the common params (CommonParams) and
 * the user's token; a field put here under the same name wins. The action name is handed back to
 * the callback as its tag.
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();
    private String action;

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public void setAction(String action) {
        this.action = action;
    }

    String getAction() {
        return action;
    }

    /**
     * All fields to send: common params, token, then the ones put here. Null values are left out.
     */
    Map<String, String> allParams() {
        Map<String, String> all = CommonParams.snapshot();
        all.put("token", LXApplication.getInstance().getToken2());
        all.putAll(params);
        for (java.util.Iterator<Map.Entry<String, String>> it = all.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == null) {
                it.remove();
            }
        }
        return all;
    }

    /**
     * The fields as a query string, starting with "?", for URLs that carry them themselves.
     */
    public String build() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : allParams().entrySet()) {
            query.append(query.length() == 0 ? '?' : '&');
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
