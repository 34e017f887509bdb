package basic.common.storage;

import static org.junit.Assert.assertEquals;

import basic.common.preference.SharedPrefUtil;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One store serves storage.PrefsHelper, prefs.PrefsHelper and preference.SharedPrefUtil. */
@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** LXApplication's guest token: kept in the GUEST_TOKEN file, overridden by the store's entry. */
    @Test
    public void guestTokenReadsBackThroughEveryName() {
        LXApplication app = LXApplication.getInstance();
        app.setGuestToken("guest-1");
        assertEquals("guest-1", app.getGuestToken());
        // no user token: requests carry the guest token
        assertEquals("guest-1", app.getToken2());

        // an entry put under the update screen's name wins, and reads the same under the others
        basic.common.prefs.PrefsHelper.getInstance(app, 1L).put(app, "GUEST_TOKEN", "guest-2");
        assertEquals("guest-2", app.getGuestToken());
        assertEquals("guest-2", SharedPrefUtil.getInstance(app, 1L).getString("GUEST_TOKEN", ""));

        // setting the token again empties that entry, so the new one is read
        app.setGuestToken("guest-3");
        assertEquals("guest-3", app.getGuestToken());
        assertEquals("", PrefsHelper.getInstance(app, 1L).getString("GUEST_TOKEN", "none"));
    }

    /** MainActivity's once-per-10-hours check: the time it puts is read back as a long, in the prefs_1 file. */
    @Test
    public void checkTimeReadsBackAsLongUnderEveryName() {
        LXApplication app = LXApplication.getInstance();
        long now = System.currentTimeMillis();
        SharedPrefUtil.getInstance(app, 1L).put(app, "CHECK_NOTIFICATION_TIME", now);

        assertEquals(now, SharedPrefUtil.getInstance(app, 1L).getLong("CHECK_NOTIFICATION_TIME", 0L));
        assertEquals(now, basic.common.prefs.PrefsHelper.getInstance(app, 1L).getLong("CHECK_NOTIFICATION_TIME", 0L));
        assertEquals(now, app.getSharedPreferences("prefs_1", 0).getLong("CHECK_NOTIFICATION_TIME", 0L));
    }
}
