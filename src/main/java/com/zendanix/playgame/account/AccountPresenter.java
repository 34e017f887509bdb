package com.zendanix.playgame.account;

import basic.common.model.BaseBean;
import basic.common.util.net.RetrofitHelper;

import com.zendanix.playgame.contract.user.UserContract;
import com.zendanix.playgame.model.api.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the account settings: hiding the location and logging out. Each reply goes to the
 * matching View2 callback; a failed request goes to onError.
 */
public class AccountPresenter implements UserContract.Presenter {

    private UserContract.View2 view;

    public AccountPresenter(UserContract.View2 view) {
        this.view = view;
    }

    /**
     * @param gps 1 hides the location, 2 shows it
     */
    @Override
    public void setHiddenGps(final int gps, String token) {
        view.composite(RetrofitHelper.create(UserApi.class).setHiddenGps(gps, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseBean>() {

                    @Override
                    public void onNext(BaseBean result) {
                        view.setHiddenGpsResult(gps, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void logout(String token) {
        view.composite(RetrofitHelper.create(UserApi.class).logout(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseBean>() {

                    @Override
                    public void onNext(BaseBean result) {
                        view.logoutResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
