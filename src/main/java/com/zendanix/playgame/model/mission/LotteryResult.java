package com.zendanix.playgame.model.mission;

/**
 * Reply of lottery/doing/: what the wheel gave (rewardType 1 gold, 2 video) and the draws left.
 */
public class LotteryResult {

	private int rewardType;
	private int rewardGold;
	private int freeTime;

	public int getRewardType() {
		return rewardType;
	}

	public int getRewardGold() {
		return rewardGold;
	}

	public int getFreeTime() {
		return freeTime;
	}
}
