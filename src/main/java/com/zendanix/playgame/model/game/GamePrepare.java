/*
 * Plain holder of four int values with getters, setters and no other logic. Each value stays 0
 * until set. isCollect is an int rather than a boolean, so callers test it against a number.
 */
package com.zendanix.playgame.model.game;

public class GamePrepare {

	private int countdown;
	private int rewardPoint;
	private int isCollect;
	private int todaySinglePlayedGameTime;

	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	public int getRewardPoint() {
		return rewardPoint;
	}

	public void setRewardPoint(int rewardPoint) {
		this.rewardPoint = rewardPoint;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public int getTodaySinglePlayedGameTime() {
		return todaySinglePlayedGameTime;
	}

	public void setTodaySinglePlayedGameTime(int todaySinglePlayedGameTime) {
		this.todaySinglePlayedGameTime = todaySinglePlayedGameTime;
	}
}
