/*
 * Contract for submitting payment, identity verification, contact and feedback forms as string
 * maps; each submission has its own view callback that receives the raw result string.
 */
package com.zendanix.playgame.contract.login;

import basic.common.base.BasePresenter;
import basic.common.base.BaseView;

import java.util.Map;

public interface InfoSubmitContract {

    interface View2 extends BaseView {
        void onPayInfoResult(String result);

        void onAuthResult(String result);

        void onContactResult(String result);

        void onFeedbackResult(String result);
    }

    interface Presenter extends BasePresenter {
        void submitPayInfo(Map<String, String> params);

        void submitAuthInfo(Map<String, String> params);

        void submitContact(Map<String, String> params);

        void submitFeedback(Map<String, String> params);
    }
}
