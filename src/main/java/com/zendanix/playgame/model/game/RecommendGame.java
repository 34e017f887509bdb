/*
 * Holds one game entry as GameApi returns it for recommendations, single-game and game-info
 * lookups, developer lists and pending-review lists. It carries the same ten display fields as
 * DeveloperGame, plus a test flag, a jump link with its type, and three wx_ fields. Instances are
 * built empty for setters or from a JSONObject. The JSON constructor first passes the object
 * through FixedJSONObject.fixJSONObject and reads only from the result.
 */
package com.zendanix.playgame.model.game;

import basic.common.model.FixedJSONObject;

import java.io.Serializable;

import org.json.JSONObject;

public class RecommendGame implements Serializable {

	/**
	 * Same value as DeveloperGame and UnreviewedGame. Changing it makes earlier serialized
	 * instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = -7324576295280504118L;

	private int id;

	private String name;

	private String small_img;

	private String list_img;

	private String index_reco_img;

	private int screen;

	private String summary; //简介

	private String background_color;

	private String play_url;

	private int played_num;

	private int is_test;

	private String link_url; // 需要跳转的链接
	/**
	 * An int code read with optInt. The code gives no meaning to its values, so an absent key
	 * reads as 0.
	 */
	private int url_type;
	/**
	 * The three wx_ fields are read under keys spelled exactly like the fields, including the
	 * camelCase parts, so the server's key names must match letter for letter.
	 */
	private String wx_userName;
	private String wx_path;
	private int wx_miniprogramType;

	public RecommendGame() {
	}

	/**
	 * Reads sixteen keys, each named like its field. Missing int keys become 0 and missing string
	 * keys become "". For example, {"id":7,"name":"Run"} yields id 7, name "Run", url_type 0, and
	 * link_url and wx_path both "".
	 */
	public RecommendGame(JSONObject jsonGame) {
		JSONObject newJsonGame = FixedJSONObject.fixJSONObject(jsonGame);
		id = newJsonGame.optInt("id");
		screen = newJsonGame.optInt("screen");
		name = newJsonGame.optString("name");
		small_img = newJsonGame.optString("small_img");
		list_img = newJsonGame.optString("list_img");
		index_reco_img = newJsonGame.optString("index_reco_img");
		summary = newJsonGame.optString("summary");
		background_color = newJsonGame.optString("background_color");
		play_url = newJsonGame.optString("play_url");
		played_num = newJsonGame.optInt("played_num");
		// is_test is read as an int like the other flags, so a JSON boolean here does not give 1.
		is_test = newJsonGame.optInt("is_test");
		link_url = newJsonGame.optString("link_url");
		url_type = newJsonGame.optInt("url_type");
		wx_userName = newJsonGame.optString("wx_userName");
		wx_path = newJsonGame.optString("wx_path");
		wx_miniprogramType = newJsonGame.optInt("wx_miniprogramType");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSmall_img() {
		return small_img;
	}

	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}

	public String getList_img() {
		return list_img;
	}

	public void setList_img(String list_img) {
		this.list_img = list_img;
	}

	public String getIndex_reco_img() {
		return index_reco_img;
	}

	public void setIndex_reco_img(String index_reco_img) {
		this.index_reco_img = index_reco_img;
	}

	public int getScreen() {
		return screen;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getBackground_color() {
		return background_color;
	}

	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}

	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public int getPlayed_num() {
		return played_num;
	}

	public void setPlayed_num(int played_num) {
		this.played_num = played_num;
	}

	public int getIs_test() {
		return is_test;
	}

	public void setIs_test(int is_test) {
		this.is_test = is_test;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public int getUrl_type() {
		return url_type;
	}

	public void setUrl_type(int url_type) {
		this.url_type = url_type;
	}

	public String getWx_userName() {
		return wx_userName;
	}

	public void setWx_userName(String wx_userName) {
		this.wx_userName = wx_userName;
	}

	public String getWx_path() {
		return wx_path;
	}

	public void setWx_path(String wx_path) {
		this.wx_path = wx_path;
	}

	public int getWx_miniprogramType() {
		return wx_miniprogramType;
	}

	public void setWx_miniprogramType(int wx_miniprogramType) {
		this.wx_miniprogramType = wx_miniprogramType;
	}
}
