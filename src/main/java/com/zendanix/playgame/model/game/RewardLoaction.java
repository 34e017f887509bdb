package com.zendanix.playgame.model.game;

/**
 * Where the in-game reward view was last placed (left and top margins).
 */
public class RewardLoaction {

	private final int left;
	private final int top;

	public RewardLoaction(int left, int top) {
		this.left = left;
		this.top = top;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}
}
