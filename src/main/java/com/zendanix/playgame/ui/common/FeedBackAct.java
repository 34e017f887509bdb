/*
 * Collects a feedback text and a contact entry and submits both through AppApi.sendFeedback.
 * initView finds the fields, sets the title and back action, and binds the commit button to
 * submitFeedback. submitFeedback checks both fields before anything is sent.
 */
package com.zendanix.playgame.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import basic.common.http.HttpCallback;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.AppApi;

import org.json.JSONObject;

public class FeedBackAct extends AbsBaseFragmentActivity {
    private Topbar topbar;
    private EditText editDes;
    private EditText editConnect;
    private TextView commitBtn;


    @Override
    protected int getLayoutId() {
        return R.layout.act_feedback;
    }

    @Override
    protected void initView(View v) {
        topbar = (Topbar) this.findView(R.id.topbar);
        editDes = this.findView(R.id.edit_des);
        editConnect = this.findView(R.id.edit_connect);
        commitBtn = this.findView(R.id.btn_commit);

        topbar.setTitle(getResources().getString(R.string.feedback_title));
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onCenterClick(View v) {

            }
        });
        bindCommitButton();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void bindCommitButton(){
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback(){
        String des = editDes.getText().toString();
        String connect = editConnect.getText().toString();

        // Checks the description before the contact, so with both empty only the missing-content
        // message appears and nothing is sent.
        if (StringUtils.isEmpty(des)){
            showToast(R.string.feedback_tag_feedback_no_content);
            return;
        }

        if (StringUtils.isEmpty(connect)){
            showToast(R.string.feedback_tag_feedback_no_contact);
            return;
        }

        // The progress dialog is dismissed in both callbacks.
        showProgressDialog();
        AppApi.sendFeedback(des, connect, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject obj) {
                dismissProgressDialog();
                // The screen closes only on success. On failure the server's message is shown and
                // the entered text stays for another try.
                showToast(R.string.feedback_tag_feedback_success);
                finish();
            }

            @Override
            public void onFailure(Object tag, String errMsg) {
                dismissProgressDialog();
                showToast(errMsg);
            }
        });
    }
}
