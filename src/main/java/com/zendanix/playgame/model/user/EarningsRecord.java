package com.zendanix.playgame.model.user;

import basic.common.model.FixedJSONObject;

import org.json.JSONObject;

/**
 * A gold coin change of bank/getGoldLog/; time in seconds.
 */
public class EarningsRecord {

	private String title;
	private String desc;
	private int goldNum;
	private long time;

	public EarningsRecord(JSONObject json) {
		JSONObject fixed = FixedJSONObject.fixJSONObject(json);
		title = fixed.optString("title");
		desc = fixed.optString("desc");
		goldNum = fixed.optInt("goldNum");
		time = fixed.optLong("time");
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public int getGoldNum() {
		return goldNum;
	}

	public long getTime() {
		return time;
	}
}
