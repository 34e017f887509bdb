/*
 * Holds one game's display data: id, name, three image fields, screen, summary, background colour,
 * play URL and play count. It can be built empty and filled through setters, or read from a
 * JSONObject. The JSON constructor first passes the object through FixedJSONObject.fixJSONObject
 * and reads only from the returned object. GameApi.getDeveloperGames returns RecommendGame items,
 * not this type.
 */
package com.zendanix.playgame.model.game;

import basic.common.model.FixedJSONObject;

import java.io.Serializable;

import org.json.JSONObject;

public class DeveloperGame implements Serializable {

	/**
	 * Shares its value with RecommendGame and UnreviewedGame. Changing it makes Java refuse to
	 * deserialize instances written with the old value.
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

	/**
	 * Leaves ints at 0 and strings null, whereas the JSON constructor leaves no string null.
	 */
	public DeveloperGame() {
	}

	/**
	 * optInt yields 0 for a missing or non-numeric key, and optString yields an empty string for a
	 * missing key. For example, {"id":3} gives id 3, screen 0, played_num 0 and every string "".
	 */
	public DeveloperGame(JSONObject jsonGame) {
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
}
