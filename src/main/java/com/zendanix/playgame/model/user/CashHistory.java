package com.zendanix.playgame.model.user;

import basic.common.model.FixedJSONObject;

import org.json.JSONObject;

/**
 * A withdrawal of bank/getMoneyLog/: amount, status (1 in progress, 2 paid, else failed) and
 * time in seconds.
 */
public class CashHistory {

	private String cashNum;
	private int status;
	private long time;

	public CashHistory(JSONObject json) {
		JSONObject fixed = FixedJSONObject.fixJSONObject(json);
		cashNum = fixed.optString("cashNum");
		status = fixed.optInt("status");
		time = fixed.optLong("time");
	}

	public String getCashNum() {
		return cashNum;
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}
}
