package com.zendanix.playgame.misc;

import basic.common.util.NetworkUtil;
import basic.common.util.net.RetrofitHelper;

import com.zendanix.playgame.config.AppConfig;
import com.zendanix.playgame.contract.login.InfoSubmitContract;
import com.zendanix.playgame.model.api.ClientApi;

import java.util.Map;

/**
 * Presenter for the four third-party submit steps. Each step sends one request and passes the raw
 * string reply to the matching View2 callback.
 */
public class AuthPresenter implements InfoSubmitContract.Presenter {

    private InfoSubmitContract.View2 view;

    public AuthPresenter(InfoSubmitContract.View2 view) {
        this.view = view;
    }

    /**
     * Endpoints do not follow the method names: pay info uses getClientData, auth uses
     * registerThirdParty, contact uses loginLocal and feedback uses reportClientStart.
     */
    @Override
    public void submitPayInfo(Map<String, String> param) {
        // When offline this returns without calling the view, so the chain stops quietly at this
        // step.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        // A new service proxy with string responses is built on every call against API_BASE_URL.
        ClientApi request = RetrofitHelper.createString(ClientApi.class, AppConfig.API_BASE_URL);
        // The subscription is handed to the view so the view can hold or dispose of it.
        view.composite(request.getClientData(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {

                    @Override
                    public void onNext(String jsonObject) {
                        handleResult(jsonObject);
                    }

                    public void handleResult(String jsonObject) {
                        view.onPayInfoResult(jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed. The view is never told, so the caller never
                        // gets a result for this step.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                }));
    }

    @Override
    public void submitAuthInfo(Map<String, String> param) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        ClientApi request = RetrofitHelper.createString(ClientApi.class, AppConfig.API_BASE_URL);
        // The reply reaches onAuthResult, which expects "ok:" followed by three more fields.
        view.composite(request.registerThirdParty(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {

                    @Override
                    public void onNext(String jsonObject) {
                        handleResult(jsonObject);
                    }

                    public void handleResult(String jsonObject) {
                        view.onAuthResult(jsonObject);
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

    @Override
    public void submitContact(Map<String, String> param) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        ClientApi request = RetrofitHelper.createString(ClientApi.class, AppConfig.API_BASE_URL);
        // The reply reaches onContactResult. Only its "ok" prefix is looked at there.
        view.composite(request.loginLocal(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {

                    @Override
                    public void onNext(String jsonObject) {
                        handleResult(jsonObject);
                    }

                    public void handleResult(String jsonObject) {
                        view.onContactResult(jsonObject);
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

    @Override
    public void submitFeedback(Map<String, String> param) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        ClientApi request = RetrofitHelper.createString(ClientApi.class, AppConfig.API_BASE_URL);
        // Any reply, even a non-ok string, reaches onFeedbackResult.
        view.composite(request.reportClientStart(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {

                    @Override
                    public void onNext(String jsonObject) {
                        handleResult(jsonObject);
                    }

                    public void handleResult(String jsonObject) {
                        view.onFeedbackResult(jsonObject);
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
