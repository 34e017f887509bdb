package basic.common.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The user's gold coins (bank/getGoldcoinInfo/): current total, earned today and earned in all.
 */
public class GoldInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int total;
    private int today;
    private int sum;

    public GoldInfo() {
    }

    public GoldInfo(JSONObject json) {
        JSONObject fixed = FixedJSONObject.fixJSONObject(json);
        total = fixed.optInt("total");
        today = fixed.optInt("today");
        sum = fixed.optInt("sum");
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getSum() {
        return sum;
    }
}
