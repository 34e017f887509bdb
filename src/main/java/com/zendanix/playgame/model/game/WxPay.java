package com.zendanix.playgame.model.game;

/**
 * Reply of bank/payGameGoods/: the WeChat prepay order to hand to WeChat Pay, and our order id.
 */
public class WxPay {

	private String appid;
	private String mch_id;
	private String prepay_id;
	private String nonce_str;
	private String sign;
	private String oid;

	public String getAppid() {
		return appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getSign() {
		return sign;
	}

	public String getOid() {
		return oid;
	}
}
