package basic.common.model;

import org.json.JSONObject;

/**
 * A user's profile as the server sends it (user/getOne/, contact lists, search), plus the
 * relation to the signed-in user (follow, mute, black list) and, for the signed-in user, the
 * wallet values synced from other calls.
 */
public class CloudContact extends AbsModel {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String nickname;
    private String logo;
    private int gender;
    private String cellphone;
    private String qq_uid;
    private String wechat_uid;
    private String invite_code;
    private long invite_uid;
    private String im_tencent_sign;
    private String money_token;
    private int isFollow;
    private int isBother;
    private int selfBlack;
    private int hidden_gps;
    private int point;
    private long a_time;
    /** Gold coins to RMB rate (index/goldcoinExchangeRMB/). */
    private double exchangeRate;
    /** Seconds played today (game/todayPlayGameTimeTotal/). */
    private int todayTime;
    private GoldInfo goldInfo = new GoldInfo();

    public CloudContact() {
    }

    public CloudContact(JSONObject json) {
        JSONObject fixed = FixedJSONObject.fixJSONObject(json);
        id = fixed.optLong("id");
        name = fixed.optString("name");
        nickname = fixed.optString("nickname");
        logo = fixed.optString("logo");
        gender = fixed.optInt("sex");
        cellphone = fixed.optString("cellphone");
        qq_uid = fixed.optString("qq_uid");
        wechat_uid = fixed.optString("wechat_uid");
        invite_code = fixed.optString("invite_code");
        invite_uid = fixed.optLong("invite_uid");
        im_tencent_sign = fixed.optString("im_tencent_sign");
        money_token = fixed.optString("money_token");
        isFollow = fixed.optInt("isFollow");
        isBother = fixed.optInt("isBother");
        selfBlack = fixed.optInt("selfBlack");
        hidden_gps = fixed.optInt("hidden_gps");
        point = fixed.optInt("point");
        a_time = fixed.optLong("a_time");
        JSONObject gold = fixed.optJSONObject("goldInfo");
        if (gold != null) {
            goldInfo = new GoldInfo(gold);
        }
    }

    public static CloudContact toCloudContact(JSONObject json) {
        return new CloudContact(json);
    }

    @Override
    public long getId() {
        return id;
    }

    /** The user id under the name the chat and share code use. */
    public long getAccountId() {
        return getId();
    }

    public void setAccountId(long accountId) {
        this.id = accountId;
    }

    /**
     * Index letter: the name's first letter in upper case, '#' for anything else.
     */
    @Override
    public char getTopChar() {
        if (name != null && name.length() > 0) {
            char first = Character.toUpperCase(name.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return first;
            }
        }
        return '#';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo() {
        return logo;
    }

    public int getGender() {
        return gender;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getQq_uid() {
        return qq_uid;
    }

    public void setQq_uid(String qq_uid) {
        this.qq_uid = qq_uid;
    }

    public String getWechat_uid() {
        return wechat_uid;
    }

    public void setWechat_uid(String wechat_uid) {
        this.wechat_uid = wechat_uid;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public long getInvite_uid() {
        return invite_uid;
    }

    public void setInvite_uid(long invite_uid) {
        this.invite_uid = invite_uid;
    }

    public String getIm_tencent_sign() {
        return im_tencent_sign;
    }

    public void setMoney_token(String money_token) {
        this.money_token = money_token;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsBother() {
        return isBother;
    }

    public void setIsBother(int isBother) {
        this.isBother = isBother;
    }

    public int getSelfBlack() {
        return selfBlack;
    }

    public void setSelfBlack(int selfBlack) {
        this.selfBlack = selfBlack;
    }

    public int getHidden_gps() {
        return hidden_gps;
    }

    public void setHidden_gps(int hidden_gps) {
        this.hidden_gps = hidden_gps;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getA_time() {
        return a_time;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }

    public GoldInfo getGoldInfo() {
        return goldInfo;
    }

    public void setGoldInfo(GoldInfo goldInfo) {
        this.goldInfo = goldInfo;
    }
}
