/*
 * Contract for account settings: hiding GPS and logging out, each with a token. setHiddenGpsResult
 * receives the gps value alongside the BaseBean result.
 */
package com.zendanix.playgame.contract.user;

import basic.common.base.BasePresenter;
import basic.common.base.BaseView;
import basic.common.model.BaseBean;

public interface UserContract {
    interface View2 extends BaseView {
        void setHiddenGpsResult(int gps, BaseBean result);
        void logoutResult(BaseBean result);
        void onError();
    }

    interface Presenter extends BasePresenter {
        void setHiddenGps(int gps, String token);
        void logout(String token);
    }
}
