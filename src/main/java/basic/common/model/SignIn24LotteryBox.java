package basic.common.model;

import com.zendanix.playgame.R;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A treasure box of the 24-hour sign-in (sign/getLotteryBoxList/): opens after cnt sign-ins;
 * status 1 = ready to claim, 2 = claimed.
 */
public class SignIn24LotteryBox implements Serializable {

    private int id;
    private int cnt;
    private int status;
    private int rewardGold;

    public SignIn24LotteryBox(JSONObject json) {
        JSONObject fixed = FixedJSONObject.fixJSONObject(json);
        id = fixed.optInt("id");
        cnt = fixed.optInt("cnt");
        status = fixed.optInt("status");
        rewardGold = fixed.optInt("rewardGold");
    }

    public int getId() {
        return id;
    }

    public int getCnt() {
        return cnt;
    }

    public int getStatus() {
        return status;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    /** Picture of the closed box. */
    public int getBoxImageRource() {
        return R.mipmap.icon_box_sign_in_24_bright;
    }

    /** Picture of the claimed box. */
    public int getBoxOpenImageRource() {
        return R.mipmap.icon_box_sign_in_24_gray;
    }
}
