package com.zendanix.playgame.model.mission;

import java.util.List;

/**
 * Reply of task/getUserList/: the grow-up (one-time) and the daily missions.
 */
public class MissionList {

	private List<GrowUpBean> growUp;
	private List<DailyBean> daily;

	public List<GrowUpBean> getGrowUp() {
		return growUp;
	}

	public List<DailyBean> getDaily() {
		return daily;
	}

	public static class GrowUpBean {

		private int taskId;
		private String title;

		public int getTaskId() {
			return taskId;
		}

		public String getTitle() {
			return title;
		}
	}

	public static class DailyBean {

		private int taskId;
		private String title;

		public int getTaskId() {
			return taskId;
		}

		public String getTitle() {
			return title;
		}
	}
}
