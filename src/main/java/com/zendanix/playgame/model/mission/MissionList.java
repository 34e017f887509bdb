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
		private int goldNum;
		private int status;

		public int getTaskId() {
			return taskId;
		}

		public String getTitle() {
			return title;
		}

		public int getGoldNum() {
			return goldNum;
		}

		/** 1 once the task is done. */
		public int getStatus() {
			return status;
		}
	}

	public static class DailyBean extends GrowUpBean {
	}
}
