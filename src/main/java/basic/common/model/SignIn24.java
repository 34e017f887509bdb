package basic.common.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One hour slot of the 24-hour sign-in (sign/get24List/): the slot's hour, the server's current
 * hour, and whether the slot is signed (1).
 */
public class SignIn24 implements Serializable {

    private static final long serialVersionUID = 1L;

    private int hour;
    private int current_hour;
    private int isSign;

    public SignIn24() {
    }

    public SignIn24(JSONObject json) {
        JSONObject fixed = FixedJSONObject.fixJSONObject(json);
        hour = fixed.optInt("hour");
        current_hour = fixed.optInt("current_hour");
        isSign = fixed.optInt("isSign");
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getCurrent_hour() {
        return current_hour;
    }

    public void setCurrent_hour(int current_hour) {
        this.current_hour = current_hour;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
