package com.zendanix.playgame.model.game;

import java.util.List;

/**
 * One page of game/getList/: the games and the paging info.
 */
public class GamePageInfo {

	private PageInfo pageInfo;
	private List<RecommendGame> list;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public List<RecommendGame> getList() {
		return list;
	}

	public static class PageInfo {

		private int totalPage;

		public int getTotalPage() {
			return totalPage;
		}
	}
}
