package basic.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import basic.common.login.LoginDlgList;
import basic.common.util.ResponseMessages;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.misc.LoginManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeCheckerTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The auth codes are exactly the codes whose message asks the user to log in (again). */
    @Test
    public void authCodesAreTheCodesWhoseMessageAsksToLogIn() {
        ResponseMessages messages = ResponseMessages.getInstance();
        for (int code = 0; code < 10000; code++) {
            String text = messages.getMessage(code);
            boolean asksToLogIn = text.equals("请先登录") || text.equals("登录失效，请重新登录");
            assertEquals("code " + code + " (" + text + ")", asksToLogIn, ErrorCodeChecker.isKnownErrorCode(code));
        }
    }

    /** LoginManager's profile load: an auth code drops the session and opens the login list. */
    @Test
    public void authCodeOnProfileLoadLogsOutAndOpensLogin() {
        LXApplication app = LXApplication.getInstance();
        for (int code : new int[]{5001, 8230, 8231, 8232}) {
            app.setToken("user-token");
            LoginManager.getInstance().getOneSResult("{\"code\":" + code + "}");

            assertEquals("code " + code, "", app.getToken2());
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginDlgList.class.getName(), opened.getComponent().getClassName());
        }
    }

    /** Any other failure keeps the session and shows the code's message. */
    @Test
    public void otherCodeOnProfileLoadKeepsSessionAndShowsMessage() {
        LXApplication app = LXApplication.getInstance();
        app.setToken("user-token");
        LoginManager.getInstance().getOneSResult("{\"code\":8105}");

        assertEquals("user-token", app.getToken2());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("登录异常", ShadowToast.getTextOfLatestToast());
    }
}
