package com.zendanix.playgame.ui.common;

import static com.zendanix.playgame.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import basic.common.jsbridge.GameH5Bridge;
import basic.common.jsbridge.GameJsBridge;
import basic.common.statics.AdManager;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.Screens;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.ui.game.GameFragment;
import com.zendanix.playgame.ui.mission.InviteActivity;
import com.zendanix.playgame.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.zendanix.playgame.ui.common.ttad.RewardVideoActivity;
import com.zendanix.playgame.ui.common.ttad.SplashAdActivity;

/** Game jobs: reward ball, game end, pre-game ad source, banners, scratch card, WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends StandInTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes this test's screens, so that they leave the event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /** A tap on the reward ball opens the earnings dialog; its "get more" video pays gold, shown in the game. */
    @Test
    public void rewardBallOpensEarningsDialogAndItsVideoPaysGold() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        int before = serverGold();
        View ball = game.findViewById(R.id.rl_reward);
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Dialog earnings = ShadowDialog.getLatestDialog();
        assertTrue(earnings.isShowing());

        earnings.findViewById(R.id.tv_get_more).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        open(RewardVideoActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.forMillis(3000);
        Idle.until(() -> ShadowDialog.getLatestDialog() != earnings, 5000);
        assertEquals(before + 100, serverGold());
        assertEquals("+ 100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold_num)).getText().toString());
    }

    /** The reward ball's and main's video reward popups give ten yuan or more in full (125000 gold once read ¥ 0.00). */
    @Test
    public void rewardPopupsShowTenYuanOrMoreInFull() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        LXApplication.getInstance().getContact2().getGoldInfo().setTotal(125000);
        View ball = game.findViewById(R.id.rl_reward);
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("¥ 12.50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_total_money)).getText().toString());

        EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.video.finished.to.show.main").putExtra("reward", 30));
        Idle.forMillis(100);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("¥ 12.50", ((TextView) popup.findViewById(R.id.tv_total_money)).getText().toString());
    }

    /** Closing a played game sends gameEnd with its play id; the reward screen shows the gold the server credited. */
    @Test
    public void closingAPlayedGameReportsItsEndAndShowsTheCreditedGold() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        int before = serverGold();
        ((GameJsBridge) jsInterface(game)).native_launchFunc("startGameAsync", "{}");
        for (int second = 0; second < 13; second += 3) {
            touch(game);
            Idle.forMillis(3000);
        }
        game.findViewById(R.id.ll_game_close).performClick();
        Intent[] next = new Intent[1];    // a task the play completes may open its screen first
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && GetRewardActivity.class.getName().equals(next[0].getComponent().getClassName()), 5000);
        GetRewardActivity reward = open(GetRewardActivity.class, next[0]);
        int credited = serverGold() - before;
        assertTrue(credited > 0);
        assertEquals("+ " + credited, ((TextView) reward.findViewById(R.id.tv_goldNum)).getText().toString());
    }

    /** A link on the game page to another site opens in the system's browser; one on the game's own host loads in the game. */
    @Test
    public void gamePageLinkToAnotherSiteOpensOutsideTheGame() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        WebView web = webView(game);
        String page = lastScript(game);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertEquals(page, lastScript(game));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page", browser.getDataString());

        String level = Uri.parse(page).buildUpon().path("level2").build().toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, level);
        assertEquals(level, lastScript(game));
    }

    /** The page gets the player's name as sent, even with an apostrophe in it. */
    @Test
    public void initializeHandsThePageANameWithAnApostrophe() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        LXApplication.getInstance().getAccountInfo().getContact().setName("O'Brien");
        ((GameJsBridge) jsInterface(game)).native_launchFunc("initializeAsync", "{}");
        Idle.until(() -> lastScript(game).startsWith("javascript:sdk_nativeCallback('initializeAsync'"), 5000);
        assertEquals("O'Brien", lastReply(game).getJSONObject("msg").getString("name"));
    }

    /** After an idle stop, leaving and coming back with gold earned, a touch runs the play clock at one second a second. */
    @Test
    public void playClockRunsOnceAfterIdleLeaveAndReturn() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        ActivityController<?> screen = opened.get(opened.size() - 1);
        ((GameJsBridge) jsInterface(game)).native_launchFunc("startGameAsync", "{}");
        for (int second = 0; second < 13; second += 3) {
            touch(game);
            Idle.forMillis(3000);
        }
        Idle.forMillis(6000);
        screen.pause().resume();
        touch(game);
        Field playTime = GameWebViewJsActivity.class.getDeclaredField("playTime");
        playTime.setAccessible(true);
        int before = playTime.getInt(game);
        Idle.forMillis(3000);
        assertEquals(3, playTime.getInt(game) - before);
    }

    /** A game whose start the server refuses still plays once its page has loaded: the load timeout doesn't close it. */
    @Test
    public void gameWhoseStartIsRefusedStaysOpenPastTheLoadTimeout() throws Exception {
        Intent intent = firstGameIntent(launchMain());
        RecommendGame unknown = (RecommendGame) intent.getSerializableExtra(GameWebViewJsActivity.GAMEBEAN);
        unknown.setId(999999);
        GameWebViewJsActivity game = open(GameWebViewJsActivity.class, intent.putExtra(GameWebViewJsActivity.GAMEBEAN, unknown));
        WebView web = webView(game);
        shadowOf(web).getWebViewClient().onPageFinished(web, lastScript(game));
        Field pending = GameWebViewJsActivity.class.getDeclaredField("pendingLoadCount");
        pending.setAccessible(true);
        Idle.until(() -> pending.getInt(game) == 0, 5000);
        Idle.forMillis(151000);
        assertFalse(game.isFinishing());
    }

    /** A game tapped while a pre-game ad is set starts, once the ad ends, with source 2. */
    @Test
    public void gameStartedAfterThePreGameAdCarriesSourceTwo() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        assertEquals(2, game.getIntent().getIntExtra(GameWebViewJsActivity.GAME_SRC, 0));
    }

    /** A game banner (path "1") opens its game once, though the grid repeats that game as padding. */
    @Test
    public void gameBannerOpensItsGameOnce() throws Exception {
        MainActivity main = launchMain();
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Idle.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0, 5000);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 400);
        pages.getChildAt(0).performClick();

        int bannerGame = TestServer.api("system/banner/?bannerType=1&token=" + LXApplication.getInstance().getToken2())
                .getJSONArray("msg").getJSONObject(0).getInt("game_id");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(bannerGame, ((RecommendGame) started.getSerializableExtra(GameWebViewJsActivity.GAMEBEAN)).getId());
        assertEquals(21, started.getIntExtra(GameWebViewJsActivity.GAME_SRC, 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The new-user promo's 确定 plays the server's scratch card through GameH5Bridge and reports its end. */
    @Test
    public void promoPlaysTheScratchCardAndReportsItsEnd() throws Exception {
        launchMain();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), "幸运趣刮刮") != null) {
                find(dialog.getWindow().getDecorView(), "确定").performClick();
            }
        }
        GameWebViewH5Activity card = open(GameWebViewH5Activity.class, shadowOf(app).getNextStartedActivity());
        Idle.until(() -> card.findViewById(R.id.ll_loading) != null, 5000);
        String token = LXApplication.getInstance().getToken2();
        String lucky = TestServer.api("game/getSingleGameInfo/?token=" + token).getJSONObject("msg").getString("id");
        Idle.until(() -> lucky.equals(TestServer.api("game/playedGameHistoryList/?token=" + token)
                .getJSONArray("msg").getJSONObject(0).getString("id")), 5000);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_loading).getVisibility());

        ((GameH5Bridge) jsInterface(card)).native_launchFunc("startGameAsync", "{}");
        assertEquals(View.GONE, card.findViewById(R.id.ll_loading).getVisibility());
        assertTrue(lastScript(card).startsWith("javascript:sdk_nativeCallback('startGameAsync'"));
        Idle.forMillis(1000);
        card.findViewById(R.id.ll_game_close).performClick();
        assertTrue(card.isFinishing());
        // The play record is closed: no open scratch-card play is left to end.
        Idle.until(() -> TestServer.api("game/gameLuckyOver/?token=" + token).getInt("code") == 4004, 5000);
    }

    /** WeChat's cancel of a pending purchase reaches the game page as 204. */
    @Test
    public void weChatPayCancelReachesTheGamePageAs204() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        purchase(game);
        answerAsWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(lastScript(game), lastScript(game).startsWith("javascript:sdk_nativeCallback('purchaseAsync','{\"code\":204"));
    }

    /** WeChat's answer makes the game ask the server for the order; the unpaid order reaches the page as 202. */
    @Test
    public void weChatPayAnswerReachesTheGamePageWithTheUnpaidOrderAs202() throws Exception {
        GameWebViewJsActivity game = openFirstGame(launchMain());
        purchase(game).findViewById(R.id.iv_wx).performClick();
        // The stand-in makes the order; WeChat isn't installed here, so the app reports a cancel first.
        Idle.until(() -> lastScript(game).contains("\"code\":204"), 5000);

        answerAsWeChat(BaseResp.ErrCode.ERR_OK);
        Idle.until(() -> lastScript(game).contains("\\\"code\\\":202"), 5000);
        assertEquals("g1-1", lastReply(game).getJSONObject("msg").getString("productID"));
    }

    /**
     * The reward screen shows "我的金币" once and labels its invite and video buttons by what
     * they do; main's reward popup after a video names its invite button the same way.
     */
    @Test
    public void rewardScreenLabelsItsButtonsByWhatTheyDo() throws Exception {
        launchMain();
        GetRewardActivity reward = open(GetRewardActivity.class, new Intent(app, GetRewardActivity.class).putExtra("game_reward", 30));
        View root = reward.getWindow().getDecorView();
        assertEquals(1, countTexts(root, "我的金币"));
        assertEquals(R.id.tv_get_more, find(root, "观看视频有惊喜").getId());

        find(root, "邀请好友得金币").performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.video.finished.to.show.main").putExtra("reward", 30));
        Idle.forMillis(100);
        find(shadowOf(app).getLatestPopupWindow().getContentView(), "邀请好友得金币").performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity launchMain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class, Screens.mainIntent());
        // The system answers main's permission request: granted (main then loads its ad list).
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] granted = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Idle.until(() -> AdManager.getInstance(main, "main").getToShowSplashAd() != null, 5000);
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Taps the first tile of the game grid and opens the screen it starts. */
    private GameWebViewJsActivity openFirstGame(MainActivity main) throws Exception {
        GameWebViewJsActivity game = open(GameWebViewJsActivity.class, firstGameIntent(main));
        Idle.forMillis(100);
        return game;
    }

    /** Taps the first tile of the game grid; returns the game screen's Intent once its pre-game ad ends. */
    private Intent firstGameIntent(MainActivity main) throws Exception {
        RecyclerView picker = main.getSupportFragmentManager().findFragmentByTag(GameFragment.class.getName()).getView().findViewById(R.id.rv_picker);
        Idle.until(() -> picker.getAdapter().getItemCount() > 0, 5000);
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
        picker.getChildAt(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        open(SplashAdActivity.class, next);
        Idle.forMillis(6000);
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static int serverGold() throws Exception {
        return TestServer.api("bank/getGoldcoinInfo/?token=" + LXApplication.getInstance().getToken2())
                .getJSONObject("msg").getInt("total");
    }

    /** The page buys an item of the first game as a user with a phone (guests are sent to log in); returns the pay dialog. */
    private static Dialog purchase(GameWebViewJsActivity game) {
        LXApplication.getInstance().getContact2().setCellphone("13800000000");
        ((GameJsBridge) jsInterface(game)).native_launchFunc("purchaseAsync", "{productID:'g1-1',price:'6',developerPayload:'p1'}");
        return ShadowDialog.getLatestDialog();
    }

    /** WeChat's answer to a payment, sent the way WeChat sends it (the SDK's message channel and token key). */
    private void answerAsWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        open(WXPayEntryActivity.class, answer);
        Idle.forMillis(100);
    }

    private static Object jsInterface(Activity game) {
        ViewGroup x5 = game.findViewById(R.id.web_view);
        return shadowOf((WebView) x5.getChildAt(0)).getJavascriptInterface("MessengerSender");
    }

    private static String lastScript(Activity game) {
        return shadowOf(webView(game)).getLastLoadedUrl();
    }

    /** The reply of the last callback: the script's second argument, read as the JS string it is. */
    private static JSONObject lastReply(Activity game) throws Exception {
        String script = lastScript(game);
        JSONTokener args = new JSONTokener(script.substring(script.indexOf("',") + 2));
        String reply = (String) args.nextValue();
        assertEquals(')', args.next());
        return new JSONObject(reply);
    }

    private static WebView webView(Activity game) {
        ViewGroup x5 = game.findViewById(R.id.web_view);
        return (WebView) x5.getChildAt(0);
    }

    private static void touch(Activity game) {
        long t = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 300, 0));
    }

    private static int countTexts(View view, String part) {
        int count = view instanceof TextView && ((TextView) view).getText().toString().contains(part) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += countTexts(((ViewGroup) view).getChildAt(i), part);
        }
        return count;
    }
}
