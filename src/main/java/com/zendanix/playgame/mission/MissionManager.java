package com.zendanix.playgame.mission;

import basic.common.model.BaseBean;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.model.api.MissionApi;
import com.zendanix.playgame.model.mission.MissionList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
                            missions = result.getMsg();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });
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
