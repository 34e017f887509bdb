package com.zendanix.playgame.model.user;

/**
 * A choice of the emotional-state picker.
 */
public class EmotionModel {

	private final int id;
	private final String name;
	private boolean select;

	public EmotionModel(int id, String name, boolean select) {
		this.id = id;
		this.name = name;
		this.select = select;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
