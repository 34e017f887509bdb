package com.zendanix.playgame.model.mall;

/**
 * A goods item of the points store (bank/getGoodsList/).
 */
public class Commodity {

	private long id;
	private String img;
	private int point;
	private int stock;

	public long getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public int getPoint() {
		return point;
	}

	public int getStock() {
		return stock;
	}
}
