package com.zendanix.playgame.model.manager;

import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.game.RewardLoaction;
import com.zendanix.playgame.model.mission.SignStatus;

import java.util.List;

/**
 * In-memory state of the current session shared between screens: the pending share to report,
 * the cached game list, where the in-game reward view sits, and whether a reward dialog is up.
 */
public class UserModel {

	private static String feidouUid;
	private static List<RecommendGame> gameData;
	private static boolean isShowDialog;
	private static RewardLoaction landscapeRewardLocation;
	private static RewardLoaction portraitRewardLocation;
	private static SignStatus signStatus;
	private static long lastExtraRewardTime;
	private static long startTime;
	private static boolean normalToInvitePageFlag;

	// The share waiting to be reported (ShareReporter.reportShare): type, game, platform,
	// receiver and how it was shared.
	private static int shareFlag;
	private static int shareGameId;
	private static int platform;
	private static long sharetoUid;
	private static int platformMethod;

	public static String getFeidouUid() {
		return feidouUid;
	}

	public static void setFeidouUid(String uid) {
		feidouUid = uid;
	}

	public static List<RecommendGame> getGameData() {
		return gameData;
	}

	public static void setGameData(List<RecommendGame> games) {
		gameData = games;
	}

	public static boolean getIsShowDialog() {
		return isShowDialog;
	}

	public static void setIsShowDialog(boolean showing) {
		isShowDialog = showing;
	}

	public static RewardLoaction getLandscapeRewardLocation() {
		return landscapeRewardLocation;
	}

	public static void setLandscapeRewardLocation(RewardLoaction location) {
		landscapeRewardLocation = location;
	}

	public static RewardLoaction getPortraitRewardLocation() {
		return portraitRewardLocation;
	}

	public static void setPortraitRewardLocation(RewardLoaction location) {
		portraitRewardLocation = location;
	}

	public static SignStatus getSignStatus() {
		return signStatus;
	}

	public static void setSignStatus(SignStatus status) {
		signStatus = status;
	}

	public static void setLastExtraRewardTime(long time) {
		lastExtraRewardTime = time;
	}

	public static void setStartTime(long time) {
		startTime = time;
	}

	public static void setNormalToInvitePageFlag(boolean flag) {
		normalToInvitePageFlag = flag;
	}

	public static void setShare(int flag, int gameId, int sharePlatform, long toUid, int method) {
		shareFlag = flag;
		shareGameId = gameId;
		platform = sharePlatform;
		sharetoUid = toUid;
		platformMethod = method;
	}

	public static void setShareFlag(int flag) {
		shareFlag = flag;
	}

	public static int getShareFlag() {
		return shareFlag;
	}

	public static int getShareGameId() {
		return shareGameId;
	}

	public static int getPlatform() {
		return platform;
	}

	public static long getSharetoUid() {
		return sharetoUid;
	}

	public static int getPlatformMethod() {
		return platformMethod;
	}
}
