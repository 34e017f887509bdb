package com.zendanix.playgame.misc;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import basic.common.TIM.MessageNotifier;
import basic.common.config.AppInfo;
import basic.common.config.ErrorCodeChecker;
import basic.common.http.HttpCallback;
import basic.common.log.Logger;
import basic.common.login.LoginApi;
import basic.common.model.CloudContact;
import basic.common.model.GoldInfo;
import basic.common.model.WSServer;
import basic.common.util.BitmapUtil;
import basic.common.util.CommonParams;
import basic.common.util.GameInviteCache;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.util.ToastUtil;
import basic.common.util.VideoAdUtils;
import basic.common.widget.application.LXApplication;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.config.AppConfig;
import com.zendanix.playgame.contract.login.InfoSubmitContract;
import com.zendanix.playgame.contract.login.LoginContract;
import com.zendanix.playgame.mission.MissionManager;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.manager.UserModel;
import com.zendanix.playgame.service.WebSocketHander;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drives login. It fetches a token, loads the account, runs the post-login syncs, then runs the
 * chain pay info, auth, contact, feedback. Each chain step is started from the previous step's
 * callback.
 */
public class LoginManager implements LoginContract.View2, InfoSubmitContract.View2 {

    private final String tag = LoginManager.class.getSimpleName();
    private static LoginManager instance;
    private static LoginContract.Presenter tokenRequester;
    private static InfoSubmitContract.Presenter presenter;

    private String ip;

    /**
     * Both presenters are recreated on every call, not only when the instance is first created.
     * They always bind to the single instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        tokenRequester = new TokenPresenter(instance);
        presenter = new AuthPresenter(instance);
        return instance;
    }

    public void requestToken() {
        tokenRequester.requestOneS();
        TCAgent.onEvent(LXApplication.getInstance(), "获取token", "获取token");
    }

    /**
     * With no saved token, a new one is requested and the start time is recorded. Otherwise the
     * saved token is used directly.
     */
    public void startLogin() {
        if (StringUtils.isEmpty(LXApplication.getInstance().getToken2())) {
            requestToken();
            UserModel.setStartTime(VideoAdUtils.getCurrentTime());
        } else {
            tokenRequester.requestToken(0L, LXApplication.getInstance().getToken2());
        }
    }

    @Override
    public void getTokenResult(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONObject msg = jsonObject.optJSONObject("msg");
                // A 200 reply without a "msg" object throws here and lands in the catch, which
                // shows the registration error toast.
                String token = msg.optString("token");
                LXApplication.getInstance().setNewUser(msg.optInt("isReg") == 1);

                // The token is saved before it is used for the next request, so a later startLogin
                // can skip the fetch.
                LXApplication.getInstance().setToken(token);
                tokenRequester.requestToken(0L, token);
                EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.get.token.success"));
                TCAgent.onEvent(LXApplication.getInstance(), "获取token", "获取token 成功");
            } else {
                String message = ResponseMessages.getInstance().getMessage(code);
                Logger.showToast(LXApplication.getInstance(), message);
                TCAgent.onEvent(LXApplication.getInstance(), "获取token", "失败：" + message + ";code=" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TCAgent.onEvent(LXApplication.getInstance(), "获取token", "失败：解析错误");
            Logger.showToast(LXApplication.getInstance(), LXApplication.getInstance().getResources().getString(R.string.reg_info_error));
        }
    }

