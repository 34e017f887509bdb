package com.zendanix.playgame.model.user;

import basic.common.model.FixedJSONObject;

import org.json.JSONObject;

/**
 * A switch of index/getUiShowConfig/: the UI part named by keys is hidden when is_show is 2.
 */
public class UIShowConfig {

	private String keys;
	private int is_show;

	public UIShowConfig(JSONObject json) {
		JSONObject fixed = FixedJSONObject.fixJSONObject(json);
		keys = fixed.optString("keys");
		is_show = fixed.optInt("is_show");
	}

	public String getKeys() {
		return keys;
	}

	public int getIs_show() {
		return is_show;
	}
}
