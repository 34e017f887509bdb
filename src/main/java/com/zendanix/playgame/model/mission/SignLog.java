package com.zendanix.playgame.model.mission;

import basic.common.model.FixedJSONObject;

import org.json.JSONObject;

/**
 * One day of the 7-day login strip (sign/getListLog/): isSign 1 when the day was signed.
 */
public class SignLog {

	private int isSign;

	public SignLog(JSONObject json) {
		isSign = FixedJSONObject.fixJSONObject(json).optInt("isSign");
	}

	public int getIsSign() {
		return isSign;
	}
}
