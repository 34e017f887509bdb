package com.zendanix.playgame.misc;

import static com.zendanix.playgame.TestServer.guest;
import static com.zendanix.playgame.TestServer.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import basic.common.login.LoginDlgList;
import basic.common.model.AccountInfo;
import basic.common.widget.application.LXApplication;
import com.tencent.imsdk.TIMManager;
import com.zendanix.playgame.Idle;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.ui.common.MainActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The account jobs the app runs at start-up (guest token, own profile and its syncs) and on events. */
@RunWith(RobolectricTestRunner.class)
public class AccountStartTest extends StandInTestBase {


    @Test
    public void freshInstallGetsGuestTokenThenLoadsAndSavesTheProfileAndRunsTheSyncs() throws Exception {
        LXApplication app = LXApplication.getInstance();
        assertEquals("", app.getToken2());
        UiShowConfigManager.getInstance().getUiShowConfigs().clear();

        LoginManager.getInstance().startLogin();
        Idle.until(() -> app.getContact2().getExchangeRate() > 0
                && UiShowConfigManager.getInstance().getUiShowConfigs().containsKey("chat")
                && TIMManager.getInstance().getLoginUser() != null, 10000);

        String token = app.getToken2();
        JSONObject me = api("user/getOne/", "token", token).getJSONObject("msg");
        AccountInfo saved = app.loadAccountInfo();
        assertEquals(token, saved.getToken());
        assertEquals(me.getLong("id"), saved.getContact().getId());
        assertEquals(api("index/goldcoinExchangeRMB/").getDouble("msg"), saved.getContact().getExchangeRate(), 1e-12);
        assertEquals(String.valueOf(me.getLong("id")), TIMManager.getInstance().getLoginUser());
        // push bind -> token upload -> task init: the server now lists the daily tasks
        Idle.until(() -> api("task/getUserList/", "token", token).getJSONObject("msg").getJSONArray("daily").length() > 0, 10000);
    }

    @Test
    public void goldEventMakesMainActivityResyncTheServersGold() throws Exception {
        LXApplication app = LXApplication.getInstance();
        String token = guest();
        app.setToken(token);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // a finished treasure-box video pays gold on the server
        int adId = api("system/adStart/", "token", token, "type", "25").getInt("msg");
        api("system/adEnd/", "token", token, "id", String.valueOf(adId));
        int serverGold = api("bank/getGoldcoinInfo/", "token", token).getJSONObject("msg").getInt("total");
        assertTrue(serverGold > 0);

        EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.need.updata.gold"));
        Idle.until(() -> app.getContact2().getGoldInfo().getTotal() == serverGold, 10000);
        assertEquals(serverGold, app.loadAccountInfo().getContact().getGoldInfo().getTotal());
        main.pause().stop().destroy();
    }

    @Test
    public void invalidSavedTokenLogsOutAndOpensLogin() throws Exception {
        LXApplication app = LXApplication.getInstance();
        app.setToken("no-such-token");

        LoginManager.getInstance().startLogin();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);

        assertEquals(LoginDlgList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the bad token is gone from memory and file (a running MainActivity may already hold a new guest token)
        assertNotEquals("no-such-token", app.getAccountInfo().getToken());
        assertNotEquals("no-such-token", app.loadAccountInfo().getToken());
    }
}
