package com.zendanix.playgame.ui.user;

import static com.zendanix.playgame.TestServer.api;
import static com.zendanix.playgame.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import basic.common.config.WebUrls;
import basic.common.model.CloudContact;
import basic.common.share.CusShareMenuDialog;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.CusCongratulationsDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.misc.LoginManager;
import com.zendanix.playgame.ui.common.WithdrawPasswordAct;
import com.zendanix.playgame.ui.mission.InviteActivity;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet jobs from the Mine tab: share income, withdraw, its history, the points store and the share menu's save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest extends StandInTestBase {

    /**
     * 晒收入 captures the (hidden) QR card and opens the share menu with that image saved; the
     * picture's code reads as the invite link, with the name line below it.
     */
    @Test
    public void shareIncomeOpensShareMenuWithQrCardImage() throws Exception {
        WalletHomeAct wallet = shareIncome();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CusShareMenuDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File[] saved = pictures();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View card = wallet.findViewById(R.id.rl_qrcode_view);
        assertEquals(card.getWidth(), image.getWidth());
        assertEquals(card.getHeight(), image.getHeight());

        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        CloudContact me = LXApplication.getInstance().getContact2();
        assertEquals(WebUrls.inviteLandingUrl + "username=" + URLEncoder.encode(me.getName(), "utf-8")
                + "&code=" + me.getInvite_code() + "&avatar=" + me.getLogo(), link);
        assertTrue(wallet.findViewById(R.id.tv_code_name).getTop() >= wallet.findViewById(R.id.iv_qrcode).getBottom());
    }

    /** The share menu's 保存图片 saves the shared QR card image to the gallery. */
    @Test
    public void shareMenuSaveImageSavesTheSharedImageToTheGallery() throws Exception {
        shareIncome();
        Dialog menu = ShadowDialog.getLatestDialog();
        itemOf(find(menu.getWindow().getDecorView(), "保存图片")).performClick();
        Idle.forMillis(100);

        File saved = pictures()[0];
        assertEquals("图片保存于" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    /** 保存图片 in InviteActivity's menu saves the invite picture it shares; the wallet below keeps out of it. */
    @Test
    public void inviteMenuSaveImageSavesTheInvitePicture() throws Exception {
        shareIncome();
        File card = pictures()[0];
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, new Intent(app, InviteActivity.class)).setup().get();
        invite.findViewById(R.id.tv_invite_share).performClick();
        Idle.forMillis(100);
        itemOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片")).performClick();
        Idle.until(() -> pictures().length == 2, 10000);

        File saved = pictures()[0].equals(card) ? pictures()[1] : pictures()[0];
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("图片保存于" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(64, BitmapFactory.decodeFile(saved.getPath()).getWidth());    // the stand-in's app icon
    }

    /** The withdraw screen's "more" tile and description link show and open their pages. */
    @Test
    public void withdrawMoreTileAndDescriptionLinkOpenTheirPages() throws Exception {
        openSession();
        WalletHomeAct wallet = Robolectric.buildActivity(WalletHomeAct.class, new Intent(app, WalletHomeAct.class)).setup().get();
        wallet.findViewById(R.id.getCashBtn).performClick();
        WithdrawHomeAct withdraw = Robolectric.buildActivity(WithdrawHomeAct.class, started(WithdrawHomeAct.class)).setup().get();
        Idle.until(() -> find(withdraw.findViewById(R.id.moneySelectGridView), "更多提现") != null, 5000);
        Idle.forMillis(100);

        View more = find(withdraw.findViewById(R.id.moneySelectGridView), "更多提现");
        assertTrue(more.getHeight() > 0);
        itemOf(more).performClick();
        started(WithdrawPasswordAct.class);
        TextView link = withdraw.findViewById(R.id.submit_desc);
        assertEquals("提现说明", link.getText().toString());
        assertTrue(link.isShown() && link.getHeight() > 0);
        link.performClick();
        started(WithdrawIntroductionsAct.class);
    }

    /** The history shows its tip only while it has no rows. */
    @Test
    public void historyShowsTipOnlyWhileEmpty() throws Exception {
        openSession();
        WithdrawHistoryAct empty = openHistory();
        assertNotNull(find(empty.getWindow().getDecorView(), "暂无提现记录"));

        // A 0.5 yuan withdrawal on the server: 5000 gold from box videos, WeChat bound.
        String token = LXApplication.getInstance().getToken2();
        for (int i = 0; i < 25; i++) {
            api("system/adEnd/?id=" + api("system/adStart/?type=26&token=" + token).getInt("msg") + "&token=" + token);
        }
        api("user/bindThird/?openId=wx" + token.hashCode() + "&type=4&token=" + token);
        assertEquals(200, api("bank/getMoney/?elementId=1&adId=-2&token=" + token).getInt("code"));

        WithdrawHistoryAct rows = openHistory();
        assertEquals(1, ((RecyclerView) rows.findViewById(R.id.rv_list)).getChildCount());
        assertNull(find(rows.getWindow().getDecorView(), "暂无提现记录"));
    }

    /** Points from a finished play buy a store item: congratulations, and the balance drops. */
    @Test
    public void pointsFromAPlayExchangeForAStoreItem() throws Exception {
        openSession();
        String token = LXApplication.getInstance().getToken2();
        int play = api("game/gameStart/?gameId=1&token=" + token).getJSONObject("msg").getInt("id");
        api("game/gameEnd/?id=" + play + "&rewardData=" + URLEncoder.encode("{\"1200\":\"10\"}", "UTF-8") + "&token=" + token);
        LoginManager.getInstance().startLogin();    // the next start loads the profile with its points
        Idle.until(() -> LXApplication.getInstance().getContact2().getPoint() == 1200, 5000);

        StoreListAct store = Robolectric.buildActivity(StoreListAct.class, new Intent(app, StoreListAct.class)).setup().get();
        assertNotNull(find(store.getWindow().getDecorView(), "1200"));
        RecyclerView goods = store.findViewById(R.id.rv_list);
        Idle.until(() -> goods.getChildCount() > 0, 5000);
        goods.getChildAt(0).performClick();    // Gift card 10: 1000 points
        Idle.forMillis(100);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exchange").performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.et_email)).setText("me@example.com");
        email.findViewById(R.id.tv_ok).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof CusCongratulationsDialog, 5000);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(200, LXApplication.getInstance().getContact2().getPoint());
        assertEquals(200, api("user/getOne/?token=" + token).getJSONObject("msg").getInt("point"));
    }

    // ---------------------------------------------------------------- helpers

    /** The history as the withdraw screen's "提现记录" opens it, once its list has loaded. */
    private WithdrawHistoryAct openHistory() throws Exception {
        WithdrawHistoryAct history = Robolectric.buildActivity(WithdrawHistoryAct.class, new Intent(app, WithdrawHistoryAct.class)).setup().get();
        Idle.until(() -> ((RecyclerView) history.findViewById(R.id.rv_list)).getAdapter() != null, 5000);
        Idle.forMillis(100);
        return history;
    }

    private File[] pictures() {
        return app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
    }

    private Intent started(Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A guest session, the wallet as the Mine tab opens it, then a tap on 晒收入 with storage granted. */
    private WalletHomeAct shareIncome() throws Exception {
        openSession();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WalletHomeAct wallet = Robolectric.buildActivity(WalletHomeAct.class, new Intent(app, WalletHomeAct.class)).setup().get();
        Idle.forMillis(100);
        wallet.findViewById(R.id.tv_sun_income).performClick();
        Idle.forMillis(100);
        return wallet;
    }

    static void openSession() throws Exception {
        LoginManager.getInstance().startLogin();
        Idle.until(() -> LXApplication.getInstance().getContact2().getId() > 0
                && LXApplication.getInstance().getContact2().getExchangeRate() > 0, 10000);
    }
}
