package basic.common.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The WebSocket server handed out by index/getServer/.
 */
public class WSServer implements Serializable {

    private String ip;
    private int port;

    public WSServer(JSONObject json) {
        JSONObject fixed = FixedJSONObject.fixJSONObject(json);
        ip = fixed.optString("ip");
        port = fixed.optInt("port");
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