    @Override
    public void getOneSResult(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int code = jsonObject.optInt("code");
            JSONObject msg = jsonObject.optJSONObject("msg");
            // Both code 200 and a "msg" object are required. A 200 without "msg" falls through to
            // the error branches.
            if (code == 200 && msg != null) {
                CloudContact me = new CloudContact(msg);
                LXApplication.getInstance().updateContact(me);

                // These run after saveAccountInfo(me). Each one reads the saved account, changes
                // one field and saves it back.
                syncExchangeRate();
                syncGoldInfo();
                syncTodayTime();

                String userId = "" + me.getId();
                //初始化三方聊天
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(me.getIm_tencent_sign())) {
                    MessageNotifier.login(userId, me.getIm_tencent_sign(), me);
                }
                //ip授权
                requestIpAuth();
                //连接服务器
                if (LXApplication.getInstance().getWsServer() == null) {
                    // The WebSocket is started only from this fetch's callback. When a server is
                    // already set, it is not started from here.
                    loadWsServer();
                }
                //绑定推送
                bindPush();
                //我的游戏推荐
                loadRecommendGames();
                PostLoginManager.getInstance().start();

            } else if (ErrorCodeChecker.isKnownErrorCode(code)) {
                LoginApi.logoutAndGoLogin(LXApplication.getInstance(), EventBus.getDefault());
                TCAgent.onEvent(LXApplication.getInstance(), "获取token", "getOne失败：token失效跳转到登录了;code=" + code);
            } else {
                String message = ResponseMessages.getInstance().getMessage(code);
                Logger.showToast(LXApplication.getInstance(), message);
                TCAgent.onEvent(LXApplication.getInstance(), "获取token", "getOne失败：" + message + ";code=" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TCAgent.onEvent(LXApplication.getInstance(), "获取token", "getOne 失败：解析错误");
        }
    }

    /**
     * The third-party chain starts only when isTokenValid() is false. The reply comes back in
     * onPayInfoResult.
     */
    public void requestIpAuth() {
        if (!LXApplication.getInstance().isTokenValid()) {
            CommonParams besicParams = new CommonParams();
            Map<String, String> param = besicParams.getParams();
            param.put("type", "ip");

            presenter.submitPayInfo(param);
        }
    }

    private void syncExchangeRate() {
        AppApi.exchangeGoldcoinToRmb(new HttpCallback() {
            @Override
            public void onSuccess(Object token, JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // optDouble gives NaN when "msg" is missing or not a number.
                        double rate = jsonObject.optDouble("msg");
                        CloudContact me = LXApplication.getInstance().getContact2();
                        me.setExchangeRate(rate);
                        LXApplication.getInstance().updateContact(me);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object token, String errormsg) {
            }
        });
    }

