/*
 * Holds a process-wide list of pending message records behind a private singleton and serializes
 * them with toString() as a JSON array string. Each PendingMessage becomes one object with the
 * same eight keys. An empty list yields "" instead of "[]".
 */
package basic.common.widget.view;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 临时存储队列
 */

public class PendingMessageQueue {
    /**
     * The list is static, so every user of the class shares it.
     */
    private static final ArrayList<PendingMessage> messages = new ArrayList<>();
    private static PendingMessageQueue instance = new PendingMessageQueue();

    private PendingMessageQueue() {

    }

    @Override
    public String toString() {
        // Callers get "" both for an empty list and when serialization fails, so "" cannot tell
        // the two cases apart.
        if (messages == null || messages.isEmpty()) {
            return "";
        }

        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < messages.size(); i++) {
                PendingMessage pm = messages.get(i);

                JSONObject json = new JSONObject();
                // With org.json, putting a null value removes the key, so any null String field is
                // left out of that message's object.
                json.put("parent", pm.parent);
                json.put("child", pm.child);
                json.put("fromWho", pm.fromWho);
                json.put("keyId", pm.keyId);
                json.put("msg", pm.msg);
                json.put("icon", pm.icon);
                json.put("clickable", pm.clickable);
                json.put("type", pm.type);

                array.put(json);
            }

            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The fields are package-private and have no accessors, so only code in this package can read
     * or fill them. clickable defaults to true.
     */
    public static class PendingMessage {
        String parent;
        String child;
        long keyId;
        String fromWho;
        String msg;
        String icon;
        boolean clickable = true;
        int type;
    }

}
