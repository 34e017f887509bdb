package com.zendanix.playgame.misc;

import basic.common.util.net.RetrofitHelper;

import com.zendanix.playgame.contract.login.LoginContract;
import com.zendanix.playgame.model.api.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the guest token and the user profile. The replies reach the View2 callback that
 * reads them: the guest token ({token, isReg}) goes to getTokenResult and the profile (a
 * CloudContact in "msg") to getOneSResult.
 */
public class TokenPresenter implements LoginContract.Presenter {

    private LoginContract.View2 view;

    public TokenPresenter(LoginContract.View2 view) {
        this.view = view;
    }

    /**
     * Asks for a guest token (login/guest/).
     */
    @Override
    public void requestOneS() {
        view.composite(RetrofitHelper.create(UserApi.class).guestLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        view.getTokenResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Loads the profile of user uid (0 = the token's own user) with the given token
     * (user/getOne/).
     */
    @Override
    public void requestToken(long uid, String token) {
        view.composite(RetrofitHelper.create(UserApi.class).getUserInfo(uid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String result) {
                        view.getOneSResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
