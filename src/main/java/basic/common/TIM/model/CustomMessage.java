package basic.common.TIM.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import basic.common.TIM.chat.ChatAdapter;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A control message that is not shown as a bubble, e.g. "the other side is typing". Its custom
 * element holds {"userAction": type name, "actionParam": param}.
 */
public class CustomMessage extends ChatMessage {

    public enum Type {
        TYPING,
        INVALID
    }

    private Type type = Type.INVALID;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        try {
            TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
            JSONObject json = new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8));
            type = Type.valueOf(json.getString("userAction"));
        } catch (Exception e) {
            type = Type.INVALID;
        }
    }

    public CustomMessage(Type type, String param) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            JSONObject json = new JSONObject();
            json.put("userAction", type.name());
            json.put("actionParam", param);
            elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            this.type = Type.INVALID;
        }
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    protected void showContent(RelativeLayout bubble, Context context) {
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
    }
}
