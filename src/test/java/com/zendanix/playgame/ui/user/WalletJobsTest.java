package com.zendanix.playgame.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import basic.common.share.CusShareMenuDialog;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.misc.LoginManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Wallet jobs from the Mine tab: share income (H1) and the share menu's save (K1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** H1: 晒收入 captures the (hidden) QR card and opens the share menu with that image saved. */
    @Test
    public void shareIncomeOpensShareMenuWithQrCardImage() throws Exception {
        WalletHomeAct wallet = shareIncome();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CusShareMenuDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File[] saved = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View card = wallet.findViewById(R.id.rl_qrcode_view);
        assertEquals(card.getWidth(), image.getWidth());
        assertEquals(card.getHeight(), image.getHeight());
        assertTrue(image.getHeight() > 0);
    }

    // ---------------------------------------------------------------- helpers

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
