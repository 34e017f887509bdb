package com.zendanix.playgame.model.sys;

/**
 * A banner of system/banner/. is_relative 1 opens a page of the app named by relative_path,
 * 2 opens img_link on the web; game_id is the game for relative_path "1".
 */
public class BannerBean {

	private String img;
	private int is_relative;
	private String relative_path;
	private int game_id;
	private String img_link;

	public String getImg() {
		return img;
	}

	public int getIs_relative() {
		return is_relative;
	}

	public String getRelative_path() {
		return relative_path;
	}

	public int getGame_id() {
		return game_id;
	}

	public String getImg_link() {
		return img_link;
	}
}
