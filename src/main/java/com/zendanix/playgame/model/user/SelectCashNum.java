package com.zendanix.playgame.model.user;

import basic.common.model.FixedJSONObject;

import org.json.JSONObject;

/**
 * A withdrawal amount of bank/getMoneyElement/: element_id, amount and allow (0 = may be chosen),
 * plus whether it is the chosen one on screen.
 */
public class SelectCashNum {

	private int element_id;
	private String cashNum;
	private int allow;
	private boolean select;

	public SelectCashNum() {
	}

	public SelectCashNum(JSONObject json) {
		JSONObject fixed = FixedJSONObject.fixJSONObject(json);
		element_id = fixed.optInt("element_id");
		cashNum = fixed.optString("cashNum");
		allow = fixed.optInt("allow");
	}

	public int getElement_id() {
		return element_id;
	}

	public void setElement_id(int element_id) {
		this.element_id = element_id;
	}

	public String getCashNum() {
		return cashNum;
	}

	public void setCashNum(String cashNum) {
		this.cashNum = cashNum;
	}

	public int getAllow() {
		return allow;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
