package com.zendanix.playgame.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.http.HttpHelper;
import basic.common.statics.AdManager;
import basic.common.update.ApkDownloader;
import basic.common.update.UpdateAct;
import basic.common.update.UpdateDownLoadProgressAct;
import basic.common.update.UpdateManager;
import basic.common.statics.StaticsStore;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.Screens;
import com.zendanix.playgame.ui.message.ImagePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the start and the main shell: start, background syncs, ads and update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShellJobsTest extends StandInTestBase {

    /**
     * On a cold start, the server's ad list sets a Pangle launch splash → it shows → when its time is
     * over, main, whose sync posts the splash's events (the stored events clear). The
     * server's limit (one launch splash an hour) sends the next start straight to main.
     */
    @Test
    public void coldStartShowsThePangleSplashThenMain() throws Exception {
        AdManager.getInstance(app, "main").loadAdList(-1, null);
        Idle.until(() -> "1:standin-launch-splash".equals(StaticsStore.getSplashAd(app)), 5000);
        grantPermissions();

        StartActivity start = Screens.launch();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.splash_container)).getChildCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        Idle.forMillis(5000);
        Robolectric.buildActivity(MainActivity.class, Screens.nextMain(start)).setup();
        SharedPreferences events = app.getSharedPreferences("eventPreference", Context.MODE_PRIVATE);
        assertTrue(events.getAll().size() > 0);
        Idle.until(() -> events.getAll().isEmpty(), 10000);

        StartActivity again = Screens.launch();
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.splash_container)).getChildCount());
        Idle.forMillis(1000);
        Screens.nextMain(again);
    }

    /** A screen re-created while no activity is started (restored process) re-opens the entry activity. */
    @Test
    public void screenCreatedWithNothingStartedReopensTheEntryActivity() {
        Robolectric.buildActivity(Activity.class).setup().stop();
        Robolectric.buildActivity(MainActivity.class).create();
        Intent entry = shadowOf(app).getNextStartedActivity();
        while (entry.getComponent() == null) { // main's own permission request
            entry = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(StartActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, entry.getFlags());
    }

    /** The session's start fetches the presence server, logs in there with its token, then sends a heartbeat every 30 s. */
    @Test
    public void sessionLogsInToPresenceAndKeepsAHeartbeat() throws Exception {
        Screens.launch();
        Idle.until(() -> LXApplication.getInstance().getContact2().getId() > 0, 5000);
        String uid = "\"data\":{\"uid\":" + LXApplication.getInstance().getContact2().getId() + "}}";
        Idle.until(() -> presenceReplies().contains("{\"code\":2001," + uid), 5000);
        Idle.forMillis(30000);
        Idle.until(() -> presenceReplies().contains("{\"code\":1001," + uid), 5000);
    }

    /** The sign-in page's banner ad (style 2, white title) is readable on the page behind it. */
    @Test
    public void signInBannerTitleIsReadable() throws Exception {
        AdManager.getInstance(app, "main").loadAdList(-1, null);
        Idle.until(() -> AdManager.getInstance(app, "main").getSplashAdList().size() > 0, 5000);
        Sign24Act sign = Robolectric.buildActivity(Sign24Act.class, new Intent(app, Sign24Act.class)).setup().get();
        shadowOf(getMainLooper()).idle();

        TextView title = sign.findViewById(R.id.tv_native_ad_title);
        assertTrue(title.isShown());
        View behind = title;
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        assertNotEquals(((ColorDrawable) behind.getBackground()).getColor(), title.getCurrentTextColor());
    }

    /**
     * The server offers a newer, forced version → the start prompts with UpdateAct → 立即更新
     * keeps the prompt, downloads with the progress screen, then opens the installer on the APK.
     */
    @Test
    public void newerForcedVersionPromptsDownloadsAndOpensTheInstaller() throws Exception {
        System.setProperty("playgame.latestVersion", "2");
        System.setProperty("playgame.forceUpdate", "1");
        // Both keep the first Application they were given; this test's app is a new one.
        ReflectionHelpers.setStaticField(UpdateManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ApkDownloader.class, "instance", null);
        try {
            StartActivity start = Screens.launch();
            Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
            Intent prompt = shadowOf(app).getNextStartedActivity();
            assertEquals(UpdateAct.class.getName(), prompt.getComponent().getClassName());
            Idle.forMillis(1000);
            Robolectric.buildActivity(MainActivity.class, Screens.nextMain(start)).setup();

            Robolectric.buildActivity(UpdateAct.class, prompt).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            clickText(dialog.getWindow().getDecorView(), "立即更新");
            assertTrue(dialog.isShowing());
            List<String> opened = new ArrayList<>();
            Idle.until(() -> {
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    opened.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getType());
                }
                return opened.contains("application/vnd.android.package-archive");
            }, 5000);
            assertTrue(opened.toString(), opened.contains(UpdateDownLoadProgressAct.class.getName()));
        } finally {
            System.clearProperty("playgame.latestVersion");
            System.clearProperty("playgame.forceUpdate");
        }
    }

    /**
     * 忽略 on an unforced release → later starts that day don't offer it again; a forced
     * release is still offered.
     */
    @Test
    public void ignoredReleaseIsNotOfferedAgainThatDayUnlessForced() throws Exception {
        System.setProperty("playgame.latestVersion", "2");
        ReflectionHelpers.setStaticField(UpdateManager.class, "instance", null);
        try {
            Intent prompt = startedByALaunch(UpdateAct.class);
            Robolectric.buildActivity(UpdateAct.class, prompt).setup();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忽略");
            LXApplication.getInstance().setUpdateIgnored(false);    // a later start is a new run

            assertNull(startedByALaunch(UpdateAct.class));
            System.setProperty("playgame.forceUpdate", "1");
            assertNotNull(startedByALaunch(UpdateAct.class));
        } finally {
            System.clearProperty("playgame.latestVersion");
            System.clearProperty("playgame.forceUpdate");
        }
    }

    /** Chat's image pick → ImagePreviewActivity decodes the file (NATIVE graphics) and shows it with its size. */
    @Test
    public void imagePreviewShowsThePickedPicture() throws Exception {
        File png = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent(app, ImagePreviewActivity.class).putExtra("path", png.getPath())).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(preview.getWindowManager().getDefaultDisplay().getWidth(), shown.getWidth());
        assertTrue(((CheckBox) preview.findViewById(R.id.isOri)).getText().toString().endsWith("(" + png.length() + "B)"));
    }

    /** Launches the app and returns the Intent that the start opened cls with once its requests have answered, or null. */
    private Intent startedByALaunch(Class<?> cls) throws Exception {
        Screens.launch();
        Dispatcher http = ((OkHttpClient) ReflectionHelpers.getStaticField(HttpHelper.class, "client")).dispatcher();
        Idle.until(() -> http.runningCallsCount() == 0 && http.queuedCallsCount() == 0, 10000);
        Idle.forMillis(2000);
        Intent found = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static String presenceReplies() {
        StringBuilder replies = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebSocketHander")) {
            replies.append(item.msg).append('\n');
        }
        return replies.toString();
    }
}
