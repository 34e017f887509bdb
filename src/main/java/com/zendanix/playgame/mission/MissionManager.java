package com.zendanix.playgame.mission;

import android.content.Intent;

import basic.common.model.BaseBean;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.model.api.MissionApi;
import com.zendanix.playgame.model.mission.MissionList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the user's mission list (task/getUserList/).
 */
public class MissionManager {

    private static MissionManager instance;

    /** Never null: empty until the first load. */
    private MissionList missions = new MissionList();

    public static MissionManager getInstance() {
        if (instance == null) {
            instance = new MissionManager();
        }
        return instance;
    }

    /**
     * Loads the list; a reply with code 200 and a list replaces the held one.
     */
    public void fetchMissions() {
        RetrofitHelper.create(MissionApi.class).getMissionList(LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MissionList>>() {
                    @Override
                    public void accept(BaseBean<MissionList> result) {
                        if (result.getCode() == 200 && result.getMsg() != null) {
                            update(result.getMsg());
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
     * Holds the new list; each held task whose status turned done (1) posts messge.gold.num.
     */
    public void update(MissionList fresh) {
        MissionList held = missions;
        missions = fresh;
        postDone(held.getGrowUp(), fresh.getGrowUp());
        postDone(held.getDaily(), fresh.getDaily());
    }

    private static void postDone(List<? extends MissionList.GrowUpBean> held, List<? extends MissionList.GrowUpBean> fresh) {
        if (held == null || fresh == null) {
            return;
        }
        for (MissionList.GrowUpBean now : fresh) {
            for (MissionList.GrowUpBean before : held) {
                if (before.getTaskId() == now.getTaskId() && before.getStatus() != 1 && now.getStatus() == 1) {
                    EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.messge.gold.num")
                            .putExtra("goldNum", String.valueOf(now.getGoldNum())).putExtra("taskId", now.getTaskId()));
                }
            }
        }
    }

    public MissionList getMissions() {
        return missions;
    }

    /**
     * The number of growth and daily missions held.
     */
    public int getMissionCount() {
        int count = 0;
        if (missions.getGrowUp() != null) {
            count += missions.getGrowUp().size();
        }
        if (missions.getDaily() != null) {
            count += missions.getDaily().size();
        }
        return count;
    }
}
