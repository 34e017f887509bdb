package com.zendanix.playgame.ui.common;

import static com.zendanix.playgame.Screens.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LotteryRewardDialog;
import basic.common.widget.view.LotteryRewardDialog2;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.mission.MissionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mission tab's lists and the mission-complete screen. */
@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest extends StandInTestBase {

    /** Each mission row shows its title, gold and whether it is done. */
    @Test
    public void missionRowsShowGoldAndStatus() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.rbMission).performClick();
        Idle.forMillis(100);
        RecyclerView daily = main.findViewById(R.id.rv_daily);
        Idle.until(() -> daily.getAdapter().getItemCount() > 0, 5000);
        daily.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        daily.layout(0, 0, daily.getMeasuredWidth(), daily.getMeasuredHeight());
        View row = daily.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sign in", text(row, R.id.tv_title));
        assertEquals("+50金币", text(row, R.id.tv_gold_num));
        assertEquals("未完成", text(row, R.id.tv_status));
    }

    /** A task done on the server opens the mission-complete screen with its gold when the app next reads the list. */
    @Test
    public void taskDoneOnServerOpensMissionCompleteScreen() throws Exception {
        MainActivity main = launchMain();
        // The app has read the list with the sign-in task not done yet.
        Idle.until(() -> MissionManager.getInstance().getMissions().getDaily() != null
                && MissionManager.getInstance().getMissions().getDaily().get(0).getStatus() == 0, 5000);
        TestServer.api("sign/doing24/?token=" + LXApplication.getInstance().getToken2());

        main.findViewById(R.id.rbMission).performClick();
        Intent[] found = new Intent[1];
        Idle.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && new ComponentName(app, MissionCompleteActivity.class).equals(next.getComponent())) {
                found[0] = next;
            }
            return found[0] != null;
        }, 5000);
        assertEquals(50, found[0].getIntExtra("game_reward", 0));
        assertEquals(101, found[0].getIntExtra("task_id", 0));
    }

    /** A draw with none left shows the server code's mapped message. */
    @Test
    public void luckyWheelWithNoDrawsLeftShowsMappedMessage() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.rbMission).performClick();
        Idle.forMillis(100);
        for (int i = 0; i < 3; i++) {
            TestServer.api("lottery/doing/?token=" + LXApplication.getInstance().getToken2());
        }
        main.findViewById(R.id.iv_lucky_card).performClick();
        View start = ShadowDialog.getLatestDialog().findViewById(R.id.begin_lottery);
        start.performClick();
        Idle.until(() -> "抽奖次数已用完".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Idle.forMillis(6000);
        assertTrue(start.isEnabled());
    }

    /** A draw tapped with no network asks for it and leaves the start button ready for another try. */
    @Test
    public void luckyWheelTappedOfflineCanBeTappedAgain() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.rbMission).performClick();
        Idle.forMillis(100);
        main.findViewById(R.id.iv_lucky_card).performClick();
        Idle.forMillis(100);
        View start = ShadowDialog.getLatestDialog().findViewById(R.id.begin_lottery);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start.performClick();
        assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isEnabled());
    }

    /** A wheel prize closed with back (either prize popup) leaves later mission rewards free to show. */
    @Test
    public void wheelPrizeClosedWithBackLetsTheNextRewardShow() throws Exception {
        MainActivity main = launchMain();
        AlertDialog wheel = new AlertDialog.Builder(main).create();
        new LotteryRewardDialog(main, 50, wheel);
        ShadowDialog.getLatestDialog().cancel();
        new LotteryRewardDialog2(main, 100, wheel);
        ShadowDialog.getLatestDialog().cancel();

        Idle.forMillis(100);
        EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.messge.gold.num").putExtra("goldNum", "50").putExtra("taskId", 101));
        Idle.forMillis(100);
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !new ComponentName(app, MissionCompleteActivity.class).equals(next.getComponent()));
        assertNotNull(next);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
