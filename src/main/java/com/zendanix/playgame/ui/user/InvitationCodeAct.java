/*
 * Lets the user submit an invitation code. A non-empty code is sent with AppApi.setUserCode while
 * a progress dialog shows. On success the cached contact in LXApplication is updated, an
 * invite-success Intent is posted on the event bus and the screen closes. On failure the server's
 * message is shown and the user can try again. Analytics events count page views, submissions and
 * successful verifications.
 */
package com.zendanix.playgame.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import basic.common.http.HttpCallback;
import basic.common.model.CloudContact;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.AppApi;

import org.json.JSONObject;

/**
 * 邀请码
 */
public class InvitationCodeAct extends AbsBaseFragmentActivity {
    private Topbar topbar;
    private EditText codeInput;
    private TextView submitButton;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void initView(View view) {
        TCAgent.onEvent(activity, "我的_输入邀请码页面_展示次数");
        topbar = (Topbar) findView(R.id.topbar);
        codeInput = (EditText) findView(R.id.editText);
        submitButton = (TextView) findView(R.id.submitBtn);
        topbar.setTitle("输入邀请码");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        // Only wires the submit button. The request itself is sent from submitInvitationCode.
        bindSubmitButton();
    }

    private void bindSubmitButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInvitationCode();
            }
        });
    }


    private void submitInvitationCode() {
        String code = codeInput.getText().toString();
        // Empty input stops here with a toast, so neither the submit event nor a request is made.
        if (StringUtils.isEmpty(code)) {
            showToast("邀请码不能为空,请输入邀请码");
            return;
        }
        TCAgent.onEvent(activity, "我的_输入邀请码页面_提交次数");
        showProgressDialog();
        AppApi.setUserCode(code, new HttpCallback() {
            @Override
            public void onSuccess(Object object, JSONObject jsonObject) {
                // Both callbacks close the dialog first, so it never stays up after the request
                // ends.
                dismissProgressDialog();
                CloudContact cloudContact = LXApplication.getInstance().getContact2();
                // Sets the contact's invite_uid to the contact's own id and writes it back through
                // updateContact, so later reads of getContact2 see the change.
                cloudContact.setInvite_uid(cloudContact.getId());
                LXApplication.getInstance().updateContact(cloudContact);
                // Listeners on the shared eventBus match on this action string to react to an
                // accepted code.
                Intent intent1 = new Intent("com.zendanix.playgame.action.invite.code.success");
                eventBus.post(intent1);
                TCAgent.onEvent(activity, "我的_输入邀请码页面_验证成功次数");
                finish();
            }

            @Override
            public void onFailure(Object object, String errMsg) {
                dismissProgressDialog();
                showToast(errMsg);
            }
        });
    }
}
