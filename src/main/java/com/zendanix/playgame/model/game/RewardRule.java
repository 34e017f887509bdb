/*
 * Holds one play-reward rule as five ints: a seconds range from sec_start to sec_end, a coin range
 * from reward_goldcoin_rand_start to reward_goldcoin_rand_end, and second_period.
 * GameApi.getRewardRules returns a list of them. Nothing checks that a start is not above its end.
 */
package com.zendanix.playgame.model.game;

public class RewardRule {
	private int sec_start;

	private int sec_end;

	private int reward_goldcoin_rand_start;

	private int reward_goldcoin_rand_end;
	
	private int second_period;

	public int getSec_start() {
		return sec_start;
	}

	public void setSec_start(int sec_start) {
		this.sec_start = sec_start;
	}

	public int getSec_end() {
		return sec_end;
	}

	public void setSec_end(int sec_end) {
		this.sec_end = sec_end;
	}

	public int getReward_goldcoin_rand_start() {
		return reward_goldcoin_rand_start;
	}

	public void setReward_goldcoin_rand_start(int reward_goldcoin_rand_start) {
		this.reward_goldcoin_rand_start = reward_goldcoin_rand_start;
	}

	public int getReward_goldcoin_rand_end() {
		return reward_goldcoin_rand_end;
	}

	public void setReward_goldcoin_rand_end(int reward_goldcoin_rand_end) {
		this.reward_goldcoin_rand_end = reward_goldcoin_rand_end;
	}
	
	public int getSecond_period() {
		return second_period;
	}

	public void setSecond_period(int second_period) {
		this.second_period = second_period;
	}

	/**
	 * Prints all five fields in declaration order, for example RewardRule{sec_start=0, sec_end=60,
	 * reward_goldcoin_rand_start=1, reward_goldcoin_rand_end=5, second_period=10}.
	 */
	@Override
	public String toString() {
		return "RewardRule{" +
				"sec_start=" + sec_start +
				", sec_end=" + sec_end +
				", reward_goldcoin_rand_start=" + reward_goldcoin_rand_start +
				", reward_goldcoin_rand_end=" + reward_goldcoin_rand_end +
				", second_period=" + second_period +
				'}';
	}
}
