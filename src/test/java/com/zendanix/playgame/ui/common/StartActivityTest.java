package com.zendanix.playgame.ui.common;

import static com.zendanix.playgame.Screens.launch;
import static com.zendanix.playgame.Screens.nextMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import basic.common.statics.AdTypeConfig;
import basic.common.statics.PrefsStore;
import basic.common.statics.StaticsStore;
import basic.common.widget.application.LXApplication;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.ui.game.GameFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start sequence: StartActivity's checks and branches, each ending in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends StandInTestBase {

    /** Start job: launcher Intent → (no permissions yet) logo → MainActivity on the game tab with the server's games. */
    @Test
    public void launcherOpensMainShowingTheServersGames() throws Exception {
        StartActivity start = launch();
        // The session opens during the start screen (guest token).
        Idle.until(() -> !TextUtils.isEmpty(LXApplication.getInstance().getToken2()), 5000);
        assertEquals(View.VISIBLE, start.findViewById(R.id.bottomRl).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        Idle.forMillis(1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextMain(start)).setup().get();

        assertTrue(((RadioButton) main.findViewById(R.id.rbGame)).isChecked());
        Fragment game = main.getSupportFragmentManager().findFragmentByTag(GameFragment.class.getName());
        assertTrue(game.isVisible());
        Set<String> served = serverGameNames();
        RecyclerView picker = game.getView().findViewById(R.id.rv_picker);
        Idle.until(() -> shownNames(picker).containsAll(served), 5000);
        assertEquals(served, shownNames(picker));
    }

    /** Frequency gate "-15": shows used up in the window → straight to main; a window that has run out starts again. */
    @Test
    public void adFrequencyLimitSkipsTheSplashUntilItsWindowRunsOut() {
        grantPermissions();
        PrefsStore.saveAppSplashAd(app, "2:gdt-launch");
        long now = System.currentTimeMillis() / 1000;
        saveLaunchAdConfig("{frequency:2,monitoringTime:1,showedNumber:2,monitoringBeginTime:" + (now - 60) + "}");

        StartActivity limited = launch();
        assertEquals(0, ((ViewGroup) limited.findViewById(R.id.splash_container)).getChildCount());
        Idle.forMillis(1000);
        nextMain(limited);

        // The 1-hour window began 2 hours ago: the count restarts, and the splash ad shows and is counted.
        saveLaunchAdConfig("{frequency:2,monitoringTime:1,showedNumber:2,monitoringBeginTime:" + (now - 7200) + "}");
        StartActivity allowed = launch();
        assertEquals(1, ((ViewGroup) allowed.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(1, StaticsStore.loadAdTypeConfig(app, "adPreference", "-15").getShowedNumber());
        Idle.forMillis(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** No splash setting (or one without "<source>:", or of a source this screen does not load) → logo, then main. */
    @Test
    public void noSplashSettingGoesToMain() {
        grantPermissions();
        StartActivity none = launch();
        assertEquals(View.VISIBLE, none.findViewById(R.id.bottomRl).getVisibility());
        Idle.forMillis(1000);
        nextMain(none);

        PrefsStore.saveAppSplashAd(app, "2");
        StartActivity malformed = launch();
        Idle.forMillis(1000);
        nextMain(malformed);

        PrefsStore.saveAppSplashAd(app, "3:baidu-launch");
        StartActivity otherSource = launch();
        Idle.forMillis(1000);
        nextMain(otherSource);
    }

    /** Source 2 (GDT): the ad shows with its countdown, nothing opens meanwhile; closing it opens main. */
    @Test
    public void gdtSplashShownAndClosedGoesToMain() {
        grantPermissions();
        PrefsStore.saveAppSplashAd(app, "2:gdt-launch");
        StartActivity start = launch();
        Idle.forMillis(1000);

        TextView skip = start.findViewById(R.id.skip_view);
        assertEquals(View.GONE, start.findViewById(R.id.splash_holder).getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(skip.getText().toString().startsWith("点击跳过 "));
        assertNull(shadowOf(app).getNextStartedActivity());

        skip.performClick();
        nextMain(start);
        Set<String> events = new HashSet<>();
        for (Object json : app.getSharedPreferences("eventPreference", Context.MODE_PRIVATE).getAll().values()) {
            events.add(JsonParser.parseString((String) json).getAsJsonObject().get("event").getAsString());
        }
        assertTrue(events.toString(), events.containsAll(Arrays.asList("ad_req", "ad_fill", "ad_imp", "ad_video_finish")));
    }

    // ---------------------------------------------------------------- helpers

    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void saveLaunchAdConfig(String json) {
        StaticsStore.save(app, "adPreference", "-15", new Gson().fromJson(json, AdTypeConfig.class));
    }

    private static Set<String> shownNames(View list) {
        Set<String> names = new HashSet<>();
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        }
        collectNames(list, names);
        return names;
    }

    private static void collectNames(View view, Set<String> names) {
        if (view.getId() == R.id.tv_name) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    /** The first page of the game list, asked from the server as the app asks it. */
    private static Set<String> serverGameNames() throws Exception {
        Set<String> names = new HashSet<>();
        JSONArray list = TestServer.api("game/getList/?page=1&f_key=test").getJSONObject("msg").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getJSONObject(i).getString("name"));
        }
        assertTrue(names.size() > 0);
        return names;
    }
}
