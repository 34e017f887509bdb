package com.zendanix.playgame.model.mission;

/**
 * Reply of system/adEnd/ for a treasure box: the gold it gave.
 */
public class TreasureBoxResult {

	private String rewardGold;

	public String getRewardGold() {
		return rewardGold;
	}
}
