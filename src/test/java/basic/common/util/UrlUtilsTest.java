package basic.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import basic.common.qrcode.QrCodeScanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zendanix.playgame.R;
import com.zendanix.playgame.TestServer;
import com.zendanix.playgame.ui.common.CommonWebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Only http and https addresses are opened as web pages. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    private static String page;

    @BeforeClass
    public static void server() {
        page = TestServer.start() + "/web/invite.html";
    }

    /** A scanned QR code: a web address opens the web page, any other text is shown as a toast. */
    @Test
    public void scannedCodeOpensOnlyWebAddresses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeScanner.getInstance().handleResult(activity, new Result(page, null, null, BarcodeFormat.QR_CODE));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra(CommonWebViewActivity.URL));

        for (String text : new String[]{"javascript:alert(1)", "file:///sdcard/a.html", "ftp://host/a", "abc 123"}) {
            QrCodeScanner.getInstance().handleResult(activity, new Result(text, null, null, BarcodeFormat.QR_CODE));
            assertNull(text, shadowOf(activity).getNextStartedActivity());
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /** The web page loads a web address and closes at once on anything else. */
    @Test
    public void webPageLoadsOnlyWebAddresses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        CommonWebViewActivity shown = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(intent).putExtra(CommonWebViewActivity.URL, page)).setup().get();
        assertFalse(shown.isFinishing());
        ViewGroup x5 = shown.findViewById(R.id.web_view);
        assertEquals(page, shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastLoadedUrl());

        CommonWebViewActivity closed = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent(intent).putExtra(CommonWebViewActivity.URL, "javascript:alert(1)")).create().get();
        assertTrue(closed.isFinishing());
    }
}