    public void syncGoldInfo() {
        AppApi.getGoldcoinInfo(new HttpCallback() {

            @Override
            public void onSuccess(Object token, JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        JSONObject msg = jsonObject.optJSONObject("msg");
                        GoldInfo item = new GoldInfo(msg);
                        LXApplication.getInstance().updateGoldInfo(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object token, String errormsg) {
            }
        });
    }

    public void syncTodayTime() {
        AppApi.getTodayPlayGameTimeTotal(new HttpCallback() {

            @Override
            public void onSuccess(Object token, JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // optInt gives 0 when "msg" is missing or not a number.
                        int value = jsonObject.optInt("msg");
                        CloudContact me = LXApplication.getInstance().getContact2();
                        me.setTodayTime(value);
                        LXApplication.getInstance().updateContact(me);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object token, String errormsg) {

            }
        });
    }

    private void loadWsServer() {
        AppApi.getServer(AppInfo.getChannelCode(), new HttpCallback() {

            @Override
            public void onSuccess(Object token, JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        JSONObject msg = jsonObject.optJSONObject("msg");
                        WSServer item = new WSServer(msg);
                        LXApplication.getInstance().setWsServer(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs even if parsing failed, using whatever server was set before.
                WebSocketHander.getInstance().start();
            }

            @Override
            public void onFailure(Object token, String errormsg) {
            }
        });
    }

    /**
     * initTasks runs whether push binding and token upload succeed or fail, so task setup never
     * depends on push.
     */
    private void bindPush() {
        XGPushManager.bindAccount(LXApplication.getInstance(), LXApplication.getInstance().getAccountId() + "", new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.log("TPushReceiver", "MainActivity 注册成功，设备token为：" + data);
                AppApi.setXinGeThirdPushToken(data.toString(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object token, JSONObject jsonObject) {
                        initTasks();
                    }

                    @Override
                    public void onFailure(Object token, String errormsg) {
                        initTasks();
                    }
                });
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                initTasks();
                Logger.log("TPushReceiver", "MainActivity 注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    private void initTasks() {
        AppApi.initTask(new HttpCallback() {
            @Override
            public void onSuccess(Object token, JSONObject jsonObject) {
                MissionManager.getInstance().fetchMissions();
                Logger.log("TPushReceiver", "初始化任務成功");
            }

            @Override
            public void onFailure(Object token, String errormsg) {
            }
        });
    }

    public void loadRecommendGames() {
        AppApi.getImGameInvite(new HttpCallback() {
            @Override
            public void onSuccess(Object token, JSONObject jsonObject) {
                try {
                    ArrayList<RecommendGame> items = new ArrayList<RecommendGame>();
                    if (jsonObject != null) {
                        JSONArray msg = jsonObject.optJSONArray("msg");
                        if (msg != null && msg.length() > 0) {
                            for (int i = 0; i < msg.length(); i++) {
                                JSONObject json = msg.getJSONObject(i);
                                items.add(new RecommendGame(json));
                            }
                        }
                    }
                    GameInviteCache.saveGameInvites(LXApplication.getInstance(), items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object token, String errormsg) {
            }
        });
    }

    public void restartAfterDelay() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The restart runs after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BitmapUtil.restart(LXApplication.getInstance(), true);
            }
        }, 1000);
    }

    @Override
    public void onPayInfoResult(String info) {
        // ok:IP
        try {
            // Expects "ok:<ip>". The ip is kept in a field for the later steps, and any other
            // prefix ends the chain.
            if (StringUtils.isNotEmpty(info)) {
                // A bare "ok" with no colon makes list[1] throw. The catch below then ends the
                // chain.
                String[] list = info.split(":");
                if (list[0].equals("ok")) {
                    String ip = list[1];
                    this.ip = ip;

                    CommonParams besicParams = new CommonParams();
                    Map<String, String> param = besicParams.getParams();
                    param.put("thirdaccount", "" + LXApplication.getInstance().getContact2().getId());
                    param.put("backinfo", LXApplication.getInstance().getResources().getString(R.string.app_name) + "平台用户");
                    param.put("ip", ToastUtil.formatIp(LXApplication.getInstance(), ip));

                    presenter.submitAuthInfo(param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthResult(String info) {
        // ok:feidouid:username:password

        try {
            // Expects "ok:feidouid:username:password". Fewer fields throw and are caught, which
            // ends the chain.
            if (StringUtils.isNotEmpty(info)) {
                String[] list = info.split(":");
                if (list[0].equals("ok")) {
                    String feidouid = list[1];
                    String username = list[2];
                    String password = list[3];

                    long stamp = ToastUtil.getTimestamp();

                    CommonParams besicParams = new CommonParams();
                    Map<String, String> param = besicParams.getParams();
                    param.put("timestamp", "" + stamp);
                    param.put("username", username);
                    param.put("password", "" + password);
                    param.put("logintype", "1");
                    param.put("ip", ToastUtil.formatIp(LXApplication.getInstance(), ip));
                    // The sign uses the same stamp, username, formatted ip, password and login
                    // type 1 as the params above, plus the game id range and app key.
                    param.put("sign", ToastUtil.createSign(stamp, username, ToastUtil.formatIp(LXApplication.getInstance(), ip), AppConfig.GAME_ID_START,
                            AppConfig.GAME_ID_END, password, 1, AppConfig.APP_KEY));

                    presenter.submitContact(param);

                    // The uid is stored and bound before the submitContact reply has arrived.
                    UserModel.setFeidouUid(feidouid);

                    AppApi.feidouBindUid(feidouid, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContactResult(String info) {
        try {
            if (StringUtils.isNotEmpty(info)) {
                String[] list = info.split(":");
                if (list[0].equals("ok")) {
                    CommonParams besicParams = new CommonParams();
                    Map<String, String> param = besicParams.getParams();
                    // "info" is sent empty. The ip is the one saved in onPayInfoResult.
                    param.put("info", "");
                    param.put("ip", ToastUtil.formatIp(LXApplication.getInstance(), ip));

                    presenter.submitFeedback(param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFeedbackResult(String info) {
        // Any reply, even an error string, marks the third-party login as done. Network errors
        // never reach this method.
        LXApplication.getInstance().setThirdPartyLoggedIn(true);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }


    @Override
    public void composite(Disposable disposable) {
    }

}
