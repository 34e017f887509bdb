package com.zendanix.playgame.model.game;

/**
 * Reply of game/gameStart/: the play record id, plus the GamePrepare fields (collect state,
 * time played today).
 */
public class GameStart extends GamePrepare {

	private int id;

	public int getId() {
		return id;
	}
}
