/*
 * Declares the Retrofit calls for game lists, starting and ending sessions, lucky games,
 * collections, order checks and payment, each returning an RxJava Observable. Most send the token
 * and ids as URL query parameters on a POST and wrap the reply in BaseBean. endGame,
 * finishLuckyGame and payForGoods instead send a caller-built map as a form-encoded body, so their
 * field names are set by the caller. startGame sends its gpsAllowed argument under the query name
 * src, and getGamePage sends f_key rather than a token.
 */
package com.zendanix.playgame.model.api;

import basic.common.model.BaseBean;

import com.zendanix.playgame.model.game.GamePageInfo;
import com.zendanix.playgame.model.game.GameStart;
import com.zendanix.playgame.model.game.OrderStatus;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.game.RewardRule;
import com.zendanix.playgame.model.game.WxPay;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 与游戏相关的source
 */
public interface GameApi {

	/**
	 * 获取推荐游戏
	 *
	 * @param screen 横竖屏
	 * @param token  登录token
	 */
	@POST("game/getRecommends/")
	Observable<BaseBean<List<RecommendGame>>> fetchRecommends(@Query("type") int screen,
			@Query("token") String token);

	/**
	 * 游戏开局
	 *
	 * @param gameId 游戏id
	 * @param token  登录token
	 */
	@POST("game/gameStart/")
	Observable<BaseBean<GameStart>> startGame(@Query("gameId") int gameId, @Query("token") String token,
			@Query("src") int gpsAllowed);

	/**
	 * 获得奖励的规则，秒
	 */
	@POST("game/getPlayGameRewardRule/")
	Observable<BaseBean<List<RewardRule>>> getRewardRules(@Query("token") String token);

	/**
	 * 支付成功之后，通知后台我们要去查询支付的订单状态
	 */
	@POST("bank/appAuthOrderState/")
	Observable<BaseBean<OrderStatus>> queryOrderState(@Query("oid") String orderId, @Query("token") String token);

	/**
	 * 游戏结束上传游戏过程数据
	 */
	@FormUrlEncoded
	@POST("game/gameEnd/")
	Observable<BaseBean> endGame(@FieldMap Map<String, String> params);

	/**
	 * 获取某页的游戏数据
	 */
	@POST("game/getList/")
	Observable<BaseBean<GamePageInfo>> getGamePage(@Query("page") int page, @Query("f_key") String fkey);

	/**
	 * 获取开发者游戏列表
	 */
	@POST("game/getDevUploadGame/")
	Observable<BaseBean<List<RecommendGame>>> getDeveloperGames(@Query("token") String token);

	/**
	 * 开始福星游戏游戏
	 */
	@POST("game/gameLuckyBegin/")
	Observable<BaseBean<GameStart>> beginLuckyGame(@Query("gameId") int gameId, @Query("token") String token);

	/**
	 * 福星游戏结束
	 */
	@FormUrlEncoded
	@POST("game/gameLuckyOver/")
	Observable<BaseBean> finishLuckyGame(@FieldMap Map<String, String> params);

	/**
	 * 获取某个游戏的信息
	 */
	@POST("game/getSingleGameInfo/")
	Observable<BaseBean<RecommendGame>> getSingleGame(@Query("token") String token);

	/**
	 * Sends the id under the lowercase key gameid, while startGame, beginLuckyGame and the collect
	 * calls use gameId. The key goes on the wire exactly as written, so keep its spelling when
	 * editing. Unlike getSingleGame, this call names the game by id.
	 */
	@POST("game/getGameInfo/")
	Observable<BaseBean<RecommendGame>> getGameInfo(@Query("gameid") int gameId, @Query("token") String token);

	/**
	 * 添加游戏收藏
	 */
	@POST("game/addCollect/")
	Observable<BaseBean> addCollect(@Query("gameId") int gameId, @Query("token") String token);

	/**
	 * 取消游戏收藏
	 */
	@POST("game/cancelCollect/")
	Observable<BaseBean> cancelCollect(@Query("gameId") int gameId, @Query("token") String token);
	
	/**
	 * Takes only the token and yields a bare Integer inside BaseBean, the same reply shape as
	 * MissionApi's pre-draw and countdown calls.
	 */
	@POST("lottery/getHappyLotteryPlayTime/")
	Observable<BaseBean<Integer>> getHappyLotteryTime(@Query("token") String token);

	/**
	 * 获取待审核游戏
	 */
	@POST("game/getAdminGameCheck/")
	Observable<BaseBean<List<RecommendGame>>> getUnreviewedGames(@Query("token") String token);

	/* 调用微信接口付款 */
	@FormUrlEncoded
	@POST("bank/payGameGoods/")
	Observable<BaseBean<WxPay>> payForGoods(@FieldMap Map<String, String> params);
}
