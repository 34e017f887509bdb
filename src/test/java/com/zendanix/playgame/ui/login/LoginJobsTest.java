package com.zendanix.playgame.ui.login;

import static com.zendanix.playgame.TestServer.guest;
import static com.zendanix.playgame.TestServer.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import basic.common.login.LoginDlg;
import basic.common.login.LoginDlgList;
import basic.common.login.LoginEditLayout;
import basic.common.login.QQCallBackAct;
import basic.common.login.WBAuthActivity;
import basic.common.share.myShare.ShareData;
import basic.common.share.myShare.QQShare;
import basic.common.widget.application.LXApplication;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zendanix.playgame.model.manager.UserModel;
import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.misc.LoginManager;
import com.zendanix.playgame.ui.common.MainActivity;
import com.zendanix.playgame.ui.user.SettingAct;
import com.zendanix.playgame.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in jobs: WeChat, QQ, Weibo and the legacy password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends StandInTestBase {

    /** LoginDlgList's transparent Topbar lets its purple page show behind the white back arrow. */
    @Test
    public void loginPageShowsBehindItsBackArrow() {
        LoginDlgList login = Robolectric.buildActivity(LoginDlgList.class).setup().get();
        View behind = login.findViewById(R.id.topbar_left_icon);
        while (!(behind.getBackground() instanceof ColorDrawable) || behind.getBackground().getAlpha() == 0) {
            behind = (View) behind.getParent();
        }
        assertEquals(0xFF9882FF, ((ColorDrawable) behind.getBackground()).getColor());
    }

    /** LoginDlgList's WeChat button → (WeChat answers with a code) → the profile reload shows the WeChat account. */
    @Test
    public void wechatSignInCompletesWhenWechatAnswers() throws Exception {
        LXApplication.getInstance().setToken(guest());
        Robolectric.buildActivity(MainActivity.class).setup();
        installWechat();
        LoginDlgList login = Robolectric.buildActivity(LoginDlgList.class).setup().get();
        login.findViewById(R.id.ll_wx).performClick();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(resp)).setup();

        Idle.until(() -> String.valueOf(LXApplication.getInstance().getContact2().getName()).startsWith("WeChat "), 10000);
        assertTrue(LXApplication.getInstance().getContact2().getWechat_uid().startsWith("o"));
    }

    /** WeChat's share answer reports the pending WeChat-friend share; the server's reply posts the success window. */
    @Test
    public void wechatShareAnswerReportsThePendingShare() throws Exception {
        LXApplication.getInstance().setToken(guest());
        Events events = new Events();
        EventBus.getDefault().register(events);
        UserModel.setShare(72, 1, 1, 10001L, 1);

        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(new SendMessageToWX.Resp())).setup();

        Idle.until(() -> events.actions.contains("com.zendanix.playgame.action.start.weixin_shared_success_window"), 10000);
        assertEquals(0, UserModel.getShareFlag());
        EventBus.getDefault().unregister(events);
    }

    /** LoginDlgList's QQ button → QQ connect (stand-in) authorises → the profile reload shows the QQ account. */
    @Test
    public void qqLoginCompletesThroughQqConnect() throws Exception {
        LXApplication.getInstance().setToken(guest());
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginDlgList login = Robolectric.buildActivity(LoginDlgList.class).setup().get();
        login.findViewById(R.id.tv_qq).performClick();

        Idle.until(() -> !TextUtils.isEmpty(LXApplication.getInstance().getContact2().getQq_uid()), 10000);
        assertTrue(login.isFinishing());
    }

    /** Settings "bind QQ" (shown once a WeChat account is bound) → QQ connect → the server binds the QQ openid. */
    @Test
    public void settingsBindsQq() throws Exception {
        String token = api("login/thirdLogin/", "openId", "o-settings", "oauthType", "4").getJSONObject("msg").getString("token");
        LXApplication.getInstance().setToken(token);
        LoginManager.getInstance().startLogin();
        Idle.until(() -> "o-settings".equals(LXApplication.getInstance().getContact2().getWechat_uid()), 10000);
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        ListView list = setting.findViewById(R.id.set_list);
        list.performItemClick(null, 4, 4);

        Idle.until(() -> !TextUtils.isEmpty(LXApplication.getInstance().getContact2().getQq_uid()), 10000);
        assertEquals(LXApplication.getInstance().getContact2().getQq_uid(),
                api("user/getOne/", "token", token).getJSONObject("msg").getString("qq_uid"));
    }

    /** Settings "bind WeChat", cancelled in WeChat, leaves the settings usable: no wait dialog stays up. */
    @Test
    public void settingsWechatBindCancelledLeavesNoWaitDialog() throws Exception {
        String token = api("login/thirdLogin/", "openId", "q-settings", "oauthType", "9").getJSONObject("msg").getString("token");
        LXApplication.getInstance().setToken(token);
        LoginManager.getInstance().startLogin();
        Idle.until(() -> "q-settings".equals(LXApplication.getInstance().getContact2().getQq_uid()), 10000);
        installWechat();
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        ((ListView) setting.findViewById(R.id.set_list)).performItemClick(null, 5, 5);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(resp)).setup();
        Idle.forMillis(100);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    /** A QQ share (QQShare → QQCallBackAct → QQ connect) reports the pending QQ share; the reply posts the success window. */
    @Test
    public void qqShareReportsThePendingShare() throws Exception {
        LXApplication.getInstance().setToken(guest());
        Events events = new Events();
        EventBus.getDefault().register(events);
        UserModel.setShare(73, 1, 9, 0L, 1);
        ShareData data = new ShareData();
        data.setTitle("Snake");
        data.setTargetUrl(TestServer.start() + "/h5/game/2");
        Activity screen = Robolectric.setupActivity(Activity.class);
        new QQShare(screen, false).share(data);

        Robolectric.buildActivity(QQCallBackAct.class, shadowOf(screen).getNextStartedActivity()).setup();

        Idle.until(() -> events.actions.contains("com.zendanix.playgame.action.start.qq_shared_success_window"), 10000);
        EventBus.getDefault().unregister(events);
    }

    /** WBAuthActivity authorises with Weibo (stand-in) and posts the users/show answer for the token's uid. */
    @Test
    public void weiboAuthPostsTheWeiboUser() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        Intent start = new Intent(app, WBAuthActivity.class).putExtra(WBAuthActivity.KEY_RESPONSE_ACTION, "test.weibo.answer");
        Robolectric.buildActivity(WBAuthActivity.class, start).setup();

        Idle.until(() -> events.actions.contains("test.weibo.answer"), 10000);
        Intent answer = events.intents.get(events.actions.indexOf("test.weibo.answer"));
        JSONObject user = new JSONObject(answer.getStringExtra(WBAuthActivity.KEY_RESPONSE_DATA));
        assertEquals(answer.getStringExtra(WBAuthActivity.KEY_RESPONSE_OPENID), user.getString("idstr"));
        EventBus.getDefault().unregister(events);
    }

    /** LoginDlg with a wrong password shows the server's text after the failure word. */
    @Test
    public void legacyLoginShowsTheServersWrongPasswordText() throws Exception {
        String uid = String.valueOf(api("user/getOne/", "token", guest())
                .getJSONObject("msg").getLong("id"));
        JSONObject reply = api("login/mobileLogin/", "mobile", uid, "password", "abc123456");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginDlg login = Robolectric.buildActivity(LoginDlg.class).setup().get();
        ((LoginEditLayout) login.findViewById(R.id.cv_single_mobile)).getEditText().setText(uid);
        ((LoginEditLayout) login.findViewById(R.id.cv_single_authcode)).getEditText().setText("abc123456");
        login.findViewById(R.id.btn_goon).performClick();

        String shown = app.getString(R.string.login_faile) + ":" + reply.getString("msg");
        Idle.until(() -> shown.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Makes com.tencent.mm an installed package with WeChat's signature, as the open SDK checks. */
    private void installWechat() throws Exception {
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The Intent WeChat sends back to the app's WXEntryActivity, made with the open SDK's own channel. */
    private Intent wechatAnswer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    public static class Events {
        final List<String> actions = new ArrayList<>();
        final List<Intent> intents = new ArrayList<>();

        @Subscribe
        public void onEvent(Intent intent) {
            intents.add(intent);
            actions.add(intent.getAction());
        }
    }
}
