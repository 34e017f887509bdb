package com.zendanix.playgame.ui.common;

import static com.zendanix.playgame.Screens.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.StandInTestBase;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.ui.mission.ConsumeRewardLotteryActivity;
import com.zendanix.playgame.ui.mission.DailyWelfareActivity;
import com.zendanix.playgame.ui.mission.InviteActivity;
import com.zendanix.playgame.ui.mission.WithdrawRewardLotteryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home banners (system/banner/) on the game tab. */
@RunWith(RobolectricTestRunner.class)
public class BannerJobsTest extends StandInTestBase {

    /** Each in-app banner path opens its page, the web banner opens its link in the web view. */
    @Test
    public void eachBannerOpensItsPage() throws Exception {
        Map<String, Class<?>> pages = new HashMap<>();
        pages.put("2", InviteActivity.class);
        pages.put("3", MainActivity.class);
        pages.put("4", ConsumeRewardLotteryActivity.class);
        pages.put("6", GameWebViewH5Activity.class);
        pages.put("10", WithdrawRewardLotteryActivity.class);
        pages.put("12", DailyWelfareActivity.class);
        MainActivity main = launchMain();
        JSONArray served = TestServer.api("system/banner/?bannerType=1&token=" + LXApplication.getInstance().getToken2()).getJSONArray("msg");
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Idle.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == served.length(), 5000);

        for (int i = 0; i < served.length(); i++) {
            JSONObject banner = served.getJSONObject(i);
            pager.setCurrentItem(i, false);
            Idle.forMillis(50);
            shownPage(pager).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull("banner " + banner, next);
            if (banner.getInt("is_relative") == 2) {
                assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(banner.getString("img_link"), next.getStringExtra(CommonWebViewActivity.URL));
            } else if (pages.containsKey(banner.getString("relative_path"))) {
                assertEquals(pages.get(banner.getString("relative_path")).getName(), next.getComponent().getClassName());
            }
        }
    }

    /** The page the pager shows now. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
