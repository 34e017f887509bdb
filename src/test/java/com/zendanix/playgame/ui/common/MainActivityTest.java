package com.zendanix.playgame.ui.common;

import static com.zendanix.playgame.Screens.launchMain;
import static com.zendanix.playgame.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.ui.game.GameFragment;
import com.zendanix.playgame.ui.mine.MineHomeFrag;
import com.zendanix.playgame.ui.mission.MissionFragment;
import com.zendanix.playgame.ui.user.WalletHomeAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main shell: tabs, topbar strip, first-run prompts, exit and the Mine panel. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTestBase {

    /** The bottom bar shows each tab's fragment, hiding the others and keeping the game tab's instance. */
    @Test
    public void bottomBarSwitchesTabs() throws Exception {
        MainActivity main = launchMain();
        Fragment game = fragment(main, GameFragment.class);

        tap(main, R.id.rbMission);
        assertTrue(fragment(main, MissionFragment.class).isVisible());
        assertTrue(game.isHidden());
        tap(main, R.id.rbMine);
        assertTrue(fragment(main, MineHomeFrag.class).isVisible());
        assertTrue(fragment(main, MissionFragment.class).isHidden());
        tap(main, R.id.rbGame);
        assertTrue(game.isVisible());
        assertTrue(fragment(main, MineHomeFrag.class).isHidden());
    }

    /**
     * The game topbar shows the user's name and gold (re-synced on need.updata.gold), its
     * sign-in shortcut opens the sign-in page and the logo opens the Mine tab.
     */
    @Test
    public void topbarShowsNameAndGoldAndLogoOpensMineTab() throws Exception {
        MainActivity main = launchMain();
        View topbar = fragment(main, GameFragment.class).getView().findViewById(R.id.topbar);
        String token = LXApplication.getInstance().getToken2();
        String name = TestServer.api("user/getOne/?token=" + token).getJSONObject("msg").getString("name");
        TextView nameView = topbar.findViewById(R.id.tv_name);
        assertEquals(name, nameView.getText().toString());
        assertTrue("name not on screen", nameView.isShown());

        // The server pays 200 gold for a finished box video; the app re-syncs gold on this event.
        int ad = TestServer.api("system/adStart/?type=26&token=" + token).getInt("msg");
        TestServer.api("system/adEnd/?id=" + ad + "&token=" + token);
        EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.need.updata.gold"));
        Idle.until(() -> "200".equals(((TextView) topbar.findViewById(R.id.tv_token)).getText().toString()), 5000);
        assertTrue(topbar.findViewById(R.id.tv_token).isShown());

        // The hourly sign-in shortcut on the right of the topbar opens the sign-in page.
        ((Topbar) topbar).getContainer(4).getChildAt(0).performClick();
        assertEquals(Sign24Act.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        topbar.findViewById(R.id.logo).performClick();
        MainActivity mine = startedMain();
        assertTrue(((RadioButton) mine.findViewById(R.id.rbMine)).isChecked());
        assertTrue(fragment(mine, MineHomeFrag.class).isVisible());
    }

    /**
     * On first launch, the notification prompt (not cancelable) opens the app's notification
     * settings; the new-user promo (guest token's isReg 1) opens the scratch card. Neither shows again.
     */
    @Test
    public void firstLaunchPromptsForNotificationsAndShowsNewUserPromo() throws Exception {
        shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        launchMain();

        Dialog notice = dialogWith("检测到您没有打开通知权限，是否去打开？");
        assertFalse(shadowOf(notice).isCancelable());
        clickText(notice, "确定");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        Dialog promo = dialogWith("幸运趣刮刮");
        clickText(promo, "确定");
        assertEquals(GameWebViewH5Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(promo.isShowing());

        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** One back press only hints; a second one within 2 s closes main. */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = launchMain();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The Mine panel shows the account and, on the first visit, the server's banners; its wallet entry opens the wallet and its task entry the mission tab. */
    @Test
    public void minePanelShowsAccountAndOpensItsScreens() throws Exception {
        MainActivity main = launchMain();
        tap(main, R.id.rbMine);
        View panel = fragment(main, MineHomeFrag.class).getView();
        String name = TestServer.api("user/getOne/?token=" + LXApplication.getInstance().getToken2())
                .getJSONObject("msg").getString("name");
        assertEquals(name, ((TextView) panel.findViewById(R.id.tv_name)).getText().toString());
        Idle.until(() -> panel.findViewById(R.id.banner).getVisibility() == View.VISIBLE, 5000);

        panel.findViewById(R.id.tv_wallet).performClick();
        assertEquals(WalletHomeAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        panel.findViewById(R.id.tv_rwzx).performClick();
        MainActivity missions = startedMain();
        assertTrue(((RadioButton) missions.findViewById(R.id.rbMission)).isChecked());
        assertTrue(fragment(missions, MissionFragment.class).isVisible());
    }

    /** The message tab's badge shows no "0"; unread messages show their number. */
    @Test
    public void unreadBadgeShowsOnlyANonZeroCount() throws Exception {
        MainActivity main = launchMain();
        TextView badge = main.findViewById(R.id.red_chat);
        Idle.until(() -> main.findViewById(R.id.rbMessage).isShown(), 5000);
        assertFalse(badge.isShown());
        LXApplication.getInstance().setUnreadCount(3);
        Idle.forMillis(100);
        assertTrue(badge.isShown());
        assertEquals("3", badge.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The MainActivity that the last started Intent opens. */
    private MainActivity startedMain() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Idle.forMillis(100);
        return main;
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        Idle.forMillis(100);
    }

    private static Fragment fragment(MainActivity main, Class<?> cls) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(cls.getName());
        assertNotNull(cls.getSimpleName() + " not added", fragment);
        return fragment;
    }

    private static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog showing \"" + text + "\"");
    }

    private static void clickText(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        Idle.forMillis(100);
    }
}
