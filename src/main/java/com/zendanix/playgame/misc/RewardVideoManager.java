package com.zendanix.playgame.misc;

import android.content.Context;
import android.content.Intent;

import basic.common.model.BaseBean;
import basic.common.statics.AdManager;
import basic.common.util.ToastUtil;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.model.api.MissionApi;
import com.zendanix.playgame.model.mission.TreasureBoxResult;
import com.zendanix.playgame.ui.common.ttad.RewardVideoActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs a reward video for the sign-in page and the withdrawal gate: announces the ad to the
 * server (system/adStart/), shows it, and after it closed reports it (system/adEnd/) and posts the
 * event the page waits for. The ad record id from adStart is the reward id.
 */
public class RewardVideoManager {

    private static RewardVideoManager instance;

    private int rewardId;
    private String type;
    private boolean landscape;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    /**
     * The ad record id of the latest video.
     */
    public int getRewardId() {
        return rewardId;
    }

    /**
     * @param fromType    RewardVideoActivity's from_type, which picks the close event it posts
     * @param type        the ad purpose sent to the server ("27" sign-in, "201" sign-in box,
     *                    "200" withdrawal, "26" extra gold)
     * @param isLandscape orientation of the video
     */
    public void showRewardVideo(final int fromType, final String type, final boolean isLandscape) {
        this.type = type;
        this.landscape = isLandscape;
        RetrofitHelper.create(MissionApi.class).startAd(type, LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        if (bean.getCode() == 200) {
                            try {
                                // msg is the ad record id, possibly in decimal form ("12.0").
                                rewardId = (int) Double.parseDouble(bean.getMsg().toString());
                                Context context = LXApplication.getInstance();
                                // As in MainActivity: the video screen opens when this is false.
                                if (!AdManager.getInstance(context, "main").isRewardAdUnavailable(isLandscape ? 1 : 2)) {
                                    context.startActivity(new Intent(context, RewardVideoActivity.class)
                                            .putExtra("isLandscape", isLandscape)
                                            .putExtra("from_type", fromType)
                                            .putExtra("from_page", type)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (bean.getCode() == 8059) {
                            ToastUtil.show("广告播放较频繁，请稍后再试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Reports the closed video. On success: "201" posts the sign-in box event, "200" the
     * withdrawal resubmit event; "27" and any other type post their reward event when gold was
     * given.
     */
    public void reportReward() {
        final String type = this.type;
        final boolean landscape = this.landscape;
        RetrofitHelper.create(MissionApi.class).finishAdTreasureBox(rewardId, LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<TreasureBoxResult>>() {
                    @Override
                    public void accept(BaseBean<TreasureBoxResult> bean) {
                        if (bean.getCode() != 200) {
                            return;
                        }
                        int reward = 0;
                        try {
                            if (bean.getMsg() != null) {
                                reward = Integer.parseInt(bean.getMsg().getRewardGold());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventBus eventBus = EventBus.getDefault();
                        if (reward > 0) {
                            eventBus.post(new Intent("com.zendanix.playgame.action.need.updata.gold"));
                        }
                        if ("201".equals(type)) {
                            eventBus.post(new Intent("com.zendanix.hifun.action.update.click.sign.24.LotteryBox"));
                        } else if ("200".equals(type)) {
                            eventBus.post(new Intent("com.zendanix.playgame.withdraw.video.closed.end"));
                        } else if (reward > 0) {
                            Intent intent = new Intent("27".equals(type)
                                    ? "com.zendanix.hifun.action.update.click.sign.24"
                                    : "com.zendanix.hifun.action.video.finished.to.sign.24");
                            intent.putExtra("reward", reward);
                            intent.putExtra("islandscape", landscape);
                            eventBus.post(intent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }
}
