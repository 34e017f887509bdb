package com.zendanix.playgame.model.api;

import basic.common.model.BaseBean;

import com.zendanix.playgame.model.mission.LotteryResult;
import com.zendanix.playgame.model.mission.LuckyCard;
import com.zendanix.playgame.model.mission.MissionList;
import com.zendanix.playgame.model.mission.RandomLuckBox;
import com.zendanix.playgame.model.mission.TreasureBoxResult;
import com.zendanix.playgame.model.sys.BonusBean;
import com.zendanix.playgame.model.sys.BonusChampionBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 任务、开奖、红包与广告奖励相关的source
 */
public interface MissionApi {

	/**
	 * 获取任务列表
	 */
	@POST("task/getUserList/")
	Observable<BaseBean<MissionList>> getMissionList(@Query("token") String token);

	/**
	 * 通知服务器任务被触发
	 */
	@POST("system/adStart/")
	Observable<BaseBean> startAd(@Query("type") String taskId, @Query("token") String token);

	/**
	 * 通知服务器任务已完成
	 */
	@POST("system/adEnd/")
	Observable<BaseBean> endAd(@Query("id") int taskId, @Query("token") String token);

	/**
	 * 完成广告的处理，返回获取奖励
	 */
	@POST("system/adEnd/")
	Observable<BaseBean<TreasureBoxResult>> finishAdTreasureBox(@Query("id") int taskId, @Query("token") String token);

	/**
	 * 预测本次开奖结果
	 */
	@POST("lottery/pre/")
	Observable<BaseBean<Integer>> getLotteryPre(@Query("token") String token);

	/**
	 * 领取并获取开奖信息
	 */
	@POST("lottery/doing/")
	Observable<BaseBean<LotteryResult>> getLotteryResult(@Query("token") String token);

	/**
	 * 获取幸运卡
	 */
	@POST("user/getLuckyUserCoin/")
	Observable<BaseBean<LuckyCard>> getLuckyCard(@Query("token") String token);

	/**
	 * 提交幸运卡
	 */
	@POST("user/setLuckyUserCoin/")
	Observable<BaseBean> setLuckyUserCoin(@Query("token") String token);

	/**
	 * 获取随机红包
	 */
	@POST("lottery/getRandomLuckBox/")
	Observable<BaseBean<RandomLuckBox>> getRandomLuckBox(@Query("token") String token);

	/**
	 * 获取距离随机红包的倒计时
	 */
	@POST("lottery/getRandomLuckBoxCountdown/")
	Observable<BaseBean<Integer>> getRandomLuckBoxCountdown(@Query("token") String token);

	/**
	 * 拆红包的方法
	 */
	@POST("lottery/openDailyRedPacket/")
	Observable<BaseBean> openDailyRedPacket(@Query("adId") int adId, @Query("packetId") int packetId, @Query("token") String token);

	/**
	 * 每日金币排行榜
	 */
	@POST("system/dayGoldUserRankList/")
	Observable<BaseBean<List<BonusBean>>> getDayGoldRankList(@Query("token") String token);

	/**
	 * 每日金币排行榜第一名
	 */
	@POST("system/dayGoldUserRankFirst/")
	Observable<BaseBean<BonusChampionBean>> getDayGoldRankFirst(@Query("token") String token);

}
