/*
 * Login contract: requestOneS and requestToken each report back to the view through the matching
 * callback as a raw string.
 */
package com.zendanix.playgame.contract.login;

import basic.common.base.BasePresenter;
import basic.common.base.BaseView;

public interface LoginContract {

    interface View2 extends BaseView {
        void getOneSResult(String result);
        void getTokenResult(String result);
    }

    interface Presenter extends BasePresenter {
        void requestOneS();
        void requestToken(long timeout, String dataCiphertext);
    }
}
