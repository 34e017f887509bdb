package com.zendanix.playgame.misc;

import android.content.Intent;

import basic.common.model.BaseBean;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.model.api.AdApi;
import com.zendanix.playgame.model.sys.BannerBean;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home banners (bannerType 1) for the Mine panel.
 */
public class BannerManager {

    private static BannerManager instance;

    private List<BannerBean> banners = new ArrayList<>();

    public static BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /**
     * Returns the banners loaded so far and starts loading them again; a reply with code 200 and
     * a list replaces them and posts "update.banners".
     */
    public List<BannerBean> getBanners() {
        RetrofitHelper.create(AdApi.class).getBanners(1, LXApplication.getInstance().getToken2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<List<BannerBean>>>() {
                    @Override
                    public void accept(BaseBean<List<BannerBean>> result) {
                        if (result.getCode() == 200 && result.getMsg() != null) {
                            banners = result.getMsg();
                            EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.update.banners"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });
        return banners;
    }

    public List<BannerBean> getLoadedBanners() {
        return banners;
    }
}
